/*
 * Reads and writes the ad app ids and slot ids of the gdt, csj and ax providers, plus wx_id,
 * through PreferencesUtils. Every key gets the prefix together_, and every getter turns a missing
 * value into an empty string.
 */
package com.ax.mylibrary.core.utils

import com.ax.ad.cpc.util.PreferencesUtils

/** The ad app ids and slot ids of each provider, as the ad config server last gave them. */
object TogetherPreferencesUtils {
    /**
     * Each property has a getter and no backing field, so every access reads from preferences
     * again.
     */
    val gdtAppId get() = get("gdt_app_id")
    val gdtSplashId get() = get("gdt_splash_id")
    val gdtNativeId get() = get("gdt_native_id")
    val gdtBannerId get() = get("gdt_banner_id")
    val gdtInterId get() = get("gdt_inter_id")
    val csjAppId get() = get("csj_app_id")
    val csjSplashId get() = get("csj_splash_id")
    val csjNativeId get() = get("csj_native_id")
    val csjBannerId get() = get("csj_banner_id")
    val csjInterId get() = get("csj_inter_id")
    val axSplashId get() = get("ax_splash_id")
    val axNativeId get() = get("ax_native_id")
    val axBannerId get() = get("ax_banner_id")
    val axInterId get() = get("ax_inter_id")
    val wxId get() = get("wx_id")

    /**
     * Each put writes under the key its getter reads; for example, putGdtAppId writes
     * together_gdt_app_id.
     */
    fun putGdtAppId(id: String) = put("gdt_app_id", id)
    fun putGdtSplashId(id: String) = put("gdt_splash_id", id)
    fun putGdtNativeId(id: String) = put("gdt_native_id", id)
    fun putGdtBannerId(id: String) = put("gdt_banner_id", id)
    fun putGdtInterId(id: String) = put("gdt_inter_id", id)
    fun putCsjAppId(id: String) = put("csj_app_id", id)
    fun putCsjSplashId(id: String) = put("csj_splash_id", id)
    fun putCsjNativeId(id: String) = put("csj_native_id", id)
    fun putCsjBannerId(id: String) = put("csj_banner_id", id)
    fun putCsjInterId(id: String) = put("csj_inter_id", id)
    fun putAxSplashId(id: String) = put("ax_splash_id", id)
    fun putAxNativeId(id: String) = put("ax_native_id", id)
    fun putAxBannerId(id: String) = put("ax_banner_id", id)
    fun putAxInterId(id: String) = put("ax_inter_id", id)
    fun putWxId(id: String) = put("wx_id", id)

    /**
     * The default is an empty string and ?: covers a null return, so callers never get null, and
     * an id that was never saved reads as empty.
     */
    private fun get(key: String): String = PreferencesUtils.getString("together_$key", "") ?: ""
    /**
     * Adds the same together_ prefix as get. Nothing checks the value, so an empty id is stored as
     * given.
     */
    private fun put(key: String, value: String) = PreferencesUtils.putString("together_$key", value)
}
