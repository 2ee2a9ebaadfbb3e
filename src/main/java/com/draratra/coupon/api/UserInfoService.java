/*
 * Declares the bodiless POST for user info, parsed into UserInfoAdDTO.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.UserInfoAdDTO;

import retrofit2.Call;
import retrofit2.http.POST;

public interface UserInfoService {

    @POST("/app/user/info")
    Call<UserInfoAdDTO> getUserInfo();
}
