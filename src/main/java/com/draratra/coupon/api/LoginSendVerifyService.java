/*
 * Declares the form-encoded POST for a verification code; Retrofit leaves the phoneNo field out
 * entirely if the argument is null.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.BaseDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginSendVerifyService {

    @POST("/app/login/getVerifyCode")
    @FormUrlEncoded
    Call<BaseDTO> getLoginVerify(@Field("phoneNo") String phoneNo);
}
