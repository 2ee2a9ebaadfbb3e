/*
 * Starts ad requests for six ad formats. Each load method builds a RequestListener from the
 * activity, the slot and that format's listener, and stores it in the single mRequestListener
 * field. It then posts a body built from the slot's ad id to the base URL. Any exception thrown
 * while building or sending goes to the format listener's onError with the exception message.
 * Because one field holds the listener, a second load replaces the first reference, and destroy
 * reaches only the latest one. Each listener interface at the bottom adds one load callback to
 * AxAdBasicListener.
 */
package com.ax.ad.cpc.sdk;

import android.app.Activity;

import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.http.UserAgent;
import com.ax.ad.cpc.http.tools.RequestListener;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.util.LogUtils;

/**
 * 广告加载器
 */
public class AxLoader {
    /**
     * References only the latest load's listener. destroy calls onDestroy on it and then clears
     * it.
     */
    private RequestListener mRequestListener;


    public AxLoader() {
    }

    /**
     * the interface for load nativeAd ads
     */
    public void loadNativeAd(Activity mActivity, AdSlot mAdSlot, NativeAdListener nativeAdListener) {
        try {
            // The listener is stored before posting, so a destroy call made while the request is
            // pending can find it.
            mRequestListener = new RequestListener(mActivity, mAdSlot, nativeAdListener);
            // The body builder receives only the activity and the slot's ad id. The rest of the
            // slot reaches only the RequestListener.
            AXHttpUtil.requestPost(UserAgent.HttpUrlManager.baseUrl(), UserAgent.HttpUtil.buildAndroidRequestBody(mActivity, mAdSlot.getAdId()), mRequestListener);
        } catch (Exception e) {
            // Exception.getMessage can return null, so onError may receive null.
            nativeAdListener.onError(e.getMessage());
        }
    }

    /**
     * the interface for load banner ads
     */
    public void loadBannerAd(Activity mActivity, AdSlot mAdSlot, BannerAdListener bannerAdListener) {
        try {
            mRequestListener = new RequestListener(mActivity, mAdSlot, bannerAdListener);
            AXHttpUtil.requestPost(UserAgent.HttpUrlManager.baseUrl(), UserAgent.HttpUtil.buildAndroidRequestBody(mActivity, mAdSlot.getAdId()), mRequestListener);
        } catch (Exception e) {
            bannerAdListener.onError(e.getMessage());
        }
    }

    /**
     * the interface for load reward ads
     */
    public void loadRewardAd(Activity mActivity, AdSlot mAdSlot, RewardAdListener rewardAdListener) {
        try {
            mRequestListener = new RequestListener(mActivity, mAdSlot, rewardAdListener);
            AXHttpUtil.requestPost(UserAgent.HttpUrlManager.baseUrl(), UserAgent.HttpUtil.buildAndroidRequestBody(mActivity, mAdSlot.getAdId()), mRequestListener);
        } catch (Exception e) {
            rewardAdListener.onError(e.getMessage());
        }
    }


    /**
     * the interface for load interaction ads
     */
    public void loadInteractionAd(Activity mActivity,
                                  AdSlot mAdSlot,
                                  InteractionAdListener interactionAdListener) {
        try {
            mRequestListener = new RequestListener(mActivity, mAdSlot, interactionAdListener);
            AXHttpUtil.requestPost(UserAgent.HttpUrlManager.baseUrl(), UserAgent.HttpUtil.buildAndroidRequestBody(mActivity, mAdSlot.getAdId()), mRequestListener);
        } catch (Exception e) {
            interactionAdListener.onError(e.getMessage());
        }
    }

    /**
     * the interface for load splash ads
     */
    public void loadSplashAd(Activity mActivity,
                             AdSlot mAdSlot,
                             SplashAdListener splashAdListener) {
        try {
            mRequestListener = new RequestListener(mActivity, mAdSlot, splashAdListener);
            // The same request as the other formats, split into locals so that the URL and body
            // are logged first.
            String url = UserAgent.HttpUrlManager.baseUrl();
            String body = UserAgent.HttpUtil.buildAndroidRequestBody(mActivity, mAdSlot.getAdId());
            LogUtils.d(url);
            LogUtils.d(body);
            AXHttpUtil.requestPost(url, body, mRequestListener);
        } catch (Exception e) {
            splashAdListener.onError(e.getMessage());
        }
    }

    /**
     * the interface for load fullVideo ads
     */
    public void loadFullVideoAd(Activity mActivity,
                                AdSlot mAdSlot,
                                FullVideoAdListener fullVideoAdListener) {
        try {
            mRequestListener = new RequestListener(mActivity, mAdSlot, fullVideoAdListener);
            AXHttpUtil.requestPost(UserAgent.HttpUrlManager.baseUrl(), UserAgent.HttpUtil.buildAndroidRequestBody(mActivity, mAdSlot.getAdId()), mRequestListener);
        } catch (Exception e) {
            fullVideoAdListener.onError(e.getMessage());
        }
    }


    /**
     * Once the field is cleared, further calls do nothing. Exceptions from onDestroy are
     * swallowed.
     */
    public void destroy() {
        try {
            if (mRequestListener != null) {
                mRequestListener.onDestroy();
                mRequestListener = null;
            }
        } catch (Exception e) {

        }
    }


    /**
     * Native loads deliver the parsed AxNativeModel, and reward loads use the same type.
     */
    public interface NativeAdListener extends AxAdBasicListener {
        void onNativeAdLoad(AxNativeModel nativeAd);
    }

    /**
     * Banner, interaction, splash and full-video loads each deliver their own ad type instead of
     * AxNativeModel.
     */
    public interface BannerAdListener extends AxAdBasicListener {
        void onBannerAdLoad(AxBannerAd bannerAd);
    }

    public interface RewardAdListener extends AxAdBasicListener {
        void onRewardAdLoad(AxNativeModel rewardAd);
    }

    public interface InteractionAdListener extends AxAdBasicListener {
        void onInteractionAdLoad(AxInteractionAd interactionAd);
    }

    public interface SplashAdListener extends AxAdBasicListener {
        void onSplashAdLoad(AxSplashAd splashAd);
    }

    public interface FullVideoAdListener extends AxAdBasicListener {
        void onFullVideoAdLoad(AxFullVideoAd fullVideoAd);
    }


}
