/*
 * Adapts the AxAdSdk loader to the BaseAdProvider contract. Each request method builds an AdSlot
 * and resolves the ad id by alias from TogetherAdAx.idMapAx. It then asks the SDK's ad manager for
 * a new loader and turns that loader's asynchronous callbacks into the base class's callback
 * helpers (start request, loaded, failed, exposed, clicked, closed or dismissed). Results reach
 * the caller only through the listener passed in. Splash and banner views are added to the
 * caller's container on load and removed from it when the ad ends.
 */
package com.ax.mylibrary.ax.provider

import android.app.Activity
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.ax.ad.cpc.config.ADType
import com.ax.ad.cpc.model.AxNativeModel
import com.ax.ad.cpc.sdk.AdSlot
import com.ax.ad.cpc.sdk.AxAdSdk
import com.ax.ad.cpc.sdk.AxBannerAd
import com.ax.ad.cpc.sdk.AxInteractionAd
import com.ax.ad.cpc.sdk.AxLoader
import com.ax.ad.cpc.sdk.AxSplashAd
import com.ax.ad.cpc.util.StringUtils
import com.ax.mylibrary.ax.TogetherAdAx
import com.ax.mylibrary.core.custom.splashSkip.BaseSplashSkipView
import com.ax.mylibrary.core.entity.AxNativeResponse
import com.ax.mylibrary.core.listener.BannerListener
import com.ax.mylibrary.core.listener.FullVideoListener
import com.ax.mylibrary.core.listener.InterListener
import com.ax.mylibrary.core.listener.NativeExpressListener
import com.ax.mylibrary.core.listener.NativeListener
import com.ax.mylibrary.core.listener.RewardListener
import com.ax.mylibrary.core.listener.SplashListener
import com.ax.mylibrary.core.provider.BaseAdProvider

open class AxProvider : BaseAdProvider(){
    /**
     * Process-wide holder, since a nested object is a singleton shared by every AxProvider
     * instance. loadAndShowSplashAd resets customSkipView to null on click, skip, time-over and
     * image-load error.
     */
    object Splash {
        var maxFetchDelay = 4000
        var customSkipView: BaseSplashSkipView? = null
    }
    /**
     * Used as the Log.d tag in the splash paths; it starts null and nothing in this class assigns
     * it.
     */
    internal var mAxProviderTAG: String? = null
    /**
     * Written by loadAndShowSplashAd and not read in this class; reading it before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdProviderType: String
    /**
     * Set together with mAdProviderType on each splash request, so a later splash request on the
     * same instance overwrites the earlier listener.
     */
    private lateinit var mListener: SplashListener
    private var mTimer: CountDownTimer? = null

    /**
     * Every failure path (SDK error, timeout, null ad, image-load error) goes to
     * callbackInterFailed, with code null or 0 and a message.
     */
    override fun requestInterAd(activity: Activity, adProviderType: String, alias: String, listener: InterListener) {
        val slot = AdSlot()
        // If an alias is missing from idMapAx this yields null, and it is handed to the SDK
        // unchanged.
        slot.adId = TogetherAdAx.idMapAx[alias]
        val adNative = AxAdSdk.getAdManager().createAdNative()
        adNative.loadInteractionAd(activity, slot, object : AxLoader.InteractionAdListener {
            override fun onError(errorMsg: String?) {
                callbackInterFailed(adProviderType, alias, listener, code = null, message = errorMsg)
            }

            override fun onTimeOut() {
                callbackInterFailed(adProviderType, alias, listener, code = null, message = "请求超时了")
            }

            override fun onStart() {
                callbackInterStartRequest(adProviderType, alias, listener)

            }

            override fun onInteractionAdLoad(ad: AxInteractionAd?) {
                if (ad == null) {
                    callbackInterFailed(adProviderType, alias, listener, code = null, message = "请求成功，但是返回的广告为null")
                    return
                }
                // The interaction listener is attached before callbackInterLoaded. A caller that
                // shows the ad from its loaded callback therefore already has exposure, click and
                // close routed.
                ad.setInteractionListener(object :AxInteractionAd.AdInteractionListener{
                    override fun onAdClicked(view: View, type: ADType) {
                         callbackInterClicked(adProviderType,listener)
                    }

                    override fun onLoadImgError(msg: String) {
                        // This can fire after callbackInterLoaded has run, so a listener may
                        // receive loaded first and failed afterwards, with code 0.
                        callbackInterFailed(adProviderType, alias, listener, code = 0, message = msg,)
                    }

                    override fun onAdShow(view: View, type: ADType) {
                        callbackInterExpose(adProviderType,listener)
                    }

                    override fun onAdClose() {
                            callbackInterClosed(adProviderType,listener)
                    }

                })
                callbackInterLoaded(adProviderType, alias, listener)
            }
        })

    }

