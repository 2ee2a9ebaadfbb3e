/*
 * Covers AppStartActivity from first launch to home. The privacy dialog is shown first; declining
 * closes the screen, and agreeing stores consent, sets up the ad SDK and asks for three
 * permissions. Only once the permission result arrives does the screen check for a new version and
 * load a splash ad that counts down from 5 to home. consented() prepares that agreed-and-granted
 * state. awaitDue gives background threads real time while running only main-thread tasks already
 * due, so timed countdowns are not skipped over. The other tests change the StubServer version and
 * ad data to steer the flow into the forced update, a failed check, no ad, an ad without an image,
 * a splash click, or a skip.
 */
package com.draratra.coupon.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.mylibrary.core.utils.TogetherPreferencesUtils;
import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;
import com.draratra.coupon.application.InItSdk;
import com.draratra.coupon.module.hometab.HomeTabActivity;
import com.draratra.coupon.module.webview.WebViewActivity;
import com.draratra.coupon.storage.pref.PermissionPref;
import com.draratra.coupon.stub.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

public class AppStartActivityTest extends AppTestCase {

    @Test
    public void firstStartShowsVersionAndPrivacyDialog() {
        AppStartActivity activity = start(AppStartActivity.class, null);
        // The version label is read from the layout text, so it must match the app's version name.
        assertEquals("android by V1.0.0", ((TextView) activity.findViewById(R.id.start_tv_version)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolAndPrivacyDialog && dialog.isShowing());
    }

    @Test
    public void declineClosesTheStartScreen() {
        AppStartActivity activity = start(AppStartActivity.class, null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意").performClick();
        assertTrue(activity.isFinishing());
        // Declining must not store consent.
        assertTrue(!PermissionPref.isAgreeProtocolPrivacy());
    }

    @Test
    public void agreeAsksPermissionsSetsUpAdsThenTheSplashCountsDownToHome() {
        AppStartActivity activity = start(AppStartActivity.class, null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        assertTrue(PermissionPref.isAgreeProtocolPrivacy());
        // The splash id arrives from SDK setup on another thread. awaitDue returns without failing
        // when it times out, so the next line does the check.
        awaitDue(() -> !TogetherPreferencesUtils.INSTANCE.getAxSplashId().isEmpty());
        assertEquals("ax-splash-1", TogetherPreferencesUtils.INSTANCE.getAxSplashId());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The three permissions must be asked for in the order of PERMISSIONS.
        assertEquals(List.of(PERMISSIONS), List.of(asked));
        // The version check must wait until the permission result arrives.
        assertTrue(requestsTo("/app/version").isEmpty());
        // Clears earlier starts so nextStarted below sees only what follows the result.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A new int[3] holds three zeros, which equal PackageManager.PERMISSION_GRANTED, so all
        // three permissions count as granted.
        activity.onRequestPermissionsResult(AppStartActivity.PERMISSION_REQUEST_CODE, asked, new int[3]);
        // The splash must show "跳过 5" and report its impression before timing starts.
        awaitDue(() -> splash(activity).contains("跳过 5") && !StubServer.trackerHits().isEmpty());
        assertEquals(1, requestsTo("/app/version?pkg=com.draratra.coupon").size());
        assertTrue(requestsTo("/ax/ad").get(0).contains("\"adId\":\"ax-splash-1\""));
        // The only tracker hit so far is the splash impression.
        assertEquals(List.of("http://track.example/imp/ax-splash-1"), StubServer.trackerHits());
        idle(1000);
        // The label drops by one each second: 4 at 1 s and 1 at 4 s, and home starts at 5 s and
        // not before.
        assertEquals(List.of("跳过 4"), splash(activity));
        idle(3000);
        assertTrue(splash(activity).contains("跳过 1") && nextStarted() == null);
        idle(1000);
        assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyLinksOpenTheAgreementPages() {
        start(AppStartActivity.class, null);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.protocol);
        String[][] pages = {{"服务协议", "http://img.app.example/agreement/user_service_agreement.html"},
                {"隐私政策", "http://cdn.app.example/agreement/private_agreement.html"}};
        // The dialog text holds the clickable spans in display order: the service agreement first,
        // then the privacy policy.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent web = nextStarted();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // Each link opens WebViewActivity with its own title and url extras.
            assertEquals(pages[i][0], web.getStringExtra(WebViewActivity.EXTRA_TITLE));
            assertEquals(pages[i][1], web.getStringExtra(WebViewActivity.EXTRA_URL));
        }
    }

    @Test
    public void newerVersionShowsTheForcedUpdateAndDownloadsIt() {
        JsonObject v = StubServer.data().getAsJsonObject("versions").getAsJsonObject("com.draratra.coupon");
        // The test expects versionCode 2 to count as newer than the running app, so the update
        // dialog appears.
        v.addProperty("versionCode", 2);
        v.addProperty("versionName", "1.1.0");
        v.addProperty("apkName", "dl/coupon-1.1.0.apk");
        consented();
        awaitDue(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).containsAll(List.of("发现新版本 1.1.0", "大小：8.6MB\n修复已知问题", "立即升级")));
        // The dialog has no cancel button, which makes the update forced.
        assertNull(withText(dialog, "取消"));
        withText(dialog, "立即升级").performClick();
        awaitDue(() -> withText(dialog, "下载完成") != null);
        assertEquals(1, requestsTo("/download/coupon.apk").size());
        Intent install = nextStarted();
        // The download comes from one fixed path, but the saved cache file is named after the last
        // part of apkName. The install intent carries the APK MIME type.
        assertTrue(install.getData().getPath().endsWith("/cache/coupon-1.1.0.apk"));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // While the update is pending, no splash ad may be requested.
        assertTrue(requestsTo("/ax/ad").isEmpty());
    }

    @Test
    public void failedUpgradeCheckNoAdOrAnAdWithoutImageLandOnHome() {
        // Removing the package's version entry makes the upgrade check fail, and the start must
        // carry on anyway.
        StubServer.data().getAsJsonObject("versions").remove("com.draratra.coupon");
        JsonObject ads = StubServer.data().getAsJsonObject("ads");
        // The first run has no splash ad at all. The ad is kept so it can be put back for the
        // second run.
        JsonObject ad = ads.remove("ax-splash-1").getAsJsonObject();
        for (int run = 0; run < 2; run++) {
            AppStartActivity activity = consented().get();
            awaitDue(activity::isFinishing);
            // Each run sends one ad request, so the total grows by one per run.
            assertEquals(run + 1, requestsTo("/ax/ad").size());
            assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
            // For the second run the ad is put back without its images, and it must also lead
            // straight home.
            ad.remove("imgs");
            ads.add("ax-splash-1", ad);
        }
        // Neither run shows an ad, so no tracker may be hit.
        assertTrue(StubServer.trackerHits().isEmpty());
    }

    @Test
    public void splashClickOpensTheLandingAndHomeOnReturnWhileSkipGoesHomeAtOnce() {
        ActivityController<AppStartActivity> start = consented();
        awaitDue(() -> splash(start.get()).contains("跳过 5"));
        start.get().findViewById(ViewIDConstants.ID_SPLASH_IMAGE).performClick();
        // The click adds a second tracker hit after the impression. The test expects the -999
        // placeholders for the touch coordinates of a programmatic click.
        awaitDue(() -> StubServer.trackerHits().size() == 2);
        assertTrue(StubServer.trackerHits().contains("http://track.example/click/ax-splash-1?dx=-999&dy=-999&ux=-999&uy=-999"));
        // The landing page opens through the intent's data, not an extra.
        assertEquals("http://www.shop.example/ad/splash.html", nextStarted().getDataString());
        idle(6000);
        // While the landing page is open, the countdown must not start home.
        assertNull(nextStarted());
        start.pause().stop().restart().resume();
        // Coming back to the start screen goes home and finishes it.
        assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.get().isFinishing());

        AppStartActivity skipped = consented().get();
        awaitDue(() -> splash(skipped).contains("跳过 5"));
        // Skip goes home at once. The later idle checks that the countdown does not start home a
        // second time.
        withText(skipped.findViewById(R.id.splash_ad_container), "跳过 5").performClick();
        assertEquals(HomeTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        idle(6000);
        assertNull(nextStarted());
    }

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The start screen once the user has agreed and granted, the ad SDK set up as MyApplication does. */
    private static ActivityController<AppStartActivity> consented() {
        PermissionPref.saveAgreeProtocolPrivacyState();
        // Permissions are granted up front, so the start goes straight on without the request
        // step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        InItSdk.getInstance().initializeAllSdk();
        awaitDue(() -> !TogetherPreferencesUtils.INSTANCE.getAxSplashId().isEmpty());
        // No intent is passed; the start screen needs no extras.
        return Robolectric.buildActivity(AppStartActivity.class).setup();
    }

    private static List<String> splash(AppStartActivity activity) {
        return texts(activity.findViewById(R.id.splash_ad_container));
    }

    /** Gives network and image threads real time, running only the main tasks already due. */
    private static void awaitDue(BooleanSupplier done) {
        // At most 300 rounds of 50 ms, about 15 s of real time. If the condition never holds, this
        // returns silently and the caller's assertion reports it.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
