/*
 * Starts the recommendation request, which carries no parameters, and returns at once; Retrofit
 * later delivers the reply to the delegate wrapped in HttpCallback.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeRecommendListDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class HomeRecommendListApi extends BaseApi {

    private static final HomeRecommendListService SERVICE = RETROFIT.create(HomeRecommendListService.class);

    public static void getRecommendList(HttpDelegate<HomeRecommendListDTO> httpDelegate) {
        SERVICE.getRecommendList().enqueue(new HttpCallback<>(httpDelegate));
    }
}
