/*
 * Loads user info with a parameterless POST, handing the UserInfoAdDTO reply to the delegate
 * asynchronously through HttpCallback.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.UserInfoAdDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class UserInfoApi extends BaseApi {

    private static final UserInfoService SERVICE = RETROFIT.create(UserInfoService.class);

    public static void getUserInfo(HttpDelegate<UserInfoAdDTO> httpDelegate) {
        SERVICE.getUserInfo().enqueue(new HttpCallback<>(httpDelegate));
    }

}
