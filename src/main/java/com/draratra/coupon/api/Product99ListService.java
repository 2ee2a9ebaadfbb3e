/*
 * Declares the GET for this goods list; every query parameter comes from the map, and Retrofit
 * converts each value to a string.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeProductListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface Product99ListService {

    @GET("/api/goods/nine/op-goods-list")
    Call<HomeProductListDTO> getProduct99List(@QueryMap Map<String, Object> map);
}
