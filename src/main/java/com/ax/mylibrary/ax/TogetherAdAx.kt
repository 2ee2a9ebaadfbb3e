package com.ax.mylibrary.ax

import android.content.Context
import com.ax.ad.cpc.sdk.AxAdConfig
import com.ax.ad.cpc.sdk.AxAdSdk
import com.ax.mylibrary.ax.provider.AxProvider
import com.ax.mylibrary.core.TogetherAd

/** Registers the Ax provider and starts the Ax SDK. */
object TogetherAdAx {
    /** Ax ad slot id by alias (ad_splash, ad_banner, ad_inter, ad_native_simple). */
    val idMapAx = HashMap<String, String>()

    fun init(context: Context, adProviderType: String, appId: String, host: String, wxId: String) {
        // Registered under adProviderType; the helpers pick it only once publicProviderRatio gives
        // that type a weight above 0.
        TogetherAd.mProviders[adProviderType] = AxProvider()
        AxAdConfig.getInstance().setHost(host)
        AxAdConfig.getInstance().setAppId(appId)
        AxAdSdk.initialize(context, wxId)
    }
}
