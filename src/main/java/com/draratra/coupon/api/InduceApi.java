/*
 * Asks for app upgrade data by sending the given key as the pkg query, then hands the asynchronous
 * result to the delegate through HttpCallback.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.induce.AppUpGradeDto;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class InduceApi extends BaseApi {

    /**
     * Built once at class load from the inherited INDUCE_RETROFIT_GET instance, not the default
     * RETROFIT.
     */
    private static final InduceService INDUCE_SERVICE = INDUCE_RETROFIT_GET.create(InduceService.class);

    public static void appUpgrade(String appKey, HttpDelegate<AppUpGradeDto> httpDelegate) {
        INDUCE_SERVICE.appUpgrade(appKey)
                .enqueue(new HttpCallback<>(httpDelegate));
    }

}
