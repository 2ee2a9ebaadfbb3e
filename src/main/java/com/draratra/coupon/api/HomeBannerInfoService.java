package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeBannerInfoDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Each entry of the query map is sent as a URL query parameter.
 */
public interface HomeBannerInfoService {

    /**
     * The home carousel; each banner's activityId is the topic it opens.
     */
    @GET("/api/goods/topic/carouse-list")
    Call<HomeBannerInfoDTO> getHomeBannerInfo(@QueryMap Map<String, Object> map);
}
