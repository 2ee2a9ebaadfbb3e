/*
 * Drives an ad's package download from request to install: download() registers the bean under an
 * id made from the URL's hashCode and hands the URL to AXHttpUtil with this object as listener.
 * The listener callbacks share four tables keyed by that id: onStart creates the notification and
 * title, onProgress updates them, and onFinish reports finish URLs, then installs the file if it
 * parses as a package or falls back to opening the URL in a browser. remove() clears an id from
 * every table and drops its notification, after which the same URL can be downloaded again.
 */
package com.ax.ad.cpc.http;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ax.ad.cpc.contract.CommonConstants;
import com.ax.ad.cpc.file.FileSystem;
import com.ax.ad.cpc.http.download.DownloadListener;
import com.ax.ad.cpc.model.DownloadBean;
import com.ax.ad.cpc.pkg.AppInstaller;
import com.ax.ad.cpc.pkg.AxNotification;
import com.ax.ad.cpc.util.AXAdUtil;
import com.ax.ad.cpc.util.LogUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

public class AXDownloadManager implements DownloadListener {
    /**
     * Lazily created by getInstance and shared by every caller and callback.
     */
    private static AXDownloadManager instance;

    /**
     * All four tables use the download id as key, the URL's String.hashCode, the same value
     * AXHttpUtil.downloadFile passes to addDownload.
     */
    private Hashtable<Integer, AxNotification> notifiMap;

    private Hashtable<Integer, String> urlMap;

    private Hashtable<Integer, String> titleMap;

    private Hashtable<Integer, DownloadBean> beanMap;

    private AXDownloadManager() {
        notifiMap = new Hashtable<Integer, AxNotification>();
        urlMap = new Hashtable<Integer, String>();
        titleMap = new Hashtable<Integer, String>();
        beanMap = new Hashtable<Integer, DownloadBean>();
    }

