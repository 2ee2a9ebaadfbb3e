// Stand-in for the app updater library com.azhon.appupdate (not on Maven Central): the Builder
// options the app sets, an update dialog and a plain HTTP download of the apk.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers an update when apkVersionCode is newer than the installed version: a dialog whose update
 * button downloads apkUrl into the app's cache folder, showing the progress in the dialog.
 * showNewerToast, showNotification and showBgdToast are accepted but this stand-in shows none.
 */
public class DownloadManager {
    private static final String TAG = "AppUpdate";

    private final Builder mBuilder;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AlertDialog mDialog;

    private DownloadManager(Builder builder) {
        mBuilder = builder;
    }

    /**
     * @return true when the version is newer and the update dialog is shown
     */
    public boolean download() {
        Activity activity = mBuilder.activity;
        int installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (mBuilder.apkVersionCode <= installed) {
            return false;
        }
        showDialog();
        return true;
    }

    private void showDialog() {
        mDialog = new AlertDialog.Builder(mBuilder.activity)
                .setIcon(mBuilder.smallIcon)
                .setTitle("发现新版本 " + mBuilder.apkVersionName)
                .setMessage(describe())
                .setCancelable(!mBuilder.forcedUpgrade)
                .setPositiveButton("立即升级", null)
                .show();
        // A listener set on the button itself keeps the dialog open while downloading.
        final Button upgrade = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        upgrade.setTextColor(mBuilder.dialogButtonTextColor);
        upgrade.setBackgroundColor(0xFF2D8CF0);
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBuilder.buttonClickListener.onButtonClick(OnButtonClickListener.UPGRADE);
                upgrade.setEnabled(false);
                startDownload(upgrade);
            }
        });
    }

    private String describe() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mBuilder.apkSize)) {
            text.append("大小：").append(mBuilder.apkSize).append('\n');
        }
        return text.append(mBuilder.apkDescription == null ? "" : mBuilder.apkDescription).toString();
    }

    private void startDownload(final Button upgrade) {
        final OnDownloadListener listener = mBuilder.downloadListener;
        final File apk = new File(mBuilder.activity.getCacheDir(), mBuilder.apkName);
        mDialog.setMessage("正在下载...");
        listener.start();
        log("download " + mBuilder.apkUrl + " -> " + apk);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(apk, listener);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.setMessage("下载完成");
                            listener.done(apk);
                            if (mBuilder.jumpInstallPage) {
                                install(apk);
                            }
                        }
                    });
                } catch (final IOException e) {
                    log("download failed: " + e);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.setMessage("下载失败，请重试");
                            upgrade.setEnabled(true);
                            listener.error(e);
                        }
                    });
                }
            }
        }, "apk-download").start();
    }

    /**
     * Copies apkUrl into the file, reporting each new percent (or each chunk when the size is
     * unknown).
     */
    private void fetch(File apk, final OnDownloadListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mBuilder.apkUrl).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + mBuilder.apkUrl);
            }
            final int max = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int progress = 0;
                int shownPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progress += read;
                    int percent = max > 0 ? (int) (progress * 100L / max) : progress;
                    if (percent != shownPercent) {
                        shownPercent = percent;
                        final int done = progress;
                        onMain(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.setMessage(max > 0 ? "正在下载 " + done * 100L / max + "%" : "正在下载...");
                                listener.downloading(max, done);
                            }
                        });
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mBuilder.activity.startActivity(intent);
    }

    private void onMain(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    private void log(String message) {
        if (mBuilder.enableLog) {
            Log.d(TAG, message);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;
        private int smallIcon;
        private int apkVersionCode;
        private String apkVersionName;
        private String apkSize;
        private String apkDescription;
        private boolean enableLog;
        private boolean jumpInstallPage;
        private int dialogButtonTextColor;
        private boolean forcedUpgrade;
        private OnDownloadListener downloadListener;
        private OnButtonClickListener buttonClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        /**
         * The file name the apk is saved under.
         */
        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        /**
         * The icon of the update dialog.
         */
        public Builder smallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder showNewerToast(boolean showNewerToast) {
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkSize(String apkSize) {
            this.apkSize = apkSize;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        /**
         * Whether the installer is opened on the downloaded apk.
         */
        public Builder jumpInstallPage(boolean jumpInstallPage) {
            this.jumpInstallPage = jumpInstallPage;
            return this;
        }

        public Builder dialogButtonTextColor(int dialogButtonTextColor) {
            this.dialogButtonTextColor = dialogButtonTextColor;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            return this;
        }

        public Builder showBgdToast(boolean showBgdToast) {
            return this;
        }

        /**
         * A forced upgrade cannot be dismissed.
         */
        public Builder forcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public Builder onDownloadListener(OnDownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        public Builder onButtonClickListener(OnButtonClickListener buttonClickListener) {
            this.buttonClickListener = buttonClickListener;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
