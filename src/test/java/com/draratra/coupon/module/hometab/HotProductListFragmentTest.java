/*
 * Checks the hot tab of HomeTabActivity, the one tab(1) opens. The first test expects a successful
 * load to fill twenty ranking rows drawn as HomeHotProductItemView. The second test edits the
 * StubServer goods JSON so the first load fails and a retry entry shows. It then repairs that data
 * before the retry so the reload succeeds.
 */
package com.draratra.coupon.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draratra.coupon.model.home.MYProductInfo;
import com.draratra.coupon.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

public class HotProductListFragmentTest extends GoodsTestCase {

    @Test
    public void hotTabShowsTheRankingAsHotRows() {
        // Opens home on tab index 1; the assertions below depend on that index being the hot
        // ranking list.
        HomeTabActivity a = tab(1);
        await(() -> row(a) != null);
        assertEquals(20, data(a).size());
        assertEquals("g202", ((MYProductInfo) data(a).get(1)).goodsId);
        assertTrue(row(a) instanceof HomeHotProductItemView);
        // Row text must show the title, the coupon label and both prices, the current and the
        // crossed-out one, all in one row.
        assertTrue(texts(row(a)).containsAll(List.of("抽纸家用整箱24包", "券 ¥10", "¥29.9", "¥39.9")));
        // Exactly one ranking request proves the tab loads once on open and not again on layout.
        assertEquals(1, requestsTo("/api/goods/get-ranking-list").size());
    }

    @Test
    public void failedLoadShowsRetryAndRetryReloads() {
        JsonObject goods = StubServer.data().getAsJsonArray("goods").get(0).getAsJsonObject();
        // With monthSales missing from the first goods entry, the test expects the ranking load to
        // fail and the retry text "重新加载" to appear.
        goods.remove("monthSales");
        HomeTabActivity a = tab(1);
        await(() -> withText(a.getWindow().getDecorView(), "重新加载") != null);
        // The field must be restored before the click, or the retry would fail the same way.
        goods.addProperty("monthSales", 1);
        withText(a.getWindow().getDecorView(), "重新加载").performClick();
        await(() -> row(a) != null);
        assertEquals(20, data(a).size());
        // After a successful reload the retry entry must be gone from the window.
        assertNull(withText(a.getWindow().getDecorView(), "重新加载"));
    }
}
