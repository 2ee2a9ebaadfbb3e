package com.draratra.coupon.api;

import com.draratra.coupon.dto.CouponLinkDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * goodsId must be put in the map, and the shared parameters come along with it.
 */
public interface CouponLinkService {

    /**
     * The coupon link of the goods named by the "goodsId" parameter.
     */
    @GET("/api/goods/get-privilege-link")
    Call<CouponLinkDTO> getCouponLink(@QueryMap Map<String, Object> map);
}
