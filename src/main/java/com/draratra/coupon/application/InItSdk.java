/*
 * Lazily created singleton that runs the SDK setup gated on user consent. initializeAllSdk
 * delegates to initAxAd, which reads the context from MyApplication, so onCreate must already have
 * stored it.
 */
package com.draratra.coupon.application;

import com.ax.ad.cpc.sdk.AxAdConfig;
import com.ax.ad.cpc.util.PreferencesUtils;
import com.ax.mylibrary.AxTogetherManager;

public class InItSdk {

    private static InItSdk initSdk;

    /**
     * Builds the instance on the first call and returns that same instance on later calls.
     */
    public static InItSdk getInstance() {
        if (initSdk == null) {
            initSdk = new InItSdk();
        }
        return initSdk;
    }

    /**
     * 根据用户授权再统一初始化一些sdk
     */
    public void initializeAllSdk() {
        initAxAd();
    }

    private void initAxAd() {
        // The host is stored in the shared ad config first and then read back from it, so the
        // manager is initialized with that same value.
        PreferencesUtils.initPrefs(MyApplication.getInstance().getApplicationContext());
        AxAdConfig.getInstance().setHost("http://cainiaotaotao.app.adserver.adanxing.com/");
        AxTogetherManager.Companion.initialize(MyApplication.getInstance().getApplicationContext(), AxAdConfig.getInstance().getHost());
    }
}
