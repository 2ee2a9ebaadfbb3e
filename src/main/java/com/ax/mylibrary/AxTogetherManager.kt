/*
 * Bootstraps the ad layer: initialize sets up shared helpers and provider weights, then uses
 * stored preferences to decide whether provider SDKs can start right away. Ad configuration comes
 * from a remote request whose JSON response is written into TogetherPreferencesUtils. initSdk and
 * setAdIds then read those stored values, so preferences are the only link between the network
 * callback and SDK setup. When no AX splash id is stored, SDK initialization waits for the first
 * successful response. Otherwise it runs from stored values at once, and the response only
 * refreshes the stored ids and ad id maps. Failed or unparsable responses start a bounded chain of
 * retries.
 */
package com.ax.mylibrary

import android.app.Application
import android.content.Context
import com.ax.ad.cpc.http.AXHttpUtil
import com.ax.ad.cpc.http.HttpListener
import com.ax.ad.cpc.http.NoHttp
import com.ax.ad.cpc.http.rest.Response
import com.ax.ad.cpc.sdk.ContextHolder
import com.ax.ad.cpc.util.LogUtils
import com.ax.ad.cpc.util.PreferencesUtils
import com.ax.ad.cpc.util.StringUtils
import com.ax.mylibrary.ax.TogetherAdAx
import com.ax.mylibrary.core.TogetherAd
import com.ax.mylibrary.core.utils.TogetherPreferencesUtils
import com.ax.mylibrary.csj.TogetherAdCsj
import com.ax.mylibrary.gdt.TogetherAdGdt
import org.json.JSONObject

/**
 * 初始化config
 */

