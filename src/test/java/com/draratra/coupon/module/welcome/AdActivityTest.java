/*
 * Checks AdActivity, which shows an ad image for about three seconds and then starts
 * HomeTabActivity. The open helper builds the activity with an AdPagesModel extra, or with no
 * extra at all when given null. The tests cover the rounded-up countdown and that the countdown
 * pauses while the activity is stopped. They also cover the immediate exits: an empty image, no
 * ad, and a tap on the countdown or on the image. Each exit must start home only once, and no
 * later timer may start it again.
 */
package com.draratra.coupon.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;
import com.draratra.coupon.model.AdPagesModel;
import com.draratra.coupon.module.hometab.HomeTabActivity;
import com.draratra.coupon.module.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

public class AdActivityTest extends AppTestCase {

    @Test
    public void showsTheImageAndCountsDown3To1RoundingUpThenGoesHome() {
        AdActivity activity = open("http://img.ads.example/page.png").get();
        ImageView image = activity.findViewById(R.id.ad_imageviw);
        // Waits for the image in up to 300 rounds of 50 ms, about 15 s of real time, running due
        // main-thread tasks each round.
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            LockSupport.parkNanos(50_000_000L); // Glide's threads need real time
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The image must be fetched exactly once.
        assertEquals(1, requestsTo("img.ads.example/page.png").size());
        List<String> shown = new ArrayList<>(List.of(count(activity)));
        // Reads are taken at 0, 900, 1900 and 2900 ms. Rounding the remaining time up gives 3, 3
        // (2.1 s left), 2 (1.1 s left) and 1 (0.1 s left).
        for (long ms : new long[] {900, 1000, 1000}) {
            idle(ms);
            shown.add(count(activity));
        }
        assertEquals(List.of("3", "3", "2", "1"), shown);
        // At 2900 ms nothing has been started yet; the further 200 ms pass the three-second mark
        // and go home.
        assertTrue(!activity.isFinishing() && nextStarted() == null);
        idle(200);
        assertHome();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingStopsTheCountdownAndComingBackCarriesItOn() {
        ActivityController<AdActivity> ad = open("http://img.ads.example/page.png");
        // After 1.2 s the activity is stopped. The five idle seconds that follow must start
        // nothing, so stopped time does not count.
        idle(1200);
        ad.pause().stop();
        idle(5000);
        assertNull(nextStarted());
        ad.restart().resume();
        // After resuming, 3.1 s is enough to reach home.
        idle(3100);
        assertHome();
    }

    @Test
    public void countdownTapOrNoAdGoesHomeAtOnce() {
        // An empty image still builds an ad, which hides the image and waits for a tap on the
        // countdown. A null image sends no ad, and the activity must leave on its own.
        for (String image : new String[] {"", null}) {
            AdActivity activity = open(image).get();
            if (image != null) {
                assertEquals(View.GONE, activity.findViewById(R.id.ad_imageviw).getVisibility());
                activity.findViewById(R.id.countdownContainer).performClick();
            }
            assertTrue(activity.isFinishing());
            assertHome();
            // Waiting past the countdown proves no timer still runs after leaving to start home a
            // second time.
            idle(3500);
            assertNull(nextStarted());
        }
    }

    @Test
    public void imageTapOpensHomeAndTheAdPage() {
        AdActivity activity = open("http://img.ads.example/page.png").get();
        // The image tap must open the ad's downloadUrl in WebViewActivity and also start home.
        activity.findViewById(R.id.ad_imageviw).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.shop.example/ad/page.html", page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertHome();
        assertTrue(activity.isFinishing());
        idle(3500);
        assertNull(nextStarted());
    }

    /** The ad page for an ad with that image, or with no ad at all for null. */
    private static ActivityController<AdActivity> open(String image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class);
        if (image != null) {
            AdPagesModel ad = new AdPagesModel();
            ad.imageUrl = image;
            ad.downloadUrl = "http://www.shop.example/ad/page.html";
            intent.putExtra("data", ad);
        }
        // setup() runs the activity through create, start and resume, so the countdown is already
        // running when this returns.
        return Robolectric.buildActivity(AdActivity.class, intent).setup();
    }

    private static String count(AdActivity activity) {
        return ((TextView) activity.findViewById(R.id.countdownTextView)).getText().toString();
    }

    private static void assertHome() {
        assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
