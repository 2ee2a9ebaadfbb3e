/*
 * Shows a banner through TogetherAd.pick. The caller's listener is wrapped so that each failure is
 * reported and then retried with the next untried provider, ending in onAdFailedAll.
 */
package com.ax.mylibrary.core.helper

import android.app.Activity
import android.view.ViewGroup
import com.ax.mylibrary.core.TogetherAd
import com.ax.mylibrary.core.listener.BannerListener

/** Shows a banner ad in a container, from the providers registered for ad_banner. */
object AdHelperBanner {
    fun show(activity: Activity, container: ViewGroup, listener: BannerListener) {
        TogetherAd.pick(listener) { type, provider, retry ->
            provider.showBannerAd(activity, type, "ad_banner", container, object : BannerListener by listener {
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    listener.onAdFailed(providerType, failedMsg)
                    // Runs after the caller has seen this provider's failure, so the next
                    // provider's events follow it.
                    retry()
                }
            })
        }
    }
}
