/*
 * Gathers device identifiers, the app's own package details, network state and clipboard access
 * behind static methods, reading from the context held by MiaCommons or UIUtils. The IMEI and MAC
 * address are fetched from system services and then kept in PrefStorage, and the version name and
 * code are memoized in static fields, so later calls skip the system query. Many methods catch
 * exceptions and fall back to an empty string, null, false or 0 instead of throwing, so callers
 * must treat those values as unknown.
 */
package com.mia.commons.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mia.commons.MiaCommons;

import java.io.File;

/**
 * 常用设备信息工具类
 *
 */
public class SystemUtils {

    /**
     * Memoized version name; null means it has not been read yet.
     */
    private static String sAppVersionName;

    /**
     * Memoized version code; 0 means it has not been read yet, so a real code of 0 is looked up
     * again on every call.
     */
    private static int sAppVersionCode;

    public static String getIMEI() {
        String deviceId = PrefStorage.getIMEI();
        try {

            // The hardware query runs only when no IMEI was stored. getDeviceId throws
            // SecurityException without the phone-state permission, which lands in the catch and
            // leaves deviceId as read from storage.
            if (TextUtils.isEmpty(deviceId)) {
                TelephonyManager tm = (TelephonyManager) MiaCommons.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
                // Only a non-empty ID is stored, so an empty answer is retried on the next call.
                if (!TextUtils.isEmpty(deviceId))
                    PrefStorage.saveIMEI(deviceId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null from storage or the device is returned as an empty string.
        return deviceId == null ? "" : deviceId;
    }

    public static String getLocalMacAddress() {
        String macAddress = "";
        try {
            String mac = PrefStorage.getMAC();
            // Same stored-first pattern as getIMEI. Any failure, including a null WifiManager or
            // WifiInfo, is swallowed and yields an empty string.
            if (TextUtils.isEmpty(mac)) {
                WifiManager wifiManager = (WifiManager) MiaCommons.getContext().getSystemService(
                        Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
                if (!TextUtils.isEmpty(mac))
                    PrefStorage.saveMAC(mac);
            }
            if (mac != null)
                macAddress = mac;
        } catch (Exception e) {
        }
        return macAddress;
    }

    public static String getAndroidId() {
        String deviceId = "";
        try {
            // The value from Settings is returned unchanged, so unlike getIMEI it is not
            // normalized when null; an exception leaves the initial empty string.
            deviceId = Settings.Secure.getString(MiaCommons.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return deviceId;
    }

    /**
     * Synchronized so the check and the store of the cached name happen under the class lock. A
     * missing package leaves the cache unset, so the next call tries again.
     */
    public synchronized static String getAppVersionName() {
        if (sAppVersionName != null) {
            return sAppVersionName;
        }
        String versionName = "";

        PackageManager pm = MiaCommons.getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(MiaCommons.getContext().getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            // If versionName is null, null is returned and the cache stays unset.
            versionName = info.versionName;
            sAppVersionName = versionName;
        }
        return versionName;
    }

    public synchronized static int getAppVersionCode() {
        if(sAppVersionCode != 0){
            return sAppVersionCode;
        }

        int versionCode = 0;

        PackageManager pm = MiaCommons.getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(MiaCommons.getContext().getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            versionCode = info.versionCode;
            sAppVersionCode = versionCode;
        }
        return versionCode;
    }

    public static int getAndroidAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Reads a meta-data entry from the app manifest; a null key, a missing package or a missing
     * key each give null.
     */
    public static String getMetaData(String key) {
        if (key == null)
            return null;

        Object value = null;
        try {
            ApplicationInfo ai = MiaCommons
                    .getContext()
                    .getPackageManager()
                    .getApplicationInfo(MiaCommons.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = ai != null ? ai.metaData : null;
            value = bundle != null ? bundle.get(key) : null;
        } catch (NameNotFoundException e) {
        }

        // Non-string values are converted with toString; for example, an integer entry 5 comes
        // back as "5".
        return value != null ? value.toString() : null;
    }

    /**
     * Wi-Fi是否联通
     */
    public static boolean isWifiNetwork() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) UIUtils
                    .getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            // Only the type of the active network is checked, not whether it is connected. Any
            // exception, such as a missing network-state permission, gives false.
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否移动联通
     */
    public static boolean isMobileNetwork() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) UIUtils
                    .getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            if (activeNetwork != null
                    && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 当前网络是否可用
     */
    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) UIUtils
                    .getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            // Unlike the two type checks above, this requires the active network to report
            // isConnected.
            if (activeNetwork != null && activeNetwork.isConnected())
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 复制字符串到粘贴板
     */
    public static void copyText(String value) {
        ClipboardManager clipboardManager = (android.content.ClipboardManager) UIUtils
                .getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard content with value as plain text; nothing is caught here, so
        // failures reach the caller.
        clipboardManager.setText(value);
    }

    public static long getAppInstallTimestamp() {
        long timestamp = 0;
        final PackageManager pm = MiaCommons.getContext().getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(MiaCommons.getContext().getPackageName(), 0);
        } catch (final NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ai != null) {
            // sourceDir is the installed APK path, so the file's last-modified time in
            // milliseconds changes when an update replaces the APK. The result is 0 when the
            // package info or the file cannot be read.
            final String appFile = ai.sourceDir;
            timestamp = new File(appFile).lastModified();
        }
        return timestamp;
    }
}
