/*
 * Declares a Retrofit GET for a ranking list of goods, with every query parameter taken from the
 * caller's map.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HotProductListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HotProductListService {

    @GET("/api/goods/get-ranking-list")
    Call<HotProductListDTO> getHotProductList(@QueryMap Map<String, Object> map);
}
