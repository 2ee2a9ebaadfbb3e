/*
 * Declares what an ad network adapter must supply for each ad format: request or load, show,
 * destroy or pause, and ownership checks on ad objects typed Any. The concrete callback methods
 * forward one event to the given listener, tagged with the provider type. The alias and numeric
 * error code are accepted but not passed on, so listeners see only the provider type and, on
 * failure, the message. The helpers rely on a subclass reporting failures through the listener it
 * was handed, because that wrapped listener is what moves on to the next provider.
 */
package com.ax.mylibrary.core.provider

import android.app.Activity
import android.view.ViewGroup
import com.ax.mylibrary.core.entity.AxNativeResponse
import com.ax.mylibrary.core.listener.BannerListener
import com.ax.mylibrary.core.listener.FullVideoListener
import com.ax.mylibrary.core.listener.InterListener
import com.ax.mylibrary.core.listener.NativeExpressListener
import com.ax.mylibrary.core.listener.NativeListener
import com.ax.mylibrary.core.listener.RewardListener
import com.ax.mylibrary.core.listener.SplashListener

/**
 * One ad network. Subclasses load its ads and report through the callback helpers, which hand
 * each event to the listener with the provider type.
 */
abstract class BaseAdProvider {
    /**
     * Takes no container; showSplashAd is the call that does.
     */
    abstract fun loadOnlySplashAd(activity: Activity, adProviderType: String, alias: String, listener: SplashListener)
    /**
     * AdHelperSplash calls this with a listener whose onAdFailed moves on to the next provider. An
     * implementation must call onAdFailed, for example through callbackSplashFailed, when it
     * cannot show an ad, or the fallback stops there.
     */
    abstract fun loadAndShowSplashAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup, listener: SplashListener)
    abstract fun showSplashAd(container: ViewGroup): Boolean
    /**
     * AdHelperBanner calls this with the alias ad_banner. destroyBannerAd takes no ad object,
     * unlike the native destroy calls.
     */
    abstract fun showBannerAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup, listener: BannerListener)
    abstract fun destroyBannerAd()
    /**
     * AdHelperInter calls this to request only; showInterAd is the separate call that displays the
     * ad.
     */
    abstract fun requestInterAd(activity: Activity, adProviderType: String, alias: String, listener: InterListener)
    abstract fun showInterAd(activity: Activity)
    abstract fun destroyInterAd()
    /**
     * From here on, native ads are passed around as Any, so each destroy, pause or resume call can
     * receive an object from any provider, next to the matching IsBelongTheProvider check.
     */
    abstract fun getNativeAd(activity: Activity, adProviderType: String, alias: String, maxCount: Int, listener: NativeListener)
    abstract fun destroyNativeAd(adObject: Any)
    abstract fun pauseNativeAd(adObject: Any)
    abstract fun resumeNativeAd(adObject: Any)
    abstract fun nativeAdIsBelongTheProvider(adObject: Any): Boolean
    abstract fun getNativeExpressAdList(activity: Activity, adProviderType: String, alias: String, adCount: Int, listener: NativeExpressListener)
    abstract fun destroyNativeExpressAd(adObject: Any)
    abstract fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean
    /** Loads native ads for [adId], or for the id of [alias] when adId is empty. */
    abstract fun getNativeExpress2AdList(adId: String, activity: Activity, adProviderType: String, alias: String, adCount: Int, listener: NativeListener)
    abstract fun destroyNativeExpress2Ad(adObject: Any)
    abstract fun nativeExpress2AdIsBelongTheProvider(adObject: Any): Boolean
    abstract fun requestFullVideoAd(activity: Activity, adProviderType: String, alias: String, listener: FullVideoListener)
    abstract fun showFullVideoAd(activity: Activity)
    abstract fun requestRewardAd(activity: Activity, adProviderType: String, alias: String, listener: RewardListener)
    abstract fun showRewardAd(activity: Activity): Boolean

    /**
     * Each callback helper calls exactly one listener method with adProviderType; alias is never
     * read.
     */
    fun callbackSplashStartRequest(adProviderType: String, alias: String, listener: SplashListener) = listener.onAdStartRequest(adProviderType)
    fun callbackSplashLoaded(adProviderType: String, alias: String, listener: SplashListener) = listener.onAdLoaded(adProviderType)
    /**
     * code is dropped, and only message, which may be null, reaches onAdFailed.
     */
    fun callbackSplashFailed(adProviderType: String, alias: String, listener: SplashListener, code: Int?, message: String?) = listener.onAdFailed(adProviderType, message)
    fun callbackSplashClicked(adProviderType: String, listener: SplashListener) = listener.onAdClicked(adProviderType)
    fun callbackSplashExposure(adProviderType: String, listener: SplashListener) = listener.onAdExposure(adProviderType)
    fun callbackSplashDismiss(adProviderType: String, listener: SplashListener) = listener.onAdDismissed(adProviderType)

    fun callbackBannerStartRequest(adProviderType: String, alias: String, listener: BannerListener) = listener.onAdStartRequest(adProviderType)
    fun callbackBannerLoaded(adProviderType: String, alias: String, listener: BannerListener) = listener.onAdLoaded(adProviderType)
    fun callbackBannerFailed(adProviderType: String, alias: String, listener: BannerListener, code: Int?, message: String?) = listener.onAdFailed(adProviderType, message)
    fun callbackBannerClicked(adProviderType: String, listener: BannerListener) = listener.onAdClicked(adProviderType)
    fun callbackBannerExpose(adProviderType: String, listener: BannerListener) = listener.onAdExpose(adProviderType)
    fun callbackBannerClosed(adProviderType: String, listener: BannerListener) = listener.onAdClose(adProviderType)

    fun callbackInterStartRequest(adProviderType: String, alias: String, listener: InterListener) = listener.onAdStartRequest(adProviderType)
    fun callbackInterLoaded(adProviderType: String, alias: String, listener: InterListener) = listener.onAdLoaded(adProviderType)
    fun callbackInterFailed(adProviderType: String, alias: String, listener: InterListener, code: Int?, message: String?) = listener.onAdFailed(adProviderType, message)
    fun callbackInterClicked(adProviderType: String, listener: InterListener) = listener.onAdClicked(adProviderType)
    fun callbackInterExpose(adProviderType: String, listener: InterListener) = listener.onAdExpose(adProviderType)
    fun callbackInterClosed(adProviderType: String, listener: InterListener) = listener.onAdClose(adProviderType)

    fun callbackNativeStartRequest(adProviderType: String, alias: String, listener: NativeListener) = listener.onAdStartRequest(adProviderType)
    /**
     * Passes the AxNativeResponse through unchanged.
     */
    fun callbackNativeLoaded(adProviderType: String, alias: String, listener: NativeListener, adResponse: AxNativeResponse) = listener.onAdLoaded(adProviderType, adResponse)
    fun callbackNativeFailed(adProviderType: String, alias: String, listener: NativeListener, code: Int?, message: String?) = listener.onAdFailed(adProviderType, message)
    /**
     * These two take a NativeListener, the type getNativeExpress2AdList receives, and report
     * through the same onAdStartRequest and onAdFailed as the native ones above.
     */
    fun callbackNativeExpressStartRequest(adProviderType: String, alias: String, listener: NativeListener) = listener.onAdStartRequest(adProviderType)
    fun callbackNativeExpressFailed(adProviderType: String, alias: String, listener: NativeListener, code: Int?, message: String?) = listener.onAdFailed(adProviderType, message)
}
