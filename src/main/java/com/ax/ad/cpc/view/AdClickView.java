/*
 * Sends an ad click to where it leads, chosen by the model's landing page type. judgeAdClick tries
 * a deep link or WeChat mini program first, and when that route returns false, or the type is any
 * other, it falls back to openLandingPage with landingPageUrl. A DOWNLOAD type goes straight to
 * AXDownloadManager and never reaches the landing page. Each helper returns false instead of
 * throwing, so the fallback can run.
 */
package com.ax.ad.cpc.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ax.ad.cpc.config.ADType;
import com.ax.ad.cpc.http.AXDownloadManager;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.model.DownloadBean;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.util.AXAdUtil;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.StringUtils;
import com.ax.ad.cpc.util.WebUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Takes the user where a clicked ad leads.
 */
public final class AdClickView {

    private AdClickView() {
    }

    /**
     * Opens the ad's landing by its type: a deep link or a WeChat mini program when they can be
     * opened, else the landing page; a download fetches the app; a web page opens in the browser.
     */
    public static void judgeAdClick(AxNativeModel data, Activity activity) {
        // A null model ignores the click.
        if (data == null) {
            return;
        }
        switch (ADType.parseType(data.landingPageType)) {
            case DEEP_LINK:
                // Returns only when the target app was started; otherwise breaks out to the
                // landing page.
                if (openDeepLink(data, activity)) {
                    return;
                }
                break;
            case MINI_PROGRAM:
                if (openMiniProgram(data, activity)) {
                    return;
                }
                break;
            case DOWNLOAD:
                // A DOWNLOAD ad without downloadInfo gets a fresh bean; when downloadInfo exists,
                // its own url field is filled in place from landingPageUrl if empty.
                DownloadBean bean = data.downloadInfo != null ? data.downloadInfo : new DownloadBean();
                if (StringUtils.isEmpty(bean.url)) {
                    bean.url = data.landingPageUrl;
                }
                download(bean, activity);
                return;
            default:
                break;
        }
        openLandingPage(data.landingPageUrl, activity);
    }

    private static void openLandingPage(String url, Activity activity) {
        // A url ending in .apk is downloaded rather than browsed, e.g. a url ending in /app.apk
        // goes to AXDownloadManager; a null url goes to openBrowser, which ignores it.
        if (url != null && url.endsWith(".apk")) {
            DownloadBean bean = new DownloadBean();
            bean.url = url;
            download(bean, activity);
        } else {
            WebUtil.openBrowser(url);
        }
    }

    private static void download(DownloadBean bean, Activity activity) {
        // Shows a short toast, then hands the bean to the shared AXDownloadManager instance.
        AXAdUtil.showToast(activity, "安装包下载中...");
        AXDownloadManager.getInstance().download(bean);
    }

    private static boolean openDeepLink(AxNativeModel data, Activity activity) {
        // No deep info or an empty deepUrl returns false, so the caller falls back.
        if (data.deepInfo == null || StringUtils.isEmpty(data.deepInfo.deepUrl)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.deepInfo.deepUrl));
        // Checks that some activity handles the intent first, so a target app that is not
        // installed leads to the fallback rather than a failed start.
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        activity.startActivity(intent);
        // Deep trackers are called only after the start.
        WebUtil.reportUrl(data.deepInfo.deepTrackers);
        return true;
    }

    private static boolean openMiniProgram(AxNativeModel data, Activity activity) {
        String appId = AxAdSdk.getWxAppId();
        // Both the host's WeChat app id from AxAdSdk and the ad's mini program id are needed;
        // either empty returns false.
        if (StringUtils.isEmpty(appId) || StringUtils.isEmpty(data.wechatAppId)) {
            return false;
        }
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = data.wechatAppId;
            req.path = data.wechatAppPath;
            // Always launches the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // The result of sendReq decides whether the landing fallback runs; an exception counts
            // as false.
            return api.sendReq(req);
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }
}
