/*
 * Builds the addresses and the JSON body the SDK posts to its ad host. HttpUrlManager derives
 * every endpoint from the host in AxAdConfig. HttpUtil gathers slot, app and device fields from
 * the activity, the config and stored preferences into one JSON string.
 */
package com.ax.ad.cpc.http;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.ax.ad.cpc.sdk.AxAdConfig;
import com.ax.ad.cpc.sdk.AxAdManager;
import com.ax.ad.cpc.util.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The addresses of the ad server and the body of an ad request.
 */
public final class UserAgent {

    private UserAgent() {
    }

    public static final class HttpUrlManager {

        /**
         * Where ad requests are posted, on the configured ad host.
         */
        public static String baseUrl() {
            return host() + "ax/ad";
        }

        /**
         * Answers the device's public IP address as plain text.
         */
        public static String getIp() {
            return host() + "ax/ip";
        }

        private static String host() {
            String host = AxAdConfig.getInstance().getHost();
            // Adds a trailing slash only when it is missing, so hosts "h" and "h/" both give
            // "h/ax/ad".
            return host.endsWith("/") ? host : host + "/";
        }
    }

    public static final class HttpUtil {

        /**
         * The JSON body of an ad request for the slot {@code adId}: the slot, the app and the device.
         */
        public static String buildAndroidRequestBody(Activity activity, String adId) throws JSONException {
            AxAdConfig config = AxAdConfig.getInstance();
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Stays empty when the package info cannot be read, so the body still builds.
            String versionName = "";
            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                versionName = info.versionName;
            } catch (Exception e) {
            }
            JSONObject body = new JSONObject();
            // Null ids become empty strings; JSONObject.put with a null value would remove the key
            // instead.
            body.put("adId", adId == null ? "" : adId);
            body.put("app_id", config.getAppId() == null ? "" : config.getAppId());
            body.put("app_name", config.getAppName());
            body.put("package_name", activity.getPackageName());
            body.put("app_version", versionName);
            body.put("sdk_version", AxAdManager.getInstance().getSdkVersion());
            body.put("os", "android");
            body.put("os_version", Build.VERSION.RELEASE);
            body.put("brand", Build.BRAND);
            body.put("model", Build.MODEL);
            body.put("screen_width", metrics.widthPixels);
            body.put("screen_height", metrics.heightPixels);
            body.put("android_id", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            body.put("oaid", config.getOaId());
            // The IP is whatever was stored earlier under real_ip, or empty if nothing was; this
            // method does not fetch it.
            body.put("ip", PreferencesUtils.getString("real_ip", ""));
            // http.agent holds the platform's default HTTP user agent; the value is empty when the
            // property is unset.
            body.put("ua", System.getProperty("http.agent", ""));
            return body.toString();
        }
    }
}
