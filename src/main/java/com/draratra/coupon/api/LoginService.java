/*
 * Declares the form-encoded phone login POST, sending phoneNo and verifyCode as fields and parsing
 * the reply into UserInfoDTO.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.UserInfoDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    @POST("/app/login/loginByPhone")
    @FormUrlEncoded
    Call<UserInfoDTO> getLogin(@Field("phoneNo") String phoneNo, @Field("verifyCode") String verifyCode);
}
