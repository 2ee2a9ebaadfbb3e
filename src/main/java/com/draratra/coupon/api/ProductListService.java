/*
 * Declares three GETs with one query-map shape; getProductList2 and getCategoryProductList use the
 * same path and differ only in the keys their callers put in the map.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeProductListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ProductListService {

    @GET("/api/goods/topic/goods-list")
    Call<HomeProductListDTO> getProductList(@QueryMap Map<String, Object> map);

    @GET("/api/goods/get-goods-list")
    Call<HomeProductListDTO> getProductList2(@QueryMap Map<String, Object> map);

    @GET("/api/goods/get-goods-list")
    Call<HomeProductListDTO> getCategoryProductList(@QueryMap Map<String, Object> map);
}
