/*
 * Bridges the ad server's HTTP answer to the listener the caller handed to the loader. onSuccess
 * parses the JSON, requires code 0 and a non-empty ads array, and builds a model from the first
 * ad. deliver then picks what to hand over by the listener's type. onDestroy clears the listener
 * and activity so that later answers are dropped, and it destroys any view built here.
 */
package com.ax.ad.cpc.http.tools;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.ax.ad.cpc.http.HttpListener;
import com.ax.ad.cpc.http.rest.Response;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.model.ImgBean;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxAdBasicListener;
import com.ax.ad.cpc.sdk.AxLoader;
import com.ax.ad.cpc.util.LogUtils;
import com.ax.ad.cpc.view.AbstractAxView;
import com.ax.ad.cpc.view.BannerViewAbstract;
import com.ax.ad.cpc.view.InterstitialViewAbstract;
import com.ax.ad.cpc.view.SplashViewAbstract;

import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the ad server's answer into the ad object the loader's listener wants: the model for a
 * native or reward ad, a banner, splash or interstitial view for the others.
 */
public class RequestListener extends HttpListener<String> {
    private Activity mActivity;
    private final AdSlot mAdSlot;
    private AxAdBasicListener mListener;
    private AbstractAxView mAdView;

    public RequestListener(Activity activity, AdSlot adSlot, AxAdBasicListener listener) {
        mActivity = activity;
        mAdSlot = adSlot;
        mListener = listener;
        // onStart fires at construction, before the request has been sent.
        listener.onStart();
    }

    @Override
    public void onSuccess(int what, Response<String> response) {
        // An answer that arrives after onDestroy or after the activity starts finishing is
        // ignored, so no view is built on a dead activity.
        if (mListener == null || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        AxNativeModel model;
        try {
            JSONObject answer = new JSONObject(response.get());
            JSONArray ads = answer.optJSONArray("ads");
            // A missing code counts as -1, so only an explicit 0 with at least one ad counts as a
            // fill. Otherwise msg, or "no ad" when msg is absent, goes to onError.
            if (answer.optInt("code", -1) != 0 || ads == null || ads.length() == 0) {
                mListener.onError(answer.optString("msg", "no ad"));
                return;
            }
            // Only the first ad is used; any others in the array are ignored.
            model = new AxNativeModel(ads.getJSONObject(0), mActivity);
        } catch (Exception e) {
            LogUtils.e(e);
            mListener.onError("bad ad answer: " + e.getMessage());
            return;
        }
        deliver(model);
    }

    private void deliver(AxNativeModel model) {
        // The instanceof checks run in order, so a listener that implements several interfaces
        // gets the first match.
        if (mListener instanceof AxLoader.NativeAdListener) {
            model.setNativeView(mActivity, mAdSlot);
            ((AxLoader.NativeAdListener) mListener).onNativeAdLoad(model);
        } else if (mListener instanceof AxLoader.RewardAdListener) {
            ((AxLoader.RewardAdListener) mListener).onRewardAdLoad(model);
        } else if (mListener instanceof AxLoader.BannerAdListener) {
            // Sizing runs before the banner is built, so the banner sees the filled-in slot size.
            fitSlotToImage(model);
            BannerViewAbstract banner = new BannerViewAbstract(mActivity, mAdSlot, model);
            mAdView = banner;
            ((AxLoader.BannerAdListener) mListener).onBannerAdLoad(banner);
        } else if (mListener instanceof AxLoader.SplashAdListener) {
            SplashViewAbstract splash = new SplashViewAbstract(mActivity, mAdSlot, model);
            mAdView = splash;
            ((AxLoader.SplashAdListener) mListener).onSplashAdLoad(splash);
        } else if (mListener instanceof AxLoader.InteractionAdListener) {
            InterstitialViewAbstract interstitial = new InterstitialViewAbstract(mActivity, mAdSlot, model);
            mAdView = interstitial;
            ((AxLoader.InteractionAdListener) mListener).onInteractionAdLoad(interstitial);
        } else {
            // Any other listener type, full-screen video included, gets an error instead of an ad.
            mListener.onError("full video ads are not supported");
        }
    }

    /**
     * A slot without a size shows the ad across the screen, as high as the image's aspect asks.
     */
    private void fitSlotToImage(AxNativeModel model) {
        // A slot that already has both sizes is left as the caller set it.
        if (mAdSlot.getImgAcceptedWidth() > 0 && mAdSlot.getImgAcceptedHeight() > 0) {
            return;
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // Resources.getSystem gives the whole screen in pixels, and dividing by density gives dp:
        // 1080 px at 3.0 is 360 dp.
        int widthDp = Math.round(dm.widthPixels / dm.density);
        // A 640 by 100 shape is assumed when the image has no usable size.
        float aspect = 100f / 640f;
        if (!model.imgInfos.isEmpty()) {
            ImgBean img = model.imgInfos.get(0);
            if (img.width > 0 && img.height > 0) {
                aspect = (float) img.height / img.width;
            }
        }
        // Height is width times aspect: a 360 dp width with a 640x100 image gives 56.25, rounded
        // to 56 dp.
        mAdSlot.setImageAcceptedSize(widthDp, Math.round(widthDp * aspect));
    }

    @Override
    public void onFailure(int what, Response<String> response) {
        if (mListener == null) {
            return;
        }
        Exception e = response.getException();
        // A socket timeout goes to onTimeOut. Every other failure, an HTTP error code included,
        // goes to onError with the exception's message.
        if (e instanceof SocketTimeoutException) {
            mListener.onTimeOut();
        } else {
            mListener.onError(e == null ? "request failed" : e.getMessage());
        }
    }

    /**
     * Drops a late answer and releases the ad view made.
     */
    public void onDestroy() {
        // With both nulled, onSuccess and onFailure return at once for a request still in flight.
        mListener = null;
        mActivity = null;
        if (mAdView != null) {
            mAdView.onDestroy();
            mAdView = null;
        }
    }
}
