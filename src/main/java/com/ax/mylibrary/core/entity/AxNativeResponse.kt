package com.ax.mylibrary.core.entity

import android.view.ViewGroup
import com.ax.ad.cpc.model.AxNativeModel
import com.ax.ad.cpc.sdk.AxNativeAd
import com.ax.mylibrary.core.listener.AxNativeADEventListener

/** A loaded native ad: its texts and images for the app to lay out, and the ad model behind it. */
class AxNativeResponse {
    var title: String? = null
    var desc: String? = null
    /**
     * Starts as an empty list, not null.
     */
    var imageUrl: List<String>? = ArrayList()
    private var mModel: AxNativeModel? = null

    fun setAxNativeModel(model: AxNativeModel) {
        mModel = model
    }

    /** Lets the ad model report the impression when [container] shows and handle its clicks. */
    fun setAxNativeADEventListener(container: ViewGroup, listener: AxNativeADEventListener) {
        // Does nothing until setAxNativeModel has been called. Only shows and clicks reach the
        // listener from here.
        mModel?.setAdEventListener(container, object : AxNativeAd.AdInteractionListener {
            override fun onAdShow() = listener.onADExposed()
            override fun onAdClicked() = listener.onADClicked()
        })
    }
}
