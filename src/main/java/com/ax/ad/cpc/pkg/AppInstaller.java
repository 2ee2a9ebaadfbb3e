/*
 * Opens the system package installer on a downloaded APK. The file is shared as a content URI from
 * the app's FileProvider, and a single instance keeps the application context.
 */
package com.ax.ad.cpc.pkg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ax.ad.cpc.util.LogUtils;

import java.io.File;

/**
 * Hands a downloaded .apk to the system installer, through the app's FileProvider
 * ({@code <package>.fileprovider}, whose paths hold the download folder of FileSystem).
 */
public class AppInstaller {
    private static AppInstaller sInstance;
    private final Context mContext;

    private AppInstaller(Context context) {
        // Keeping the application context lets the singleton outlive any screen; the context of
        // the first caller is the one kept.
        mContext = context.getApplicationContext();
    }

    public static synchronized AppInstaller getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppInstaller(context);
        }
        return sInstance;
    }

    public void install(File apk) {
        try {
            // getUriForFile throws when the file lies outside the provider's configured paths; the
            // catch below only logs that.
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed to start an activity from a context that is not an activity, and
            // the read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // A failure to start the installer is only logged, and the caller is not told.
            LogUtils.e("install failed: " + e.getMessage());
        }
    }
}
