/*
 * Starts the SDK. The two-argument overload taking an id records the wx app id, initialises its
 * callback handler, and delegates to the listener overload with a listener that ignores the
 * result. The listener overload sets up the context holder, preferences, networking and image
 * loading. It stops with initCallback(false) when no network is available. Otherwise it starts the
 * IP lookup and the OAID fetch and then reports success. The IP and OAID results are stored by
 * their own callbacks, not by initialize.
 */
package com.ax.ad.cpc.sdk;

import android.app.Application;
import android.content.Context;

import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.http.HttpListener;
import com.ax.ad.cpc.http.NoHttp;
import com.ax.ad.cpc.http.UserAgent;
import com.ax.ad.cpc.http.rest.Response;
import com.ax.ad.cpc.sketch.SketchManager;
import com.ax.ad.cpc.util.AXAdUtil;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.OIADHelper;
import com.ax.ad.cpc.util.PreferencesUtils;
import com.ax.ad.cpc.util.StringUtils;
import com.ax.ad.cpc.wxapi.WeChatCallbackHandler;

public class AxAdSdk {

    public static String wxAppId;
    /**
     * Two minutes in milliseconds (120000), the same span AxNativeModel uses to throttle click
     * reports.
     */
    public static long minClickTime = 2 * 60 * 1000;


    public static void initialize(Context mContext, String wxAppId) {
        try {
            // An empty id is not stored, but the callback handler is still initialised with it.
            // Any exception in this overload is swallowed.
            if (!StringUtils.isEmpty(wxAppId)) {
                setWxAppId(wxAppId);
            }
            WeChatCallbackHandler.getInstance().initialize(mContext, wxAppId);
            initialize(mContext, new InitListener() {
                @Override
                public void initCallback(boolean isSuccess) {

                }
            });
        } catch (Exception e) {
        }
    }


    public static void initialize(Context context, final InitListener listener) {
        try {
            ContextHolder.init(context);
            PreferencesUtils.initPrefs(context.getApplicationContext());
            // Casts the application context to Application. If that cast fails, the catch below
            // reports initCallback(false).
            NoHttp.initialize((Application) context.getApplicationContext());
            SketchManager.initConfig(context);
            // Without a network the SDK shows a toast, reports failure, and skips both lookups.
            boolean isConnected = AXAdUtil.isNetAvailable(context);
            if (!isConnected) {
                AXAdUtil.showToast(context, "网络不可用");
                listener.initCallback(false);
                return;
            }
            initIp();
            initOaid(context);
            listener.initCallback(true);
        } catch (Exception e) {
            listener.initCallback(false);
        }
    }

    private static void initOaid(Context context) {
        // Skipped when setOAID(true) was called. Otherwise the id delivered by OIADHelper is
        // stored in AxAdConfig.
        if (!AxAdConfig.getInstance().isSetOAID()) {
            OIADHelper oiadHelper = new OIADHelper(oaid -> AxAdConfig.getInstance().setOaId(oaid));
            oiadHelper.getDeviceIds(context);
        }
    }

    /**
     * 初始化iP地址
     */
    private static void initIp() {
        // Saves the response body as the real_ip preference on success. Failures are only logged.
        AXHttpUtil.requestWithoutEnc(UserAgent.HttpUrlManager.getIp(), new HttpListener<String>() {
            @Override
            public void onSuccess(int what, Response<String> response) {
                try {
                    PreferencesUtils.putString("real_ip", response.get());
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int what, Response<String> response) {
                LogUtils.d("getIp onFailure =" + response.get());
            }
        });
    }

    public static void setWxAppId(String wxAppId) {
        AxAdSdk.wxAppId = wxAppId;
    }

    public static String getWxAppId() {
        return wxAppId;
    }

    /**
     * @return The single instance
     */
    public static AxAdManager getAdManager() {
        return AxAdManager.getInstance();
    }

}
