// Stand-in for TogetherAd's GDT module (com.ax.mylibrary.gdt), which wraps an ad SDK that cannot
// be had here: it keeps the ad ids but registers no provider, so GDT never serves an ad.
package com.ax.mylibrary.gdt

import android.content.Context

object TogetherAdGdt {
    /**
     * GDT ad ids by alias (ad_splash, ad_banner, ...).
     */
    val idMapGDT = mutableMapOf<String, String?>()

    /**
     * Would start the GDT SDK and register its provider under [adProviderType]; without the SDK
     * there is nothing to start or register.
     */
    fun init(context: Context, adProviderType: String, gdtAdAppId: String?) {
    }
}
