/*
 * Checks the home feed pages inside the first tab against the stub server. The cases cover header
 * images from banners and native ads, ads placed after every tenth product, paging and pull
 * refresh, retry after a failed first page, and no page asked twice while its ads load. Feeds are
 * compared with HomeTestCase.expected, which reads the stub's current goods, so edits made to the
 * stub data also show in the expected list.
 */
package com.draratra.coupon.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draratra.coupon.R;
import com.draratra.coupon.stub.StubServer;
import com.google.gson.JsonElement;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

public class HomeListFragmentTest extends HomeTestCase {

    private static final String BANNER = "http://img.banners.example/app/cntt_banner.jpg";
    private static final String AD_IMAGE = "http://img.ads.example/native.png";

    /**
     * Scrolling to the top binds the first row, and that row's first child is the header view.
     */
    private static HomeHeaderView header(Fragment f) {
        RecyclerView rv = ptr(f).getRefreshableView();
        rv.scrollToPosition(0);
        idle(300);
        return (HomeHeaderView) ((ViewGroup) rv.getChildAt(0)).getChildAt(0);
    }

    /** Scrolls to the end; the next page answers, then its ads wait while the list could load more. */
    private static void nextPageWhileItsAdsLoad(Fragment f, String cids) {
        // The real 0.4 s park waits out the feed's minimum gap after the last load, as toEnd does.
        LockSupport.parkNanos(400_000_000L);
        RecyclerView rv = ptr(f).getRefreshableView();
        whileServerWaits(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            idle(500);
        });
        LockSupport.parkNanos(300_000_000L);
        whileServerWaits(() -> {
            idle(1000);
            LockSupport.parkNanos(400_000_000L);
            idle(1000);
        });
        settle();
        // Any pageId asked twice for these cids makes the list differ from its distinct form.
        assertEquals(pages(cids).stream().distinct().toList(), pages(cids));
    }

    @Test
    public void noPageIsAskedTwiceWhileItsAdsLoad() {
        adsOn();
        addGoods("1", 57);
        HomeTabActivity a = home();
        // The 推荐 page's requests carry an empty cids value.
        nextPageWhileItsAdsLoad(page(a, null), "");
        // With 57 goods added to cid 1, the main feed then holds the first 97 goods and the 女装
        // feed the first 65, both with ads.
        assertEquals(expected("", 97, true), feed(page(a, null)));
        withText(a.findViewById(R.id.tab_layout), "女装").performClick();
        settle();
        nextPageWhileItsAdsLoad(page(a, "1"), "1");
        assertEquals(expected("1", 65, true), feed(page(a, "1")));
    }

    @Test
    public void failedFirstPageOffersRetryInBothFeeds() {
        // goods is swapped for a string, so the first page fails in both feeds. It is restored
        // before the retry in the 女装 page, which then loads 8 products with no ads.
        JsonElement goods = StubServer.data().remove("goods");
        StubServer.data().addProperty("goods", "broken");
        HomeTabActivity a = home();
        withText(a.findViewById(R.id.tab_layout), "女装").performClick();
        settle();
        assertNotNull(withText(page(a, null).getView(), "重新加载"));
        View retry = withText(page(a, "1").getView(), "重新加载");
        StubServer.data().add("goods", goods);
        retry.performClick();
        settle();
        assertNull(withText(page(a, "1").getView(), "重新加载"));
        assertEquals(expected("1", 8, false), feed(page(a, "1")));
    }

    @Test
    public void adAloneFillsTheBannerWhenNoBannerHasALabel() {
        adsOn();
        for (JsonElement banner : StubServer.data().getAsJsonArray("banners")) {
            // With no detailLabel on any banner, the header keeps only the ad image.
            banner.getAsJsonObject().remove("detailLabel");
        }
        HomeTabActivity a = home();
        assertEquals(List.of(AD_IMAGE), header(page(a, null)).getImageUrl());
    }

    @Test
    public void feedShowsBannerAndAdsPagesToTheEndAndRefreshes() {
        adsOn();
        addGoods("9", 25);
        HomeTabActivity a = home();
        Fragment f = page(a, null);
        assertEquals(List.of(AD_IMAGE, BANNER), header(f).getImageUrl());
        assertEquals(expected("", 50, true), feed(f));
        RecyclerView rv = ptr(f).getRefreshableView();
        // Scrolling to position 11 binds the rows around it, so their texts can be checked.
        rv.scrollToPosition(11);
        idle(500);
        assertTrue(texts(rv).containsAll(List.of("好物推荐", "精选好物低至五折", "海苔脆片")));
        toEnd(f);
        assertEquals(expected("", 65, true), feed(f));
        toEnd(f);
        toEnd(f);
        assertEquals(List.of("1", "2", "3"), pages(""));
        assertNotNull(withText(rv, "没有更多了"));
        // The first product's title is changed before the pull. The refreshed feed must match
        // expected, which reads the changed title, and the next scroll asks for page 2 again.
        StubServer.data().getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("dtitle", "改过的开衫");
        pull(f);
        assertEquals(expected("", 50, true), feed(f));
        toEnd(f);
        assertEquals(List.of("1", "2", "3", "1", "2"), pages(""));
    }

    @Test
    public void withoutAdsEveryProductStaysInOrderInBothFeeds() {
        adsOn();
        // With the ax-native-1 ad removed, eight ad requests still go out, but no AD card is
        // placed and the header shows only the banner.
        StubServer.data().getAsJsonObject("ads").remove("ax-native-1");
        addGoods("1", 17);
        HomeTabActivity a = home();
        assertEquals(8, requestsTo("/ax/ad").size());
        assertEquals(expected("", 50, false), feed(page(a, null)));
        assertEquals(expected("1", 25, false), feed(page(a, "1")));
        assertEquals(List.of(BANNER), header(page(a, null)).getImageUrl());
    }
}
