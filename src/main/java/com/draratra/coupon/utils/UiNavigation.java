package com.draratra.coupon.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.draratra.coupon.module.hometab.CategoryProductListActivity;
import com.draratra.coupon.module.hometab.HomeTabActivity;
import com.draratra.coupon.module.hometab.ProductListActivity;
import com.draratra.coupon.module.homepage.RecommendBookListActivity;
import com.draratra.coupon.module.search.SearchActivity;
import com.draratra.coupon.module.webview.WebViewActivity;
import com.draratra.coupon.storage.file.FileUtils;

import java.io.File;

/**
 * Starts the app's screens with the extras each one reads.
 */
public class UiNavigation {

    public static void startHomeActivity(Context context) {
        startActivity(context, new Intent(context, HomeTabActivity.class));
    }

    public static void startSearchActivity(Context context) {
        startActivity(context, new Intent(context, SearchActivity.class));
    }

    public static void startProductListActivity(Context context, String topicId) {
        Intent intent = new Intent(context, ProductListActivity.class);
        // Each extra key must match the name the target activity reads. Renaming the key on one
        // side only leaves the extra unread.
        intent.putExtra("topicId", topicId);
        startActivity(context, intent);
    }

    public static void startCategoryProductListActivity(Context context, String cids, String title) {
        Intent intent = new Intent(context, CategoryProductListActivity.class);
        intent.putExtra("cids", cids);
        intent.putExtra("title", title);
        startActivity(context, intent);
    }

    public static void startRecommendBookList(Context context, String recommendId) {
        Intent intent = new Intent(context, RecommendBookListActivity.class);
        intent.putExtra("recommend_id", recommendId);
        startActivity(context, intent);
    }

    /**
     * A null title lets the page's own title show.
     */
    public static void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        startActivity(context, intent);
    }

    /**
     * Web pages open in WebViewActivity; any other scheme goes to whichever app handles it.
     */
    public static void startActivityWithUri(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // getScheme is null for a url without a scheme. Such a url fails both tests, goes to
        // ACTION_VIEW, and usually ends in the no-handler toast.
        String scheme = Uri.parse(url).getScheme();
        // The comparison ignores case, so HTTPS urls also open in the app.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            startWebViewActivity(context, url, null);
        } else {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * There is no reader screen in the app: the downloaded book of that name in the app folder is
     * handed to a text viewer through the app's FileProvider.
     */
    public static void startReaderActivityByName(Context context, String name) {
        File file = new File(FileUtils.getAppFolder(), name);
        // This authority must equal the provider authority in the manifest. The file must also lie
        // under a path the provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "text/plain");
        // Lets the viewer read the content uri without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(context, intent);
    }

    /**
     * A context that is not an Activity needs a new task; an intent no app handles shows a toast.
     */
    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from the application context without this flag throws
            // AndroidRuntimeException.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MYUtils.showToastMessage("没有可以打开的应用");
        }
    }
}
