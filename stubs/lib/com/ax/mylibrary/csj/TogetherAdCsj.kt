// Stand-in for TogetherAd's CSJ module (com.ax.mylibrary.csj), which wraps an ad SDK that cannot
// be had here: it keeps the ad ids but registers no provider, so CSJ never serves an ad.
package com.ax.mylibrary.csj

import android.content.Context

object TogetherAdCsj {
    /**
     * CSJ ad ids by alias (ad_splash, ad_banner, ...).
     */
    val idMapCsj = mutableMapOf<String, String?>()

    /**
     * Would start the CSJ SDK with its app id and name and register its provider under
     * [adProviderType]; without the SDK there is nothing to start or register.
     */
    fun init(context: Context, adProviderType: String, csjAdAppId: String?, appName: String) {
    }
}
