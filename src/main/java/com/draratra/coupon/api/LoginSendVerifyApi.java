/*
 * Asks the server for a verification code for a phone number by posting it as a form field; the
 * delegate gets the BaseDTO reply asynchronously.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class LoginSendVerifyApi extends BaseApi {

    private static final LoginSendVerifyService SERVICE = RETROFIT.create(LoginSendVerifyService.class);

    public static void getLoginVerify(String phoneNo, HttpDelegate<BaseDTO> httpDelegate) {
        SERVICE.getLoginVerify(phoneNo).enqueue(new HttpCallback<>(httpDelegate));
    }
}
