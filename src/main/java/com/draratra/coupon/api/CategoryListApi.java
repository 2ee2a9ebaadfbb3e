/*
 * Fetches the goods category list from the goods server through a service created once at class
 * load. Only the shared platform and appVersion query parameters are sent, and the result goes to
 * the delegate through HttpCallback.
 */
package com.draratra.coupon.api;

import com.draratra.coupon.dto.CategoryListDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class CategoryListApi extends BaseApi {

    private static final CategoryListService SERVICE = RETROFIT_GET.create(CategoryListService.class);

    /**
     * Fetches every category with only the shared parameters.
     */
    public static void getCategoryList(HttpDelegate<CategoryListDTO> httpDelegate) {
        SERVICE.getCategoryList(getHashMap()).enqueue(new HttpCallback<>(httpDelegate));
    }
}
