/*
 * Drives each ad helper (splash, banner, interstitial, native) and the download manager under
 * Robolectric against StubServer, then checks listener events, tracker URLs the server recorded,
 * started intents and toasts. Before each test the provider id map is cleared and SDK
 * initialisation is run again, and the test waits until the map refills, then builds a fresh
 * Activity. Every listener type reports into one Rec, which lists events in call order. All
 * waiting goes through until, which steps the main looper in 100 ms slices, so count checks come
 * after the matching wait. After each test the "fake" provider that one test adds is removed.
 */
package com.ax.mylibrary.core.helper;

import static com.ax.ad.cpc.contract.ViewIDConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ax.ad.cpc.http.AXDownloadManager;
import com.ax.ad.cpc.model.DownloadBean;
import com.ax.mylibrary.ax.TogetherAdAx;
import com.ax.mylibrary.ax.provider.AxProvider;
import com.ax.mylibrary.core.TogetherAd;
import com.ax.mylibrary.core.entity.AxNativeResponse;
import com.ax.mylibrary.core.listener.*;
import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.application.InItSdk;
import com.draratra.coupon.stub.StubServer;
import com.qq.e.comm.util.AdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

public class AdHelpersTest extends AppTestCase {
    /**
     * Tracker URL prefixes; an ad id is appended, so the splash impression is IMP + "ax-splash-1".
     */
    private static final String IMP = "http://track.example/imp/", CLICK = "http://track.example/click/";
    /**
     * Query carried by the interstitial and native click trackers, unlike the banner click, which
     * carries the real touch points.
     */
    private static final String XY = "?dx=-999&dy=-999&ux=-999&uy=-999";
    private Activity activity;
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty recorder.
     */
    private final Rec rec = new Rec();

    /** Records the events of any ad listener as "event:provider". */
    public static class Rec implements SplashListener, BannerListener, InterListener, NativeListener, AxNativeADEventListener {
        /**
         * Tests compare this list to exact lists, so every recorded callback adds exactly one
         * entry.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * The last native response passed to onAdLoaded(String, AxNativeResponse); the native
         * tests read its title, description and images from here.
         */
        public AxNativeResponse ad;
        /**
         * onAdStartRequest, onADError and onADStatusChanged record nothing, so they never show up
         * in the expected lists.
         */
        public void onAdStartRequest(String t) {}
        public void onAdFailed(String t, String m) { events.add("failed:" + t); }
        public void onAdFailedAll() { events.add("failedAll"); }
        public void onAdLoaded(String t) { events.add("loaded:" + t); }
        public void onAdLoaded(String t, AxNativeResponse r) { ad = r; events.add("loaded:" + t); }
        public void onAdClicked(String t) { events.add("clicked:" + t); }
        public void onAdExposure(String t) { events.add("shown:" + t); }
        public void onAdExpose(String t) { events.add("shown:" + t); }
        public void onAdDismissed(String t) { events.add("closed:" + t); }
        public void onAdClose(String t) { events.add("closed:" + t); }
        /**
         * The native event callbacks add no provider suffix, so a native list mixes
         * "loaded:anxiang" with a bare "exposed" and "clicked".
         */
        public void onADExposed() { events.add("exposed"); }
        public void onADClicked() { events.add("clicked"); }
        public void onADError(AdError e) {}
        public void onADStatusChanged() {}
    }

