package com.ax.ad.cpc.util;

import com.ax.ad.cpc.model.ClickTouchBean;

public class UrlParseUtils {

    /**
     * Fills the click position into the tracker url's macros __DOWN_X__, __DOWN_Y__, __UP_X__ and
     * __UP_Y__.
     */
    public static String replaceClick(String url, ClickTouchBean bean) {
        // Without a click position the url passes unchanged, macros left in.
        if (url == null || bean == null) {
            return url;
        }
        // Every occurrence of each macro is replaced; the numbers are pixels within the view.
        return url.replace("__DOWN_X__", String.valueOf(bean.downX))
                .replace("__DOWN_Y__", String.valueOf(bean.downY))
                .replace("__UP_X__", String.valueOf(bean.upX))
                .replace("__UP_Y__", String.valueOf(bean.upY));
    }
}
