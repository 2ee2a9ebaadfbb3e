/*
 * Fetches a page of recommended books by passing the id and page number straight to
 * RecommendBookListService, built on the default RETROFIT instance, and enqueueing the call
 * asynchronously.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.RecommendBookListDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class RrecommendBookListApi extends BaseApi {

    private static final RecommendBookListService SERVICE = RETROFIT.create(RecommendBookListService.class);

    public static void getRecommendList(String recommendId, int pageNum, HttpDelegate<RecommendBookListDTO> httpDelegate) {
        SERVICE.getRecommendList(recommendId, pageNum).enqueue(new HttpCallback<>(httpDelegate));
    }
}
