package com.ax.ad.cpc.http.download;

import com.ax.ad.cpc.http.Headers;

/**
 * Hears a download on the main thread; {@code downloadId} is the number it was added with.
 */
public interface DownloadListener {

    /**
     * Called instead of onFinish when anything fails, HTTP codes of 400 and up included.
     */
    void onDownloadError(int downloadId, Exception exception);

    /**
     * @param isResume  the download goes on from {@code rangeSize} bytes already on disk
     * @param allCount  the file's full size in bytes, 0 when the server does not tell it
     */
    void onStart(int downloadId, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /**
     * @param progress  percent done
     * @param fileCount bytes on disk so far
     * @param speed     bytes per second
     */
    void onProgress(int downloadId, int progress, long fileCount, long speed);

    /**
     * filePath is the absolute path of the finished file.
     */
    void onFinish(int downloadId, String filePath);

    void onCancel(int downloadId);
}
