package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeRecommendListDTO;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * Returns a Call; nothing is sent until enqueue or execute.
 */
public interface HomeRecommendListService {

    /**
     * POST without a body; the answer lists the recommendation modules.
     */
    @POST("/app/book/recommend")
    Call<HomeRecommendListDTO> getRecommendList();
}
