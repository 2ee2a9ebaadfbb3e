/*
 * Holds one ad parsed from a server JSON object and connects it to an on-screen view. The
 * constructor fills the public fields through parseBean, which turns missing keys into empty
 * strings, empty lists, or beans built from null. After setNativeView creates the view helper,
 * setAdEventListener attaches listeners to a caller's ViewGroup. Attaching that group to a window
 * reports the impression trackers and calls onAdShow. A click captures the touch coordinates, runs
 * clickAd, then calls onAdClicked. setNativeView must be called before setAdEventListener, or no
 * listeners are installed.
 */
package com.ax.ad.cpc.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxNativeAd;
import com.ax.ad.cpc.sdk.AxTouchListener;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.util.WebUtil;
import com.ax.ad.cpc.view.AbstractAxView;
import com.ax.ad.cpc.view.AdClickView;
import com.ax.ad.cpc.view.NativeViewAbstract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AxNativeModel implements Serializable {
    public String adType;
    public String adTitle;
    public String adDesc;
    public int landingPageType;
    public String landingPageUrl;

    public List<String> clickUrls;
    public List<String> impUrls;
    public DeepBean deepInfo;
    public List<ImgBean> imgInfos;//图片信息集合
    public VideoBean videoInfo;//视频信息
    public DownloadBean downloadInfo;
    public String icon;//图标地址
    /**
     * Time in epoch milliseconds of the last click that sent click trackers. It starts at 0, so
     * the first click always reports.
     */
    public long lastClickTime;//上次点击时间戳
    public String wechatAppId;
    public String wechatAppPath;
    private NativeViewAbstract mNativeView;//原生View创建实现类
    private ClickTouchBean mClickTouchBean;//点击坐标信息辅助类
    /**
     * Passed to AdClickView.judgeAdClick on each click. It stays null when the no-argument
     * constructor is used.
     */
    private Activity mActivity;

    /**
     * Parsing runs first, so the activity is stored only if parseBean returns normally.
     */
    public AxNativeModel(JSONObject jsonObject, Activity activity) throws JSONException {
        parseBean(jsonObject);
        mActivity = activity;
    }

    public AxNativeModel() {

    }

    /**
     * Uses only opt lookups, so absent keys give defaults: empty strings, 0 for target_type, and
     * empty lists for the tracker arrays. DeepBean, VideoBean and DownloadBean are built from null
     * when their objects are missing.
     */
    private void parseBean(JSONObject jsonObject) throws JSONException {

        adType = jsonObject.optString("ad_type", "");
        adTitle = jsonObject.optString("title", "");
        adDesc = jsonObject.optString("desc", "");
        landingPageType = jsonObject.optInt("target_type");
        landingPageUrl = jsonObject.optString("target_url", "");
        icon = jsonObject.optString("icon", "");
        wechatAppId = jsonObject.optString("wechatapp_id", "");
        wechatAppPath = jsonObject.optString("wechatapp_path", "");
        clickUrls = jsonArrayConvertList(jsonObject.optJSONArray("click_trackers"));
        impUrls = jsonArrayConvertList(jsonObject.optJSONArray("imp_trackers"));

        JSONArray imgs = jsonObject.optJSONArray("imgs");

        deepInfo = new DeepBean(jsonObject.optJSONObject("deep"));
        imgInfos = new ArrayList<>();
        // A missing or empty imgs array leaves imgInfos empty rather than null. Array entries that
        // are not objects reach ImgBean as null.
        if (imgs != null && imgs.length() > 0) {
            for (int i = 0; i < imgs.length(); i++) {
                ImgBean imgBean = new ImgBean(imgs.optJSONObject(i));
                imgInfos.add(imgBean);
            }
        }
        videoInfo = new VideoBean(jsonObject.optJSONObject("video"));
        downloadInfo = new DownloadBean(jsonObject.optJSONObject("download"));
    }

    /**
     * Each element is converted with optString. A null or empty array yields an empty list, never
     * null.
     */
    public List<String> jsonArrayConvertList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                stringList.add(jsonArray.optString(i));
            }
        }
        return stringList;
    }


    /**
     * 设置广告View
     */
    public void setNativeView(Activity context, AdSlot adSlot) {
        // Replaces any earlier helper and hands it this model and the slot.
        mNativeView = new NativeViewAbstract(context, adSlot, this);
    }

    /**
     * 设置开发者监听
     */
    public void setAdEventListener(ViewGroup viewGroup, AxNativeAd.AdInteractionListener mAdInteractionListener) {
        if (mNativeView != null) {
            viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View arg0) {
                    // Runs on every attach. A view that is detached and re-attached therefore
                    // reports impressions and calls onAdShow again.
                    WebUtil.reportUrl(impUrls);
                    mAdInteractionListener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View arg0) {

                }
            });
            // The touch listener collects the coordinates that onClick later reads through
            // getClickTouchBean.
            final AxTouchListener mClickTouchUtils = new AxTouchListener();
            viewGroup.setOnTouchListener(mClickTouchUtils);
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickTouchBean = mClickTouchUtils.getClickTouchBean();
                    clickAd();
                    mAdInteractionListener.onAdClicked();

                }
            });
        }
    }

    /**
     * 获取原生View
     */
    public View getView() {
        if (mNativeView != null) {
            return mNativeView.getView();
        }
        return null;
    }

    /**
     * 点击上报广告处理
     */
    private void clickAd() {
        // parseBean always sets a list, so clickUrls is null only after the no-argument
        // constructor. An empty list still goes on to the throttle and to judgeAdClick.
        if (clickUrls == null) {
            LogUtils.d("click url is empty");
            return;
        }
        // Falls back to an empty ClickTouchBean when no touch coordinates were captured.
        if (mClickTouchBean == null) {
            mClickTouchBean = new ClickTouchBean();
        }
        long curTime = System.currentTimeMillis();
        // Click trackers are sent at most once per 120000 ms. For example, clicks at T and T+60000
        // report once, and a third click at T+130000 reports again because 130000 >= 120000.
        if (curTime - lastClickTime >= 120000L) {
            lastClickTime = curTime;
            AbstractAxView.reportUrl(clickUrls, mClickTouchBean);
        }

        // Runs on every click, whether or not the trackers were sent above.
        AdClickView.judgeAdClick(this, mActivity);
    }

    /**
     * Labels the output ADBean and leaves out lastClickTime and both wechatapp fields.
     */
    @Override
    public String toString() {
        return "ADBean{" +
                "adType='" + adType + '\'' +
                ", adTitle='" + adTitle + '\'' +
                ", adDesc='" + adDesc + '\'' +
                ", landingPageType=" + landingPageType +
                ", landingPageUrl='" + landingPageUrl + '\'' +
                ", clickUrls=" + clickUrls +
                ", impUrls=" + impUrls +
                ", deepInfo=" + deepInfo +
                ", imgInfos=" + imgInfos +
                ", videoInfo=" + videoInfo +
                ", downloadInfo=" + downloadInfo +
                ", icon='" + icon + '\'' +
                '}';
    }
}
