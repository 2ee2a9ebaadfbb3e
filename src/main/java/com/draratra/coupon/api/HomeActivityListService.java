/*
 * Retrofit interface that maps the activity list request to a GET, with one query parameter for
 * each entry of the map.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeActivityListDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HomeActivityListService {

    @GET("/api/goods/activity/list")
    Call<HomeActivityListDTO> getActivityList(@QueryMap Map<String, Object> map);
}
