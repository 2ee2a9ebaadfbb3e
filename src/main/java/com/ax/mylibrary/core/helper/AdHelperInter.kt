/*
 * Requests an interstitial through TogetherAd.pick under the ad_inter alias. A failing provider is
 * reported, then the next untried one is asked, until onAdFailedAll. Loading does not show the ad.
 */
package com.ax.mylibrary.core.helper

import android.app.Activity
import com.ax.mylibrary.core.TogetherAd
import com.ax.mylibrary.core.listener.InterListener

/** Requests an interstitial ad from the providers registered for ad_inter. */
class AdHelperInter(private val activity: Activity, private val listener: InterListener) {
    fun load() {
        TogetherAd.pick(listener) { type, provider, retry ->
            provider.requestInterAd(activity, type, "ad_inter", object : InterListener by listener {
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    listener.onAdFailed(providerType, failedMsg)
                    retry()
                }
            })
        }
    }
}
