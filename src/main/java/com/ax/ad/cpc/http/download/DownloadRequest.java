/*
 * Streams one URL into a file on the thread that calls download. It resumes from a partial file
 * when asked and when the server agrees. Every listener call is posted to the given handler:
 * onStart once the response code is known, onProgress about every half second and when the full
 * size is reached, then onFinish or onDownloadError. The connection is disconnected in every case.
 */
package com.ax.ad.cpc.http.download;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.ax.ad.cpc.http.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into a folder, reporting start, progress, finish or error.
 */
public class DownloadRequest {
    private final String mUrl;
    private final String mFileFolder;
    private final String mFileName;
    private final boolean mRange;
    private final boolean mDeleteOld;
    /**
     * Both timeouts are in milliseconds and take effect only if set before download runs.
     */
    private int mConnectTimeout = 10 * 1000;
    private int mReadTimeout = 10 * 1000;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        mUrl = url;
        mFileFolder = fileFolder;
        mFileName = fileName;
        mRange = isRange;
        mDeleteOld = isDeleteOld;
    }

    public void setConnectTimeout(int millis) {
        mConnectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        mReadTimeout = millis;
    }

    /**
     * Runs the download on the calling thread; the listener hears it through {@code handler}.
     */
    public void download(final int what, final DownloadListener listener, Handler handler) {
        HttpURLConnection connection = null;
        try {
            String name = mFileName;
            // The name falls back first to the URL's last path segment and then to the hex hash of
            // the URL, so a file name always exists.
            if (name == null || name.isEmpty()) {
                name = Uri.parse(mUrl).getLastPathSegment();
            }
            if (name == null || name.isEmpty()) {
                name = Integer.toHexString(mUrl.hashCode());
            }
            File folder = new File(mFileFolder);
            // isDirectory is checked first, so an existing folder is not treated as a failed
            // mkdirs.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            final File file = new File(folder, name);
            // Deleting before range is computed makes isDeleteOld win over isRange, so the
            // download starts at 0.
            if (mDeleteOld && file.exists()) {
                file.delete();
            }
            // range is the number of bytes already on disk and is only used when mRange is set; a
            // 3000-byte partial file sends Range: bytes=3000-.
            long range = mRange && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(mConnectTimeout);
            connection.setReadTimeout(mReadTimeout);
            if (range > 0) {
                connection.setRequestProperty("Range", "bytes=" + range + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + mUrl);
            }
            // Only a 206 answer means the server honored the range. A 200 sends the whole file, so
            // rangeSize drops to 0.
            final boolean resume = code == HttpURLConnection.HTTP_PARTIAL;
            final long rangeSize = resume ? range : 0;
            int length = connection.getContentLength();
            // The content length counts only the bytes still to come, so the full size adds the
            // resumed part: 3000 bytes on disk plus 7000 sent gives 10000. An unknown length of -1
            // reports 0.
            final long allCount = length < 0 ? 0 : rangeSize + length;
            final Headers headers = new Headers(connection.getHeaderFields());
            handler.post(() -> listener.onStart(what, resume, rangeSize, headers, allCount));

            long done = rangeSize;
            long start = SystemClock.elapsedRealtime();
            long lastReport = 0;
            byte[] buffer = new byte[8192];
            // The file is appended only on a true resume; otherwise it is overwritten from its
            // start.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, resume)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = SystemClock.elapsedRealtime();
                    // lastReport starts at 0, far behind the clock counted since boot, so the
                    // first chunk reports. The check done == allCount forces a last report at 100
                    // percent.
                    if (now - lastReport >= 500 || done == allCount) {
                        lastReport = now;
                        // These values are copied into finals because the posted lambda runs
                        // later, while done keeps changing.
                        final long count = done;
                        // The percent of the full size, or 0 when the size is unknown; 5000 of
                        // 10000 bytes gives 50.
                        final int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                        // Only bytes fetched in this run count, per elapsed second, and the max
                        // with 1 avoids dividing by zero. 4000 bytes in 2000 ms gives 2000 bytes
                        // per second.
                        final long speed = (done - rangeSize) * 1000 / Math.max(1, now - start);
                        handler.post(() -> listener.onProgress(what, progress, count, speed));
                    }
                }
            }
            handler.post(() -> listener.onFinish(what, file.getAbsolutePath()));
        } catch (final Exception e) {
            // Every failure, including an HTTP code of 400 or more, is posted here as
            // onDownloadError, and no onFinish follows.
            handler.post(() -> listener.onDownloadError(what, e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
