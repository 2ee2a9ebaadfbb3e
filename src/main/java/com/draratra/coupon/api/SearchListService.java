/*
 * Declares the GET for goods search results; the query map supplies keywords, paging and version.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeProductListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SearchListService {

    @GET("/api/goods/get-dtk-search-goods")
    Call<HomeProductListDTO> getSearchList(@QueryMap Map<String, Object> map);
}
