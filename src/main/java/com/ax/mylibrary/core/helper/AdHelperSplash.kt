package com.ax.mylibrary.core.helper

import android.app.Activity
import android.view.ViewGroup
import com.ax.mylibrary.core.TogetherAd
import com.ax.mylibrary.core.listener.SplashListener

/** Loads and shows a splash ad into a container, from the providers registered for ad_splash. */
object AdHelperSplash {
    fun show(activity: Activity, container: ViewGroup, listener: SplashListener) {
        TogetherAd.pick(listener) { type, provider, retry ->
            provider.loadAndShowSplashAd(activity, type, "ad_splash", container, object : SplashListener by listener {
                // Each failing provider is reported, then the next one is tried with the same
                // container. onAdFailedAll comes when none is left.
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    listener.onAdFailed(providerType, failedMsg)
                    retry()
                }
            })
        }
    }
}
