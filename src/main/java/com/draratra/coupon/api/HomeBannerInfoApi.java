/*
 * Sends the banner request asynchronously, using the query map from getHashMap with no extra
 * parameters; the reply reaches the given delegate through HttpCallback.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeBannerInfoDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class HomeBannerInfoApi extends BaseApi {

    private static final HomeBannerInfoService SERVICE = RETROFIT_GET.create(HomeBannerInfoService.class);

    public static void getHomeBannerInfo(HttpDelegate<HomeBannerInfoDTO> httpDelegate) {
        SERVICE.getHomeBannerInfo(getHashMap()).enqueue(new HttpCallback<>(httpDelegate));
    }
}
