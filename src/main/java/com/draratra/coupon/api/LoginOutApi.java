/*
 * Sends the logout request with no parameters; enqueue returns at once and the delegate receives
 * the outcome later through HttpCallback.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class LoginOutApi extends BaseApi {

    private static final LoginOutService SERVICE = RETROFIT.create(LoginOutService.class);

    public static void getLoginOut(HttpDelegate<BaseDTO> httpDelegate) {
        SERVICE.getLoginOut().enqueue(new HttpCallback<>(httpDelegate));
    }
}
