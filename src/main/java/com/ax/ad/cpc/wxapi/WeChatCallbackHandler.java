/*
 * Registers an app id with the WeChat open SDK and logs whether registration succeeded. The
 * handler keeps no state, so each initialize call creates a fresh IWXAPI and registers again.
 */
package com.ax.ad.cpc.wxapi;

import android.content.Context;

import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Registers the app with WeChat, so ads can open WeChat mini programs.
 */
public class WeChatCallbackHandler {
    private static final WeChatCallbackHandler INSTANCE = new WeChatCallbackHandler();

    public static WeChatCallbackHandler getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String wxAppId) {
        // An empty id returns before the WeChat SDK is touched, so nothing is registered or
        // logged.
        if (StringUtils.isEmpty(wxAppId)) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, true);
        LogUtils.d("WeChat register " + wxAppId + ": " + api.registerApp(wxAppId));
    }
}
