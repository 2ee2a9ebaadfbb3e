package com.draratra.coupon.api;

import com.draratra.coupon.dto.HomeBookShelfDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class HomeBookShelfApi extends BaseApi {

    /**
     * Built on RETROFIT rather than RETROFIT_GET, as the service posts a form.
     */
    private static final HomeBookShelfService SERVICE = RETROFIT.create(HomeBookShelfService.class);

    /**
     * Pages start at 1; a page past the end comes back with no books.
     */
    public static void getBookList(int pageNum, HttpDelegate<HomeBookShelfDTO> httpDelegate) {
        SERVICE.getBookList(pageNum).enqueue(new HttpCallback<>(httpDelegate));
    }
}
