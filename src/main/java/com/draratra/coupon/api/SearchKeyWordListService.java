/*
 * Declares the GET to the top-100 category endpoint, with every query parameter taken from the
 * caller's map.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.KeyWordListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SearchKeyWordListService {

    @GET("/api/category/get-top100")
    Call<KeyWordListDTO> getKeyWordList(@QueryMap Map<String, Object> map);
}
