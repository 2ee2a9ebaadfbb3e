/*
 * Tests WebViewActivity, which loads the url extra into a WebView placed as the first child of its
 * container. The WebViewClient and WebChromeClient callbacks are invoked by hand through
 * ShadowWebView. This checks that the progress bar follows page progress, that a received page
 * title fills the header only when no title extra was given, and that back walks the WebView
 * history before closing. A start without a url must finish at once.
 */
package com.draratra.coupon.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;
import com.mia.commons.widget.CommonHeader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends AppTestCase {

    private static final String PAGE = "http://www.shop.example/coupon/g101.html";
    private WebViewActivity activity;

    private WebViewActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // The activity field is set too, so web() and title() read the screen just opened.
        return activity = start(WebViewActivity.class, intent.putExtra("url", url).putExtra("title", title));
    }

    private WebView web() {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    private String title() {
        return ((CommonHeader) activity.findViewById(R.id.commonHeader)).getTitleTextView().getText().toString();
    }

    @Test
    public void pageLoadsWithTitleAndProgressAndBackWalksHistory() {
        open(PAGE, null);
        WebView web = web();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        WebChromeClient chrome = shadow.getWebChromeClient();
        ProgressBar progress = activity.findViewById(R.id.progress);
        // The page start is signalled by hand here, before the progress calls the test checks.
        shadow.getWebViewClient().onPageStarted(web, PAGE, null);
        chrome.onProgressChanged(web, 40);
        // At 40 percent the bar must be visible and show 40.
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        chrome.onReceivedTitle(web, "宽松针织开衫");
        // With no title extra, the page's received title becomes the header text.
        assertEquals("宽松针织开衫", title());
        chrome.onProgressChanged(web, 100);
        // At 100 percent the bar hides.
        assertEquals(View.GONE, progress.getVisibility());

        shadow.pushEntryToHistory(PAGE);
        // With two history entries, the first back press must go back one page rather than close.
        shadow.pushEntryToHistory("http://www.shop.example/coupon/g102.html");
        activity.onBackPressed();
        assertEquals(PAGE, web.getOriginalUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second back press finds nothing left to go back to, and the activity closes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleExtraStaysAndNoUrlCloses() {
        open(PAGE, "优惠券");
        shadowOf(web()).getWebChromeClient().onReceivedTitle(web(), "宽松针织开衫");
        // A title extra wins over the page's own title.
        assertEquals("优惠券", title());
        // A start with a null url must finish right away.
        assertTrue(open(null, null).isFinishing());
    }
}
