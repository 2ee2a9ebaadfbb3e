/*
 * Fetches the hot product ranking with one asynchronous request whose parameters are getHashMap's
 * entries; HotProductListFragment calls it on first load, on pull-to-refresh and on retry.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HotProductListDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class HotProductListApi extends BaseApi {

    private static final HotProductListService SERVICE = RETROFIT_GET.create(HotProductListService.class);

    /**
     * The ranking list over all categories, in the server's order.
     */
    public static void getHotProductList(HttpDelegate<HotProductListDTO> httpDelegate) {
        SERVICE.getHotProductList(getHashMap()).enqueue(new HttpCallback<>(httpDelegate));
    }
}
