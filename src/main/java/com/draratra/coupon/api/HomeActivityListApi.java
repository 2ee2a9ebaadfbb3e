/*
 * Builds the query for one page of the activity list and sends it asynchronously through the
 * Retrofit service, returning without waiting for the reply.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeActivityListDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

import java.util.HashMap;

public class HomeActivityListApi extends BaseApi {

    private static final HomeActivityListService SERVICE = RETROFIT_GET.create(HomeActivityListService.class);

    /**
     * One page of the activity list, 10 per page.
     */
    public static void getActivityList(int pageId, HttpDelegate<HomeActivityListDTO> httpDelegate) {
        HashMap<String, Object> map = getHashMap();
        // This key is added after getHashMap's entries, so a same-named key from that map would be
        // replaced.
        map.put("pageId", pageId);
        map.put("pageSize", 10);
        SERVICE.getActivityList(map).enqueue(new HttpCallback<>(httpDelegate));
    }
}
