/*
 * Opens urls outside the app and calls lists of tracker urls.
 */
package com.ax.ad.cpc.util;

import android.content.Intent;
import android.net.Uri;

import com.ax.ad.cpc.http.AXHttpUtil;
import com.ax.ad.cpc.sdk.ContextHolder;

import java.util.List;

public class WebUtil {

    /**
     * Opens {@code url} in the browser.
     */
    public static void openBrowser(String url) {
        // A null or empty url does nothing.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // A missing browser or a null global context ends in the catch and is only logged.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the start comes from the application context, not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextHolder.getGlobalAppContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.e("openBrowser failed: " + e.getMessage());
        }
    }

    /**
     * Calls each tracker url.
     */
    public static void reportUrl(List<String> urls) {
        // A null list is ignored; each url goes to AXHttpUtil.requestWithoutEnc in list order.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            AXHttpUtil.requestWithoutEnc(url);
        }
    }
}