    /**
     * Reports start and then failure at once on the caller's thread without contacting the SDK.
     * For this provider, splash ads only come from loadAndShowSplashAd.
     */
    override  fun loadOnlySplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: SplashListener
    ) {
        callbackSplashStartRequest(adProviderType, alias, listener)
        callbackSplashFailed(adProviderType, alias, listener, code = null, message = "暗香开屏不支持加载和展示分开")
        Log.d(mAxProviderTAG, "loadOnlySplashAd---------" + adProviderType)
    }
    /**
     * Loads and shows in one step. The SDK's splash view goes into the given container as soon as
     * it loads, and the dismiss callback fires on skip or time-over.
     */
    override  fun loadAndShowSplashAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup, listener: SplashListener) {
        val axSlot = AdSlot()
        axSlot.setAdId(TogetherAdAx.idMapAx[alias])
        axSlot.setTimingNum(5)
        mAdProviderType = adProviderType
        mListener = listener
        val adNative = AxAdSdk.getAdManager().createAdNative()
        adNative.loadSplashAd(activity, axSlot, object : AxLoader.SplashAdListener{
            override fun onError(message: String?) {
                callbackSplashFailed(adProviderType, alias, listener, code = 0, message = message,)
                Log.d(mAxProviderTAG, "onError---------" + adProviderType)
            }

            override fun onTimeOut() {
                callbackSplashFailed(adProviderType, alias, listener, code = null, message = "请求超时了")
                Log.d(mAxProviderTAG, "onTimeOut---------" + adProviderType)
            }

            override  fun onStart() {
                callbackSplashStartRequest(adProviderType, alias, listener)
            }

            override fun onSplashAdLoad(ad: AxSplashAd?) {

                if (ad == null){
                    callbackSplashFailed(adProviderType, alias, listener, code = null, message = "请求成功，但是返回的广告为null")
                    Log.d(mAxProviderTAG, "onSplashAdLoad---------" + adProviderType)
                    return
                }
                // The view is appended to whatever the container already holds. The later
                // removeAllViews calls clear every child, not only this splash view.
                container.addView(ad.splashView)
                // Loaded is reported after the view is in the container but before the interaction
                // listener is set.
                callbackSplashLoaded(adProviderType, alias, listener)
                ad.setSplashInteractionListener(object : AxSplashAd.AdInteractionListener{
                    // A click only clears the shared skip view and reports the click; the
                    // container is left as is, and dismissal still comes from onAdSkip or
                    // onAdTimeOver.
                    override fun onAdClicked(view: View, type: Int) {

                        Splash.customSkipView = null
                        callbackSplashClicked(adProviderType,listener)
                    }

                    override fun onAdShow(view: View?, type: ADType?) {
                        callbackSplashExposure(adProviderType,listener)
                    }

                    // Skip and time-over do the same three things in a different order: clear the
                    // container, reset the shared skip view, report dismiss.
                    override fun onAdSkip() {
                        container.removeAllViews()
                        Splash.customSkipView = null
                        callbackSplashDismiss(adProviderType,listener)
                    }

                    override fun onAdTimeOver() {
                        Splash.customSkipView = null
                        container.removeAllViews()
                            callbackSplashDismiss(adProviderType,listener)
                    }

                    // Reported as a failure with code 0 after loaded has already been reported;
                    // the container is not cleared here.
                    override fun onLoadImgError(msg: String) {
                        Splash.customSkipView = null
                        //展示失败
                        callbackSplashFailed(adProviderType, alias, listener, code = 0, message = msg,)
                        Log.d(mAxProviderTAG, "onLoadImgError---------" + adProviderType)
                    }
                })
            }
        })



    }
    override  fun showInterAd(activity: Activity) {

    }

    override  fun getNativeExpressAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        adCount: Int,
        listener: NativeExpressListener
    ) {

    }

    /**
     * An overload taking NativeListener rather than an override. It reports start and then failure
     * at once without contacting the SDK.
     */
    fun getNativeExpressAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        adCount: Int,
        listener: NativeListener
    ) {
        callbackNativeExpressStartRequest(adProviderType, alias, listener)
        callbackNativeExpressFailed(adProviderType, alias, listener, code = null, message = "暗香不支持原生模板类型广告")
    }

    /**
     * maxCount is not used: each request yields at most one AxNativeModel, which is wrapped into a
     * single AxNativeResponse.
     */
    override  fun getNativeAd(activity: Activity, adProviderType: String, alias: String, maxCount: Int, listener: NativeListener) {

        val slot = AdSlot()
        slot.adId = TogetherAdAx.idMapAx[alias]
        val adNative = AxAdSdk.getAdManager().createAdNative()

        adNative.loadNativeAd(activity, slot, object : AxLoader.NativeAdListener{
            override fun onStart() {
                callbackNativeStartRequest(adProviderType, alias, listener)
            }

            override fun onNativeAdLoad(model: AxNativeModel?) {
                if (model == null){
                    callbackNativeFailed(adProviderType, alias, listener, code = null, message = "请求成功，但是返回的list为空")
                    return
                }else{
                    // The raw model is kept on the response through setAxNativeModel alongside the
                    // copied title, description and image URLs.
                    val response = AxNativeResponse()
                    response.title=model.adTitle
                    response.desc=model.adDesc
                    // Every image is kept and null URLs become empty strings, so the list length
                    // matches imgInfos. For example, URLs a, null, c give ["a", "", "c"].
                    response.imageUrl =model.imgInfos.map { it.url ?: "" }
                    response.setAxNativeModel(model)
                    callbackNativeLoaded(adProviderType, alias, listener, response)
                }

            }

            override fun onError(message: String?) {
                callbackNativeFailed(adProviderType, alias, listener, code = 0, message = message,)
            }

            override fun onTimeOut() {
                callbackNativeFailed(adProviderType, alias, listener, code = null, message = "请求超时了")
            }
        })

    }
    /**
     * The ad id comes from the adId argument rather than only from the alias map. adCount is not
     * used, and at most one response is delivered.
     */
    override  fun getNativeExpress2AdList(
        adId: String,
        activity: Activity,
        adProviderType: String,
        alias: String,
        adCount: Int,
        listener: NativeListener
    ) {
        val slot = AdSlot()
        var adID = ""
        // Fall back to the configured id for this alias when none is passed in
        if (StringUtils.isEmpty(adId)) {
            // With adId empty, an alias mapped to "x" gives "x", while an unmapped alias or an
            // empty mapped value gives "". The ?: "" only satisfies the nullable map lookup.
            adID = if (StringUtils.isEmpty(TogetherAdAx.idMapAx.get(alias))) {
                ""
            } else {
                TogetherAdAx.idMapAx.get(alias) ?: ""
            }
        } else {
            adID = adId
        }
        slot.adId = adID
        val adNative = AxAdSdk.getAdManager().createAdNative()
        adNative.loadNativeAd(activity,slot,object : AxLoader.NativeAdListener{
            override fun onStart() {
                callbackNativeStartRequest(adProviderType, alias, listener)
            }

            override fun onNativeAdLoad(model: AxNativeModel?) {
                if(model == null){
                    callbackNativeFailed(adProviderType, alias, listener, code = 0, message = model,)
                    return
                }

                val response = AxNativeResponse()
                response.title=model.adTitle
                response.desc=model.adDesc
                // Unlike getNativeAd, only the first image URL is kept, as a one-element list.
                // When there are no images, imageUrl is not assigned and keeps the default of
                // AxNativeResponse.
                if (model.imgInfos.size > 0){
                    val list = ArrayList<String>()
                    list.add(model.imgInfos[0].url ?: "")
                    response.imageUrl =list
                }
                response.setAxNativeModel(model)
                callbackNativeLoaded(adProviderType, alias, listener, response)
            }

            override fun onError(message: String?) {
                callbackNativeFailed(adProviderType, alias, listener, code = 0, message = message,)
            }

            override fun onTimeOut() {
                callbackNativeFailed(adProviderType, alias, listener, code = null, message = "请求超时了")
            }
        })
    }

    override fun destroyNativeAd(adObject: Any) {

    }
    override fun pauseNativeAd(adObject: Any) {

    }
    override fun resumeNativeAd(adObject: Any) {

    }
    override fun nativeAdIsBelongTheProvider(adObject: Any): Boolean {
        return false
    }
    override  fun destroyNativeExpressAd(adObject: Any) {

    }
    override fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean {
        return false
    }
    override fun destroyNativeExpress2Ad(adObject: Any) {

    }
    /**
     * Returns true for any AxNativeResponse, the type that both getNativeAd and
     * getNativeExpress2AdList deliver. The other ownership checks in this class return false.
     */
    override fun nativeExpress2AdIsBelongTheProvider(adObject: Any): Boolean {
        return adObject is AxNativeResponse
    }
    override fun destroyInterAd() {

    }
    /**
     * Unlike the interstitial path, loaded is reported before the banner view is added and before
     * the interaction listener is attached.
     */
    override fun showBannerAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup,listener: BannerListener) {
        val slot = AdSlot()
        slot.adId = TogetherAdAx.idMapAx[alias]
        slot.setTimingNum(0)
        val adNative = AxAdSdk.getAdManager().createAdNative()
        adNative.loadBannerAd(activity, slot, object : AxLoader.BannerAdListener{
            override fun onError(message: String?) {
                callbackBannerFailed(adProviderType, alias, listener, code = null, message = message)
            }

            override fun onTimeOut() {
                callbackBannerFailed(adProviderType, alias, listener, code = null, message = "请求超时了")
            }

            override fun onStart() {
                callbackBannerStartRequest(adProviderType, alias, listener)
            }

            override fun onBannerAdLoad(ad: AxBannerAd?) {
                    if (ad == null){
                        callbackBannerFailed(adProviderType, alias, listener, code = null, message = "请求成功，但是返回的广告为null")
                        return
                    }
                callbackBannerLoaded(adProviderType, alias, listener)
                // As with the splash, the banner view is appended to the container's existing
                // children.
                container.addView(ad.bannerView)
                ad.setBannerListener(object : AxBannerAd.AdInteractionListener{
                    override fun onAdClicked(view: View, type: ADType) {
                        callbackBannerClicked(adProviderType,listener)
                    }

                    override fun onAdShow(view: View, type: ADType) {
                        callbackBannerExpose(adProviderType,listener)
                    }

                override fun onAdClose() {
                    // Removes every child of the container, not just the banner view, before
                    // reporting the close.
                    container.removeAllViews()
                    callbackBannerClosed(adProviderType,listener)
                }

                    override fun onLoadImgError(msg: String) {

                    }
                })
            }

        })
    }

    override fun destroyBannerAd() {

    }

    override fun showFullVideoAd(activity: Activity) {

    }

    override fun showRewardAd(activity: Activity): Boolean {
        return false
    }

    override fun showSplashAd(container: ViewGroup):Boolean{
        return false
    }

    override    fun requestFullVideoAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: FullVideoListener
    ) {
    }

    override   fun requestRewardAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: RewardListener
    ) {
    }
}
