/*
 * Taps a product row on two home tabs and checks where the coupon-link request leads. With the
 * goods data unchanged, the tap starts WebViewActivity with the coupon URL. After the second goods
 * id is changed in the server data, the tap shows a toast and starts nothing. tab, row and
 * switchTab come from GoodsTestCase.
 */
package com.draratra.coupon.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.draratra.coupon.module.hometab.GoodsTestCase;
import com.draratra.coupon.module.webview.WebViewActivity;
import com.draratra.coupon.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponLinkApiTest extends GoodsTestCase {

    @Test
    public void productCardTapOpensItsCouponLink() {
        Activity a = tab(1);
        await(() -> row(a) != null);
        row(a).performClick();
        // Waits for a toast or the link request, whichever comes first, then reads the started
        // intent.
        await(() -> ShadowToast.getLatestToast() != null || requestsTo("get-privilege-link").size() == 1);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/coupon/g401.html", web.getStringExtra(WebViewActivity.EXTRA_URL));

        switchTab(a, 2);
        await(() -> row(a) != null);
        // Changed after the row has loaded, so the request still carries g102, the id the row was
        // built with, and only the server's answer changes.
        StubServer.data().getAsJsonArray("goods").get(1).getAsJsonObject().addProperty("goodsId", "gone");
        row(a).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertNull(nextStarted());
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("http://www.shop.example/api/goods/get-privilege-link?appVersion=1.0.0&goodsId=g102&platform=android",
                requestsTo("get-privilege-link").get(1));
    }
}