    /**
     * The unlocked check returns an existing instance cheaply; the second check under the class
     * lock keeps two first callers from both constructing one.
     */
    public static AXDownloadManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AXDownloadManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new AXDownloadManager();
            return instance;
        }
    }

    public void download(DownloadBean bean) {
        if (AXAdUtil.isEmpty(bean.url)) {
            return;
        }
        // A URL still in urlMap is treated as in progress, so repeat calls do nothing until
        // remove() clears its id.
        if (urlMap.containsValue(bean.url)) {
            return;
        }
        // Start-download tracking URLs fire before the id is registered; reportUrl ignores a null
        // list.
        reportUrl(bean.startDownloadUrlList);

        int downloadId = bean.url.hashCode();
        urlMap.put(downloadId, bean.url);
        String path = FileSystem.getDownloadPath();
        bean.filePath = path;
        // Besides the id table, the bean is also published as the shared current ad bean.
        CommonConstants.adBean = bean;
        beanMap.put(downloadId, bean);
        downloadFile(bean.url, path);
    }

    /**
     * Each URL goes out as an unencrypted string request whose listener ignores both success and
     * failure.
     */
    void reportUrl(List<String> urls) {
        if (urls == null) {
            return;
        }
        int length = urls.size();
        for (int i = 0; i < length; ++i) {
            AXHttpUtil.requestWithoutEnc(urls.get(i));
        }
    }

    /**
     * A null bean still installs the file but reports no install URLs.
     */
    private void installApp(File file, DownloadBean adBean) {
        if (adBean != null) {
            reportUrl(adBean.startInstallUrl);
        }

        AppInstaller.getInstance(NoHttp.getContext()).install(file);
    }

    /**
     * True only if the file exists and PackageManager can read it as a package archive; when
     * parsing returns null or throws, an existing file is deleted before false is returned.
     */
    private boolean checkFile(String absolutePath) {
        File file = new File(absolutePath);
        boolean result = false;
        try {
            if (!file.exists()) {
                return result;
            }

            PackageManager pm = NoHttp.getContext().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(absolutePath, PackageManager.GET_ACTIVITIES);
            result = (info != null);

        } catch (Exception e) {
            Log.e("DRDownloadManager", "package file exception" + e.getMessage());
        }
        if (!result) {
            if (file.exists()) {
                file.delete();
            }
        }

        return result;
    }

    /**
     * Fallback for a failed download or an unusable file: clears the id's state, shows a toast and
     * opens the URL with ACTION_VIEW; NEW_TASK lets a non-activity context start the activity.
     */
    private void browserDownload(String url) {
        remove(url.hashCode());
        AXAdUtil.showToast(NoHttp.getContext(), "下载失败，转到浏览器下载");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);

        // 查看是否有可以打开url的组件
        if (intent.resolveActivity(NoHttp.getContext().getPackageManager()) != null) {
            NoHttp.getContext().startActivity(intent);
        }
    }

    /**
     * Unknown ids are harmless: every lookup and removal simply finds nothing.
     */
    public void remove(int downloadId) {
        AxNotification notification = notifiMap.get(downloadId);
        notifiMap.remove(Integer.valueOf(downloadId));
        urlMap.remove(Integer.valueOf(downloadId));
        titleMap.remove(Integer.valueOf(downloadId));
        beanMap.remove(Integer.valueOf(downloadId));
        if (notification != null) {
            notification.removeNotification();
        }
    }

    private void downloadFile(String url, String destPath) {
        AXHttpUtil.downloadFile(url, destPath, null, false, this);
    }

    @Override
    public void onDownloadError(int downloadId, Exception exception) {
        // The URL is still in urlMap here because remove() has not yet run for this id.
        browserDownload(urlMap.get(downloadId));
    }

    @Override
    public void onStart(int downloadId, boolean isResume, long rangeSize, Headers responseHeaders,
                        long allCount) {
        // The title defaults to the current time in milliseconds and is replaced by the response's
        // filename header whenever that is non-empty.
        String filename = Long.toString(System.currentTimeMillis());
        String headerName = responseHeaders.getValue("filename", 0);
        if (!TextUtils.isEmpty(headerName)) {
            filename = headerName;
        }
        // The notification's PendingIntent wraps an empty intent; FLAG_IMMUTABLE is added only
        // from API 23, where it exists.
        Intent installintent = new Intent();
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent installapk = PendingIntent.getActivity(NoHttp.getContext(), 0, installintent,
                flags);
        AxNotification notification = new AxNotification(NoHttp.getContext(), installapk,
                downloadId);
        notification.sendNotification(filename);
        // The title is stored so onProgress can rebuild the notification heading from it.
        notifiMap.put(downloadId, notification);
        titleMap.put(downloadId, filename);
        AXAdUtil.showToast(NoHttp.getContext(), "开始下载");
    }

    @Override
    public void onProgress(int downloadId, int progress, long fileCount, long speed) {
        String fileCountStr = AXAdUtil.convertFileSize(fileCount);
        String title = titleMap.get(downloadId);
        String speedStr = AXAdUtil.convertFileSize(speed);
        // For example, title "a.apk" and speedStr "120KB" give the heading "a.apk(120KB)".
        String titleStr = title + "(" + speedStr + ")";
        String contentStr = "完成大小：" + fileCountStr + "，下载进度：" + progress + "%";
        AxNotification notification = notifiMap.get(downloadId);
        // Progress arriving before onStart or after remove() has no notification and is dropped.
        if (notification == null) {
            return;
        }
        notification.setTitle(titleStr);
        notification.changeNotificationText(contentStr);
    }

    @Override
    public void onFinish(int downloadId, String filePath) {
        DownloadBean adBean = beanMap.get(downloadId);
        if (adBean != null) {
            // Replaces the download directory set in download() with the finished file's own path.
            adBean.filePath = filePath;
            reportUrl(adBean.finishDownloadUrlList);
        }
        LogUtils.d(filePath);
        // An unusable file has already been deleted inside checkFile when the browser fallback
        // runs.
        boolean isavailable = checkFile(filePath);
        if (isavailable) {
            installApp(new File(filePath), adBean);
        } else {
            browserDownload(urlMap.get(downloadId));
        }
        // Runs after either branch, clearing the id so the same URL can be downloaded again.
        remove(downloadId);
    }

    @Override
    public void onCancel(int downloadId) {
    }

}
