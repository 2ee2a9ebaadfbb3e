/*
 * Runs a keyword search over goods, one page of 10 at a time, and returns results in the same
 * HomeProductListDTO shape as the product list APIs.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeProductListDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

import java.util.HashMap;

public class SearchListApi extends BaseApi {

    private static final SearchListService SERVICE = RETROFIT_GET.create(SearchListService.class);

    public static void getSearchList(String keyWords, int pageId, HttpDelegate<HomeProductListDTO> httpDelegate) {
        HashMap<String, Object> map = getHashMap();
        map.put("version", "v2.1.2");
        map.put("pageSize", 10);
        map.put("pageId", pageId);
        // keyWords is sent as given; Retrofit URL-encodes it, and a null value makes the call
        // fail.
        map.put("keyWords", keyWords);
        SERVICE.getSearchList(map).enqueue(new HttpCallback<>(httpDelegate));
    }

}
