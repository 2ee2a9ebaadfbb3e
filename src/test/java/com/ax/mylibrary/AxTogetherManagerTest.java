/*
 * Robolectric tests of ad-id start-up. initializeAllSdk fetches this package's ids from the stub
 * config server, stores them in preferences and fills the id map that native ad requests use. The
 * tests share the id map and the stub server data, so each one clears what it depends on first.
 * until waits for asynchronous work, and the inherited requestsTo and idle count the requests the
 * stub saw and let time pass.
 */
package com.ax.mylibrary;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ax.ad.cpc.http.NoHttp;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.mylibrary.ax.TogetherAdAx;
import com.ax.mylibrary.core.TogetherAd;
import com.ax.mylibrary.core.helper.AdHelperNativePro;
import com.ax.mylibrary.core.helper.AdHelpersTest.Rec;
import static com.ax.mylibrary.core.helper.AdHelpersTest.until;
import com.ax.mylibrary.core.utils.TogetherPreferencesUtils;
import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.application.InItSdk;
import com.draratra.coupon.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AxTogetherManagerTest extends AppTestCase {
    private static final String PKG = "com.draratra.coupon";
    /**
     * The tests clear this map before start-up, so a filled map shows that start-up has run.
     */
    private final Map<String, String> ids = TogetherAdAx.INSTANCE.getIdMapAx();

    /**
     * Requests a native ad through a freshly set-up Activity and waits until at least one event
     * has been recorded before returning.
     */
    private static Rec askNative() {
        Rec rec = new Rec();
        new AdHelperNativePro(Robolectric.buildActivity(Activity.class).setup().get()).getNative(rec);
        until(() -> !rec.events.isEmpty());
        return rec;
    }

    @Test
    public void idsOfThePackageAreFetchedStoredAndUsed() {
        ids.clear();
        InItSdk.getInstance().initializeAllSdk();
        // Start-up is asynchronous, so this waits for the ids to arrive.
        until(() -> !ids.isEmpty());
        assertEquals(1, requestsTo("http://config.example/getApp?apppackage=" + PKG).size());
        assertEquals("ax-inter-1", TogetherPreferencesUtils.INSTANCE.getAxInterId());
        assertEquals(List.of("loaded:anxiang"), askNative().events);
        List<String> asked = requestsTo("http://cainiaotaotao.app.adserver.adanxing.com/ax/ad ");
        // Exactly one ad request must carry the native id taken from the config.
        assertTrue(asked.size() == 1 && asked.get(0).contains("\"adId\":\"ax-native-1\""));
        // next start: the stored ids serve at once, whatever the config server says
        StubServer.data().getAsJsonObject("adConfig").remove(PKG);
        ids.clear();
        InItSdk.getInstance().initializeAllSdk();
        // This is checked straight after start-up without waiting, so the stored ids must fill the
        // map synchronously.
        assertEquals("ax-banner-1", ids.get("ad_banner"));
        // One getApp request on the first start, then a failed fetch and three retries on the
        // second, as the last test shows: 1 + 4 = 5.
        until(() -> requestsTo("/getApp").size() == 5);
    }

    @Test
    public void sdkStartedWithoutNetworkIsStillSetUpAndSaysSo() {
        List<Boolean> said = new ArrayList<>();
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // A null active network makes the SDK see no connection; the connected info is kept so it
        // can be restored.
        shadowOf(network).setActiveNetworkInfo(null);
        AxAdSdk.initialize(RuntimeEnvironment.getApplication(), said::add);
        // Even offline, initialize hands the application context to NoHttp.
        assertSame(RuntimeEnvironment.getApplication(), NoHttp.getContext());
        shadowOf(network).setActiveNetworkInfo(connected);
        AxAdSdk.initialize(RuntimeEnvironment.getApplication(), said::add);
        // The callback reports connectivity once per initialize call: offline first, then online.
        assertEquals(List.of(false, true), said);
    }

    @Test
    public void failedConfigIsRetriedThreeTimesAndNoAdIsAsked() {
        // Without this package's entry, the config fetch fails.
        StubServer.data().getAsJsonObject("adConfig").remove(PKG);
        // Removes the providers registered earlier, so none is left from another test.
        TogetherAd.INSTANCE.getMProviders().clear();
        InItSdk.getInstance().initializeAllSdk();
        until(() -> requestsTo("/getApp").size() >= 4);
        // Lets more time pass, so a late fifth attempt would be counted.
        idle(3000);
        // One first try plus three retries.
        assertEquals(4, requestsTo("config.example/getApp").size());
        // Nothing was fetched, so the stored splash id stays an empty string.
        assertEquals("", TogetherPreferencesUtils.INSTANCE.getAxSplashId());
        assertEquals(List.of("failedAll"), askNative().events);
        // No ad request is made when the ids are missing.
        assertTrue(requestsTo("/ax/ad").isEmpty());
    }
}
