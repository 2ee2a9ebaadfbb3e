package com.draratra.coupon.api;

import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.network.HttpCallback;
import com.draratra.coupon.network.HttpDelegate;

public class DeleteBookShelfApi extends BaseApi {

    private static final DeleteBookShelfService SERVICE = RETROFIT.create(DeleteBookShelfService.class);

    /**
     * Removes the books whose ids are given, e.g. "3,7", from the user's shelf.
     */
    public static void deleteBookShelf(String bookIds, HttpDelegate<BaseDTO> httpDelegate) {
        // Sent as a form POST to the app server, with the session headers when logged in.
        SERVICE.deleteBookShelf(bookIds).enqueue(new HttpCallback<>(httpDelegate));
    }
}