    @Before
    public void setUpAds() {
        // Clearing first lets the wait below tell a fresh initialisation from a map left over by
        // an earlier test.
        TogetherAdAx.INSTANCE.getIdMapAx().clear();
        InItSdk.getInstance().initializeAllSdk();
        // The map fills after initializeAllSdk returns, so requesting ads before it is non-empty
        // would find no ids.
        until(() -> !TogetherAdAx.INSTANCE.getIdMapAx().isEmpty());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void dropFake() {
        // TogetherAd is a singleton shared by all tests, so the fake provider must not stay in its
        // map.
        TogetherAd.INSTANCE.getMProviders().remove("fake");
    }

    /** Runs the looper until the condition holds (network and images take real time). */
    public static void until(BooleanSupplier done) {
        // At most 300 rounds of idle(100), about 30 s of looper time; if the condition still
        // fails, the assert below fails the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private void until(int events) {
        // Waits for at least that many events; the exact list is checked by the asserts that
        // follow.
        until(() -> rec.events.size() >= events);
    }

    private static void hits(int n) {
        until(() -> StubServer.trackerHits().size() >= n);
    }

    private FrameLayout box() {
        FrameLayout box = new FrameLayout(activity);
        // setContentView attaches the box to the window; the native test shows that attaching is
        // what sends the impression.
        activity.setContentView(box);
        return box;
    }

    private static String opened() {
        // Takes the next started intent off the queue, so two calls read two intents in order;
        // with none queued, nextStarted returns null and this throws.
        return nextStarted().getDataString();
    }

    @Test
    public void splashShowsCountdownThenDismisses() {
        FrameLayout box = box();
        AdHelperSplash.INSTANCE.show(activity, box, rec);
        until(2);
        assertEquals(List.of("loaded:anxiang", "shown:anxiang"), rec.events);
        assertEquals(List.of(IMP + "ax-splash-1"), StubServer.trackerHits());
        // The countdown starts at 5; 4500 ms later it reads 1, and the next 600 ms pass the 5 s
        // mark, when the splash closes itself and removes its view.
        assertEquals(List.of("跳过 5"), texts(box));
        idle(4500);
        assertEquals(List.of("跳过 1"), texts(box));
        idle(600);
        assertEquals("closed:anxiang", rec.events.get(2));
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void bannerClickReportsAndDownloadsApk() {
        FrameLayout box = box();
        AdHelperBanner.INSTANCE.show(activity, box, rec);
        until(2);
        assertEquals(List.of("loaded:anxiang", "shown:anxiang"), rec.events);
        hits(1);
        View image = box.findViewById(ID_BANNER_IMAGE);
        // Down at (12,34) and up at (56,78) reach the click tracker as dx=12&dy=34&ux=56&uy=78, as
        // the tracker check below expects.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 34, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 56, 78, 0));
        // The apk download runs off the main looper, so this waits until the install intent has
        // actually been started.
        until(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.draratra.coupon.fileprovider/ax_download/helper.apk", install.getDataString());
        assertTrue(ShadowToast.showedToast("安装包下载中..."));
        // This toast must not have been shown, which ties the install intent to a finished
        // download.
        assertFalse(ShadowToast.showedToast("下载失败，转到浏览器下载"));
        hits(2);
        assertEquals(List.of(IMP + "ax-banner-1", CLICK + "ax-banner-1?dx=12&dy=34&ux=56&uy=78"), StubServer.trackerHits());
        // Exactly one request for the apk file, from the single click.
        assertEquals(1, requestsTo("www.shop.example/download/helper.apk").size());
        box.findViewById(ID_BANNER_CLOSE).performClick();
        assertEquals(List.of("loaded:anxiang", "shown:anxiang", "clicked:anxiang", "closed:anxiang"), rec.events);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void twoDownloadsAtOnceReportEachTheirOwnTrackers() {
        // Both downloads start before either finishes, so each must keep its own tracker lists.
        for (String app : List.of("a", "b")) {
            DownloadBean bean = new DownloadBean();
            bean.url = "http://www.shop.example/download/" + app + ".apk";
            bean.finishDownloadUrlList = List.of(IMP + "finish-" + app);
            bean.startInstallUrl = List.of(IMP + "install-" + app);
            AXDownloadManager.getInstance().download(bean);
        }
        // Two downloads with a finish tracker and an install tracker each make 4 hits; idle(1000)
        // gives any extra hit time to arrive, and the set compare ignores the order in which the
        // two downloads finish.
        hits(4);
        idle(1000);
        assertEquals(Set.of(IMP + "finish-a", IMP + "install-a", IMP + "finish-b", IMP + "install-b"),
                new HashSet<>(StubServer.trackerHits()));
    }

    @Test
    public void interstitialPopsUpOpensPageAndCloses() {
        new AdHelperInter(activity, rec).load();
        until(2);
        // The interstitial shows as a Dialog, so the newest shown dialog is the ad.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        hits(1);
        dialog.findViewById(ID_INTER_IMAGE).performClick();
        assertEquals("http://www.shop.example/ad/inter.html", opened());
        dialog.findViewById(ID_INTER_CLOSE).performClick();
        // hits(2) waits for the click tracker, which arrives after the click itself.
        hits(2);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("loaded:anxiang", "shown:anxiang", "clicked:anxiang", "closed:anxiang"), rec.events);
        assertEquals(List.of(IMP + "ax-inter-1", CLICK + "ax-inter-1" + XY), StubServer.trackerHits());
    }

    @Test
    public void nativeAdReportsShowOnAttachAndOneClickIn2Minutes() {
        new AdHelperNativePro(activity).getNative(rec);
        until(1);
        assertEquals("好物推荐", rec.ad.getTitle());
        assertEquals("精选好物低至五折", rec.ad.getDesc());
        assertEquals(List.of("http://img.ads.example/native.png"), rec.ad.getImageUrl());
        FrameLayout box = new FrameLayout(activity);
        // The listener is registered on a box not yet attached; the 500 ms that follow show no
        // impression is sent before attaching.
        rec.ad.setAxNativeADEventListener(box, rec);
        idle(500);
        assertTrue(StubServer.trackerHits().isEmpty());
        activity.setContentView(box);
        hits(1);
        // Both clicks reach the listener and each opens the page, but the tracker list below holds
        // a single click tracker.
        box.performClick();
        box.performClick();
        hits(2);
        idle(500);
        assertEquals(List.of("loaded:anxiang", "exposed", "clicked", "clicked"), rec.events);
        assertEquals(List.of(IMP + "ax-native-1", CLICK + "ax-native-1" + XY), StubServer.trackerHits());
        assertEquals("http://www.shop.example/ad/native.html", opened());
        assertEquals("http://www.shop.example/ad/native.html", opened());
    }

    @Test
    public void nativeAdOfTheProviderItselfShowsItsImageAndIsClaimedAlone() {
        AxProvider ax = new AxProvider();
        ax.getNativeAd(activity, "anxiang", "ad_native_simple", 1, rec);
        until(1);
        assertEquals(List.of("http://img.ads.example/native.png"), rec.ad.getImageUrl());
        // The provider claims its own response and rejects an unrelated object.
        assertTrue(ax.nativeExpress2AdIsBelongTheProvider(rec.ad));
        assertFalse(ax.nativeExpress2AdIsBelongTheProvider(new Object()));
    }

    @Test
    public void nativeAdThatTimesOutFailsAll() {
        // whileServerWaits holds StubServer's class lock, so no answer comes back; each round also
        // parks 50 ms of real time, until the helper gives up with "failed:anxiang" and then
        // "failedAll".
        whileServerWaits(() -> {
            new AdHelperNativePro(activity).getNative(rec);
            until(() -> {
                LockSupport.parkNanos(50_000_000L);
                return !rec.events.isEmpty();
            });
        });
        assertEquals(List.of("failed:anxiang", "failedAll"), rec.events);
    }

    @Test
    public void failingProvidersFallBackThenFailAll() {
        // Fake provider whose banner always reports a failure through callbackBannerFailed.
        TogetherAd.INSTANCE.getMProviders().put("fake", new AxProvider() {
            @Override
            public void showBannerAd(Activity a, String type, String alias, ViewGroup c, BannerListener l) {
                callbackBannerFailed(type, alias, l, null, "no fill");
            }
        });
        // Without this ad in the server data, the anxiang provider fails as well.
        StubServer.data().getAsJsonObject("ads").remove("ax-banner-1");
        // With equal weights, which provider is asked first is not fixed, hence the set compare of
        // the first two events.
        TogetherAd.INSTANCE.setPublicProviderRatio(Map.of("fake", 1, "anxiang", 1));
        AdHelperBanner.INSTANCE.show(activity, box(), rec);
        until(3);
        assertEquals(Set.of("failed:fake", "failed:anxiang"), new HashSet<>(rec.events.subList(0, 2)));
        assertEquals(List.of("failedAll"), rec.events.subList(2, rec.events.size()));
        // a provider weighted 0 is never asked
        rec.events.clear();
        TogetherAd.INSTANCE.setPublicProviderRatio(Map.of("fake", 1, "anxiang", 0));
        AdHelperBanner.INSTANCE.show(activity, box(), rec);
        idle(1000);
        assertEquals(List.of("failed:fake", "failedAll"), rec.events);
        // The single ad request comes from the first round, since the anxiang provider is not
        // asked in the second.
        assertEquals(1, requestsTo("/ax/ad").size());
    }
}
