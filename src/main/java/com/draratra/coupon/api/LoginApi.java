/*
 * Logs in with a phone number and verification code, posting both as form fields and passing the
 * user info asynchronously to the delegate through an HttpCallback.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.UserInfoDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class LoginApi extends BaseApi {

    private static final LoginService SERVICE = RETROFIT.create(LoginService.class);

    public static void getLogin(String phoneNo, String verifyCode, HttpDelegate<UserInfoDTO> httpDelegate) {
        SERVICE.getLogin(phoneNo, verifyCode).enqueue(new HttpCallback<>(httpDelegate));
    }
}
