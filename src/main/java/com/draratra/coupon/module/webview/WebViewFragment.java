/*
 * Hosts one WebView created in code, loads the url stored in its arguments by newInstance, and
 * forwards page events to the WebViewActionListener set by its holder. A WebViewClient reports
 * page start, page finish and history changes. A WebChromeClient reports title, progress and close
 * requests, and catches prompt() calls that carry the result prefix; this is how
 * evaluateJsWithPrompt returns script values. The WebView exists from onCreateView to
 * onDestroyView. canGoBack, goBack, getTitle and evaluateJsWithPrompt check it for null, so
 * outside that span they do nothing or return false or null.
 */
package com.draratra.coupon.module.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows one web page in a WebView and reports its loading, title, progress and close requests to
 * the WebViewActionListener.
 */
public class WebViewFragment extends Fragment {

    /**
     * Key under which newInstance stores the page url in the fragment's arguments.
     */
    private static final String ARG_URL = "url";
    /**
     * Prefix of the prompt message that carries a script result back from the page.
     */
    private static final String JS_RESULT_PROMPT = "mia_js_result:";

    /**
     * Set by WebViewActivity from its intent; the page here has no pull-to-refresh.
     */
    public boolean isPtrEnabled = true;

    private WebView mWebView;
    /**
     * May be null. Every callback checks it, so events that happen before setActionListener are
     * dropped.
     */
    private WebViewActionListener mActionListener;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setActionListener(WebViewActionListener listener) {
        mActionListener = listener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        // JavaScript is needed for evaluateJsWithPrompt; DOM storage lets pages use localStorage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mActionListener != null) {
                    mActionListener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mActionListener != null) {
                    mActionListener.onPageFinished(url);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (mActionListener != null) {
                    mActionListener.onPageChanged(url);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mActionListener != null) {
                    // view.getUrl() pairs the title with the page's current url.
                    mActionListener.onReceivedTitle(view.getUrl(), title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mActionListener != null) {
                    mActionListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                if (mActionListener != null) {
                    mActionListener.onCloseWindow();
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Other prompts return false, so the WebView shows its default prompt dialog for
                // them.
                if (message == null || !message.startsWith(JS_RESULT_PROMPT)) {
                    return false;
                }
                // confirm() answers the page's prompt() at once, so no dialog appears and the
                // script carries on.
                result.confirm();
                if (mActionListener != null) {
                    // Example: message "mia_js_result:abc" with default value "hello" gives
                    // onJsResult("abc", "hello").
                    mActionListener.onJsResult(message.substring(JS_RESULT_PROMPT.length()), defaultValue);
                }
                return true;
            }
        });
        // A missing or empty url loads nothing and leaves a blank WebView.
        String url = getArguments().getString(ARG_URL);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After destroy, the field is nulled so the null checks in the public methods turn later
        // calls into no-ops.
        mWebView.destroy();
        mWebView = null;
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public String getTitle() {
        return mWebView == null ? null : mWebView.getTitle();
    }

    /**
     * Runs js in the page and hands its result, as a string, to onJsResult with code. The result
     * comes back through a prompt() that the chrome client catches.
     */
    public void evaluateJsWithPrompt(String code, String js) {
        if (mWebView != null) {
            // Example: code "t1" and js "document.title" build
            // javascript:prompt('mia_js_result:t1', String(document.title)). The title becomes the
            // prompt's default value, which onJsPrompt passes to onJsResult along with "t1".
            // Because code sits inside single quotes, it must not contain a quote itself.
            mWebView.loadUrl("javascript:prompt('" + JS_RESULT_PROMPT + code + "', String(" + js + "))");
        }
    }

    /**
     * What the page reports to the screen that holds this fragment.
     */
    public interface WebViewActionListener {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onPageChanged(String url);

        void onReceivedTitle(String url, String title);

        void onProgressChanged(int newProgress);

        /**
         * requestCode is the code given to evaluateJsWithPrompt; value is the script's result as a
         * string.
         */
        void onJsResult(String requestCode, String value);

        void onCloseWindow();
    }
}
