/*
 * Shared base for ad views. It holds the host activity, the slot, the ad model and a touch
 * listener whose ClickTouchBean can be substituted into click-tracking URLs. Subclasses call
 * parseShowType on a click to hand the model to AdClickView for the jump, and reportUrl to fire
 * tracking requests one URL at a time. Private helpers open a deep link when some installed
 * activity can handle it; otherwise they download an .apk landing page or open the page in the
 * browser. Another helper launches a WeChat mini program, falling back to the browser or a toast.
 */
package com.ax.ad.cpc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ax.ad.cpc.http.AXDownloadManager;
import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.model.ClickTouchBean;
import com.ax.ad.cpc.model.DownloadBean;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxAdSdk;
import com.ax.ad.cpc.sdk.AxTouchListener;
import com.ax.ad.cpc.sdk.ContextHolder;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.StringUtils;
import com.ax.ad.cpc.util.UrlParseUtils;
import com.ax.ad.cpc.util.WebUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public abstract class AbstractAxView implements View.OnClickListener {

    protected Activity context;
    protected AdSlot mAdSlot;
    protected AxNativeModel data;
    /**
     * Ids of the close and logo views, set by subclasses while building their layout; 0 means none
     * has been assigned.
     */
    protected int viewCloseId = 0;
    protected int viewLogoId = 0;
    protected boolean isCloseContent = false;
    /**
     * Subclasses attach this as the touch listener on their clickable view so its ClickTouchBean
     * can fill click URLs.
     */
    protected AxTouchListener mClickTouchUtils;

    public AbstractAxView(Activity context, AdSlot mAdSlot, AxNativeModel data) {
        this.context = context;
        this.mAdSlot = mAdSlot;
        this.data = data;
        this.mClickTouchUtils = new AxTouchListener();
    }

    /**
     * 解析跳转逻辑
     */
    protected void parseShowType() {
        // Exceptions from click handling are logged and swallowed so a bad ad model cannot break
        // the caller's click handler.
        try {
            AdClickView.judgeAdClick(data, context);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    /**
     * Each URL is sent as its own unencrypted request in list order. When clickTouchBean is
     * non-null, UrlParseUtils.replaceClick first rewrites the URL with it. An empty list sends
     * nothing.
     */
    public static void reportUrl(List<String> urls, ClickTouchBean clickTouchBean) {
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (clickTouchBean != null) {
                url = UrlParseUtils.replaceClick(url, clickTouchBean);
            }
            Log.d("暗香广告上报",url);
            LogUtils.d(url);
            AXHttpUtil.requestWithoutEnc(url);
        }
    }

    /**
     * Reports without any touch substitution, as used for impressions.
     */
    public void reportUrl(List<String> urls) {
        reportUrl(urls, null);
    }


    /**
     * No-op hook; subclasses override it to release their resources and call super.
     */
    public void onDestroy() {

    }

    private void openDeepLink() {
        try {
            Context appContext = ContextHolder.getGlobalAppContext();
            // A missing deepInfo or empty deepUrl becomes an empty string rather than null, so
            // Uri.parse always gets a value.
            String deepLinkUrl = data.deepInfo != null && !StringUtils.isEmpty(data.deepInfo.deepUrl) ? data.deepInfo.deepUrl : "";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
            if (isAppInstalledForDeepLink(appContext, intent)) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                // Deep-link trackers fire only after startActivity returns without throwing.
                reportUrl(data.deepInfo.deepTrackers);
            } else {
                String url = data != null && !StringUtils.isEmpty(data.landingPageUrl) ? data.landingPageUrl : "";
                // A landing URL ending in .apk is downloaded through the download manager behind a
                // toast; any other URL, including an empty one, goes to the browser.
                if (url.endsWith(".apk")) {
                    Toast.makeText(ContextHolder.getGlobalAppContext(), "安装包下载中...", Toast.LENGTH_SHORT).show();
                    AXDownloadManager downloadManager = AXDownloadManager.getInstance();
                    DownloadBean downloadBean = new DownloadBean();
                    downloadBean.url = url;
                    downloadManager.download(downloadBean);
                } else {
                    WebUtil.openBrowser(url);
                }
            }
        } catch (Exception e) {
            // A failure is only logged; the user gets no fallback from this catch.
            LogUtils.e("openDeepLink failed::" + e.getMessage());
        }

    }

    /**
     * 跳转到微信小程序的路径逻辑
     *
     * @param adInfo
     */
    private void jumpToMiniProgram(AxNativeModel adInfo) {

        try {
            Log.d("WeChatCallbackHandler","jumpToMiniProgram");
            // Both the mini program's original id and its path must be non-empty, otherwise the
            // method does nothing.
            if (!StringUtils.isEmpty(adInfo.wechatAppPath) && !StringUtils.isEmpty(adInfo.wechatAppId)) {
                Log.d("WeChatCallbackHandler","微信路径和id均不为空");
                // 判断该应用的appId是否存在
                final String appId = AxAdSdk.getWxAppId();
                if (!StringUtils.isEmpty(appId)) {
                    Log.d("WeChatCallbackHandler","应用微信id不为空");
                    // The host app's WeChat app id from the SDK config registers the API, while
                    // the ad's own id goes into userName.
                    IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = adInfo.wechatAppId; // 小程序原始id
                    req.path = adInfo.wechatAppPath;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    boolean isSuc =  api.sendReq(req);
                    // If sendReq reports failure, the landing page opens in a browser, or a toast
                    // is shown when there is no landing page.
                    if(!isSuc){
                        Log.d("WeChatCallbackHandler","吊起小程序未发送成功");
                        if (!StringUtils.isEmpty(adInfo.landingPageUrl)) {
                            WebUtil.openBrowser(adInfo.landingPageUrl);
                        } else {
                            Toast.makeText(context, "微信异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.d("WeChatCallbackHandler","吊起小程序发送成功");
                } else {
                    // Without a host WeChat app id, the same landing-page-or-toast fallback
                    // applies.
                    if (!StringUtils.isEmpty(adInfo.landingPageUrl)) {
                        WebUtil.openBrowser(adInfo.landingPageUrl);
                    } else {
                        Log.d("WeChatCallbackHandler","微信异常");
                        Toast.makeText(context, "微信异常", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.e(e);
        }


    }

    /**
     * 判断deeplink链接的是否有第三方app支持
     */
    private boolean isAppInstalledForDeepLink(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the result to activities that accept CATEGORY_DEFAULT, which
        // is what an implicit startActivity resolves against.
        List activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !activities.isEmpty();
    }
}
