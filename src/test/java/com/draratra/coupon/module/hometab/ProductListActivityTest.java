/*
 * Follows a tap on a home banner into ProductListActivity. bannerPage finds a banner page that is
 * not an ad. Its click must start an intent carrying topicId 101, and the test then launches that
 * intent itself. The list screen should show eight topic goods under a visible banner ad and
 * record the ad's impression. It should page once more to the end and, only after a delay, request
 * one interstitial ad.
 */
package com.draratra.coupon.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ax.mylibrary.core.utils.TogetherPreferencesUtils;
import com.draratra.coupon.R;
import com.draratra.coupon.application.InItSdk;
import com.draratra.coupon.stub.StubServer;
import com.draratra.coupon.storage.pref.PermissionPref;

import org.junit.Test;

import java.util.List;

public class ProductListActivityTest extends GoodsTestCase {

    /** The home banner's page of a server banner (not an ad), or null. */
    private static View bannerPage(Activity home) {
        View image = home.findViewById(R.id.banner_image_view);
        // The banner image's grandparent is taken as the pager whose children are the banner
        // pages. With no image yet, pager stays null and the loop is skipped.
        ViewGroup pager = image == null ? null : (ViewGroup) image.getParent().getParent();
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            // A page whose ad tag is hidden is a server banner, so the first such child is
            // returned.
            if (pager.getChildAt(i).findViewById(R.id.banner_ad_tag_view).getVisibility() != View.VISIBLE) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void bannerTapShowsTheTopicsProductsPagedWithAds() {
        // Consent must be stored before SDK setup, and the banner id must be present before home
        // is started, so that home asks for ads.
        PermissionPref.saveAgreeProtocolPrivacyState();
        InItSdk.getInstance().initializeAllSdk();
        await(() -> !TogetherPreferencesUtils.INSTANCE.getAxBannerId().isEmpty());
        HomeTabActivity home = start(HomeTabActivity.class, null);
        await(() -> bannerPage(home) != null);
        bannerPage(home).performClick();
        Intent intent = nextStarted();
        assertEquals("101", intent.getStringExtra("topicId"));

        ProductListActivity a = start(ProductListActivity.class, intent);
        // Waiting on the ad container and the data together avoids asserting while only one of
        // them has arrived.
        await(() -> a.findViewById(R.id.BannerAdContainer).getVisibility() == View.VISIBLE && !data(a).isEmpty());
        assertEquals(8, data(a).size());
        assertTrue(onScreen(a.findViewById(R.id.BannerAdContainer)));
        assertTrue(onScreen(a.findViewById(R.id.product_recycler_view)));
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(List.of("特卖商品", "宽松针织开衫", "纯棉短袖T恤")));
        assertTrue(StubServer.trackerHits().contains("http://track.example/imp/ax-banner-1"));
        // No interstitial request may be sent while the first page is still fresh.
        assertTrue(requestsTo("\"ax-inter-1\"").isEmpty());
        scrollDown(a);
        await(() -> texts(list(a)).contains("没有更多了"));
        scrollDown(a);
        // Two topic requests, page one and then pageId=2. The scroll after the end footer sends
        // none.
        assertEquals(2, requestsTo("topicId=101").size());
        assertTrue(requestsTo("topicId=101").get(1).contains("pageId=2"));
        // After four idle seconds the interstitial request must appear, and only once.
        idle(4000);
        await(() -> !requestsTo("\"ax-inter-1\"").isEmpty());
        assertEquals(1, requestsTo("\"ax-inter-1\"").size());
    }
}
