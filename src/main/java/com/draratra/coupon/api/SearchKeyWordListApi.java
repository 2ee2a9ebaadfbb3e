/*
 * Fetches the search keyword list, adding only a version value to the getHashMap() query, with no
 * paging or search term.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.KeyWordListDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

import java.util.HashMap;

public class SearchKeyWordListApi extends BaseApi {

    private static final SearchKeyWordListService SERVICE = RETROFIT_GET.create(SearchKeyWordListService.class);

    /**
     * Takes no arguments, so every call sends the same query; the delegate gets the reply
     * asynchronously through HttpCallback.
     */
    public static void getKeyWordList(HttpDelegate<KeyWordListDTO> httpDelegate) {
        HashMap<String, Object> map = getHashMap();
        map.put("version", "v1.0.1");
        SERVICE.getKeyWordList(map).enqueue(new HttpCallback<>(httpDelegate));
    }
}
