/*
 * Declares the bodiless POST to the logout endpoint, returning a BaseDTO.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.http.POST;

public interface LoginOutService {

    @POST("/app/login/logOut")
    Call<BaseDTO> getLoginOut();
}
