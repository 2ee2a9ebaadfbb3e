/*
 * Fetches one page of a goods list through Product99ListService, using a query built from
 * getHashMap() plus the caller's page number and fixed size, version and nineCid values.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeProductListDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

import java.util.HashMap;

public class Product99ListApi extends BaseApi {

    private static final Product99ListService SERVICE = RETROFIT_GET.create(Product99ListService.class);

    /**
     * pageId is sent as given, with no range check.
     */
    public static void getProduct99List(int pageId, HttpDelegate<HomeProductListDTO> httpDelegate) {
        HashMap<String, Object> map = getHashMap();
        map.put("pageId", pageId);
        map.put("pageSize", 10);
        map.put("version", "v2.0.0");
        map.put("nineCid", 3);
        SERVICE.getProduct99List(map).enqueue(new HttpCallback<>(httpDelegate));
    }
}
