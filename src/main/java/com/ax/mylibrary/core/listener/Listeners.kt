package com.ax.mylibrary.core.listener

import com.ax.mylibrary.core.entity.AxNativeResponse
import com.qq.e.comm.util.AdError

/** Events every ad request reports; providerType names the provider that answered. */
interface BaseListener {
    fun onAdStartRequest(providerType: String)
    /**
     * With the helpers, each failure is followed by a try of the next provider. This can therefore
     * come several times for one request.
     */
    fun onAdFailed(providerType: String, failedMsg: String?)
    /** Every registered provider failed, or none is registered. */
    fun onAdFailedAll()
}

interface SplashListener : BaseListener {
    fun onAdLoaded(providerType: String)
    fun onAdClicked(providerType: String)
    fun onAdExposure(providerType: String)
    fun onAdDismissed(providerType: String)
}

interface BannerListener : BaseListener {
    fun onAdLoaded(providerType: String)
    fun onAdClicked(providerType: String)
    fun onAdExpose(providerType: String)
    fun onAdClose(providerType: String)
}

interface InterListener : BaseListener {
    fun onAdLoaded(providerType: String)
    fun onAdClicked(providerType: String)
    fun onAdExpose(providerType: String)
    fun onAdClose(providerType: String)
}

interface NativeListener : BaseListener {
    fun onAdLoaded(providerType: String, adResponse: AxNativeResponse)
}

/**
 * These have no events. Providers take them for native express, full video and reward ads.
 */
interface NativeExpressListener

interface FullVideoListener

interface RewardListener

/** Events of a native ad bound to its container. */
interface AxNativeADEventListener {
    fun onADExposed()
    fun onADClicked()
    fun onADError(error: AdError)
    fun onADStatusChanged()
}
