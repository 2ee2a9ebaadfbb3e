/*
 * Asks TogetherAd.pick for one native ad under ad_native_simple. An empty adId is passed, so the
 * alias decides the slot.
 */
package com.ax.mylibrary.core.helper

import android.app.Activity
import com.ax.mylibrary.core.TogetherAd
import com.ax.mylibrary.core.listener.NativeListener

/** Requests one native ad from the providers registered for ad_native_simple. */
class AdHelperNativePro(private val activity: Activity) {
    fun getNative(listener: NativeListener) {
        TogetherAd.pick(listener) { type, provider, retry ->
            provider.getNativeExpress2AdList("", activity, type, "ad_native_simple", 1, object : NativeListener by listener {
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    listener.onAdFailed(providerType, failedMsg)
                    // The failure is reported first, then pick moves to a provider not yet tried,
                    // so each provider is asked at most once per call.
                    retry()
                }
            })
        }
    }
}
