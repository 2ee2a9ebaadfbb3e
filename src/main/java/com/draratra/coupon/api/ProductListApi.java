/*
 * Builds query maps for three goods list requests, each starting from getHashMap() with a page
 * number, page size and version, then enqueued with an HttpCallback.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeProductListDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

import java.util.HashMap;

public class ProductListApi extends BaseApi {

    private static final ProductListService SERVICE = RETROFIT_GET.create(ProductListService.class);

    /**
     * Requests a topic's goods from the topic endpoint; a null topicId makes the call fail, since
     * Retrofit rejects null QueryMap values.
     */
    public static void getProductList(String topicId, int pageId, HttpDelegate<HomeProductListDTO> httpDelegate) {
        HashMap<String, Object> map = getHashMap();
        map.put("pageId", pageId);
        map.put("pageSize", 50);
        map.put("version", "v1.2.2");
        map.put("topicId", topicId);
        SERVICE.getProductList(map).enqueue(new HttpCallback<>(httpDelegate));
    }

    /**
     * Same topic lookup, but against the get-goods-list endpoint, with a smaller page and an extra
     * appKey query.
     */
    public static void getProductList2(String topicId, int pageId, HttpDelegate<HomeProductListDTO> httpDelegate) {
        HashMap<String, Object> map = getHashMap();
        map.put("pageId", pageId);
        map.put("pageSize", 20);
        map.put("version", "v1.2.4");
        map.put("topicId", topicId);
        map.put("appKey", "YOUR_APP_KEY");
        SERVICE.getProductList2(map).enqueue(new HttpCallback<>(httpDelegate));
    }

    /**
     * Filters by category instead of topic: cIds goes unchanged as the cids query to the same
     * endpoint as getProductList2.
     */
    public static void getCategoryProductList(String cIds, int pageId, HttpDelegate<HomeProductListDTO> httpDelegate) {
        HashMap<String, Object> map = getHashMap();
        map.put("pageId", pageId);
        map.put("pageSize", 50);
        map.put("version", "v1.2.2");
        map.put("cids", cIds);
        SERVICE.getCategoryProductList(map).enqueue(new HttpCallback<>(httpDelegate));
    }
}
