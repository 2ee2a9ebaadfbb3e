/*
 * Drives the nine tab of HomeTabActivity through a full paging cycle. The first page holds ten
 * items. A load failure on the next page shows a tap-to-retry footer, and the retry brings the
 * list to fifteen. Further scrolling reaches the end footer, and a pull refresh goes back to page
 * one. Each step waits on the previous one, because the StubServer data is edited between pages.
 */
package com.draratra.coupon.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

public class Product99ListFragmentTest extends GoodsTestCase {

    @Test
    public void nineTabShowsTheNineGoodsGridPagedWithRetryEndAndRefresh() {
        // Tab index 2 is the nine list, whose rows are HomeProductItemView.
        HomeTabActivity a = tab(2);
        await(() -> row(a) != null);
        assertEquals(10, data(a).size());
        assertTrue(row(a) instanceof HomeProductItemView);
        assertTrue(texts(row(a)).contains("纯棉短袖T恤"));
        JsonObject broken = StubServer.data().getAsJsonArray("goods").get(0).getAsJsonObject();
        // Removing actualPrice from the first goods entry makes the next page request fail, while
        // the ten rows already shown stay.
        broken.remove("actualPrice");
        scrollDown(a);
        await(() -> texts(list(a)).contains("加载失败，点击重试"));
        broken.addProperty("actualPrice", 59.9);
        withText(list(a), "加载失败，点击重试").performClick();
        // The retried second page adds five items, giving 10 + 5 = 15.
        await(() -> data(a).size() == 15);
        scrollDown(a);
        await(() -> texts(list(a)).contains("没有更多了"));
        // This scroll past the end must not request a page; the check on the next-to-last request
        // below relies on it.
        scrollDown(a);
        for (Object p : data(a)) {
            // Every loaded item must have a sale price of at most 9.9.
            assertTrue(((MYProductInfo) p).sale_price <= 9.9);
        }
        pull(a);
        await(() -> data(a).size() == 10);
        List<String> r = requestsTo("/nine/op-goods-list");
        // The last two requests must be pageId=3, the one that hit the end, and pageId=1 from the
        // pull. Any extra page request after the end would break this order.
        assertTrue(r.get(r.size() - 2).contains("pageId=3") && r.get(r.size() - 1).contains("pageId=1"));
    }
}