class AxTogetherManager {
    companion object {
        /**
         * Base address passed to TogetherAdAx.init; initialize replaces it only when given a
         * non-empty host.
         */
        private var host = "http://ads.example/"
        /**
         * Upper bound on the retry counter: calls with count 0 through 3 send a request, so one
         * chain makes at most four config requests.
         */
        private const val maxCount = 3
        fun initialize(context: Context, host: String) {
            if (!StringUtils.isEmpty(host)) {
                this.host = host
            }
            // Shared helpers are set up before any preference read or request made later in this
            // method.
            ContextHolder.init(context);
            PreferencesUtils.initPrefs(context.applicationContext);
            NoHttp.initialize(context.applicationContext as Application)
            // Insertion-ordered map from type key to weight, GDT 1, AX 3, CSJ 3, rebuilt on every
            // initialize call.
            TogetherAd.publicProviderRatio = linkedMapOf(
                    AdProviderType.GDT.type to AdProviderType.GDT.rate,
                    AdProviderType.AX.type to AdProviderType.AX.rate,
                    AdProviderType.CSJ.type to AdProviderType.CSJ.rate
            )
            // Only the stored AX splash id is checked; the other stored ids are not consulted for
            // this decision.
            val hasId = !StringUtils.isEmpty(TogetherPreferencesUtils.axSplashId)
            // 没有存储的id时,请求配置成功后再初始化sdk
            updateConfigId(context, context.packageName, !hasId)
            // Without a stored id, initSdk and setAdIds are skipped here; the success callback
            // performs both later.
            if (!hasId) {
                return
            }
            // With stored ids, SDKs start now from cached values, before the request's response
            // arrives.
            initSdk(context)
            //根据存储的id设置默认的广告id
            setAdIds()
        }

        /**
         * 读取广告商的appid进行初始化sdk
         */
        private fun initSdk(context: Context) {
            // The CSJ and GDT SDKs are initialized only when a non-empty app id is stored; an
            // empty id skips that provider.
            val csjAppId = TogetherPreferencesUtils.csjAppId
            if (!StringUtils.isEmpty(csjAppId)) {
                TogetherAdCsj.init(context, AdProviderType.CSJ.type, csjAppId, "")
            }
            val gdtAppId = TogetherPreferencesUtils.gdtAppId
            if (!StringUtils.isEmpty(gdtAppId)) {
                TogetherAdGdt.init(context, AdProviderType.GDT.type, gdtAppId)
            }
            val wxId = TogetherPreferencesUtils.wxId
            // AX is initialized unconditionally, with an empty string argument, the current host
            // and the stored wxId, which may itself be empty.
            TogetherAdAx.init(context, AdProviderType.AX.type, "", host, wxId)
        }

        /**
         * 设置广告id
         */
        private fun setAdIds() {
            //设置穿山甲的id
            TogetherAdCsj.idMapCsj["ad_splash"] = TogetherPreferencesUtils.csjSplashId
            // Stored values are copied as-is into each provider's map under the same four keys,
            // without the emptiness check initSdk applies, and each call overwrites earlier
            // entries.
            TogetherAdCsj.idMapCsj["ad_native_simple"] = TogetherPreferencesUtils.csjNativeId
            TogetherAdCsj.idMapCsj["ad_banner"] = TogetherPreferencesUtils.csjBannerId
            TogetherAdCsj.idMapCsj["ad_inter"] = TogetherPreferencesUtils.csjInterId

            //设置腾讯的id
            TogetherAdGdt.idMapGDT["ad_splash"] = TogetherPreferencesUtils.gdtSplashId
            TogetherAdGdt.idMapGDT["ad_native_simple"] = TogetherPreferencesUtils.gdtNativeId
            TogetherAdGdt.idMapGDT["ad_banner"] = TogetherPreferencesUtils.gdtBannerId
            TogetherAdGdt.idMapGDT["ad_inter"] = TogetherPreferencesUtils.gdtInterId

            //设置ax的id
            TogetherAdAx.idMapAx["ad_splash"] = TogetherPreferencesUtils.axSplashId
            TogetherAdAx.idMapAx["ad_native_simple"] = TogetherPreferencesUtils.axNativeId
            TogetherAdAx.idMapAx["ad_banner"] = TogetherPreferencesUtils.axBannerId
            TogetherAdAx.idMapAx["ad_inter"] = TogetherPreferencesUtils.axInterId
        }

        /**
         * 更新配置id
         */
        private fun updateConfigId(context: Context, bundle: String, isInit: Boolean, count: Int = 0) {
            // For example, counts 0, 1, 2 and 3 each send a request, while the call with count 4
            // returns without one.
            if (count > maxCount) return
            AXHttpUtil.requestWithoutEnc("http://config.example/getApp?apppackage=$bundle", object : HttpListener<String>() {
                override fun onSuccess(what: Int, response: Response<String>) {
                    val result = response.get()
                    LogUtils.e("请求: " + response.get())
                    try {
                        // A body that is not a JSON object throws here and lands in the catch,
                        // which retries.
                        val jsonObject = JSONObject(result)
                        // Each section is optional: a missing object skips its writes and keeps
                        // older stored values, while missing keys inside a present section are
                        // stored as empty strings.
                        val gdtAd = jsonObject.optJSONObject("gdtAd")
                        gdtAd?.apply {
                            val axAppid = this.optString("axAppid", "")
                            val axSplash = this.optString("axSplash", "")
                            val axNative = this.optString("axNative", "")
                            val axBanner = this.optString("axBanner", "")
                            val axInter = this.optString("axInter", "")
                            // The GDT section is read with the same ax-prefixed field names used
                            // by the other sections.
                            TogetherPreferencesUtils.putGdtAppId(axAppid)
                            TogetherPreferencesUtils.putGdtSplashId(axSplash)
                            TogetherPreferencesUtils.putGdtBannerId(axBanner)
                            TogetherPreferencesUtils.putGdtInterId(axInter)
                            TogetherPreferencesUtils.putGdtNativeId(axNative)
                        }
                        val csjAd = jsonObject.optJSONObject("csjAd")
                        csjAd?.apply {
                            val axAppid = this.optString("axAppid", "")
                            val axSplash = this.optString("axSplash", "")
                            val axNative = this.optString("axNative", "")
                            val axBanner = this.optString("axBanner", "")
                            val axInter = this.optString("axInter", "")
                            TogetherPreferencesUtils.putCsjAppId(axAppid)
                            TogetherPreferencesUtils.putCsjSplashId(axSplash)
                            TogetherPreferencesUtils.putCsjBannerId(axBanner)
                            TogetherPreferencesUtils.putCsjInterId(axInter)
                            TogetherPreferencesUtils.putCsjNativeId(axNative)
                        }
                        val wxId = jsonObject.optJSONObject("wxId")
                        wxId?.apply {
                            val id = this.optString("wxId", "")
                            TogetherPreferencesUtils.putWxId(id)
                        }
                        val axId = jsonObject.optJSONObject("axId")
                        axId?.apply {
                            val axSplash = this.optString("axSplash", "")
                            val axNative = this.optString("axNative", "")
                            val axBanner = this.optString("axBanner", "")
                            val axInter = this.optString("axInter", "")
                            // axWeChat overwrites any wxId written from the wxId section above,
                            // because this block runs after it.
                            val wxId = this.optString("axWeChat", "")
                            TogetherPreferencesUtils.putAxSplashId(axSplash)
                            TogetherPreferencesUtils.putAxNativeId(axNative)
                            TogetherPreferencesUtils.putAxInterId(axInter)
                            TogetherPreferencesUtils.putAxBannerId(axBanner)
                            TogetherPreferencesUtils.putWxId(wxId)
                        }
                        // Only the first-run path initializes SDKs here; otherwise initialize
                        // already started them.
                        if (isInit) {
                            initSdk(context)
                        }
                        // The ad id maps are refreshed after every successful parse.
                        setAdIds()
                    } catch (e: Exception) {
                        updateConfigId(context, bundle, isInit, count + 1)
                    }
                }

                override fun onFailure(what: Int, response: Response<String>) {
                    LogUtils.e("请求: " + response.get())
                    // A failed request retries immediately, with no delay, under the same bounded
                    // count.
                    updateConfigId(context, bundle, isInit, count + 1)
                }
            }
            )
        }
    }
}
