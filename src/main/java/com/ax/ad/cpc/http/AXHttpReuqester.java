/*
 * Shared worker pool for the HTTP layer. Requests and downloads run off the main thread, and their
 * outcomes come back through a handler on the main looper. getInstance builds the single instance
 * lazily. addRequest decides between success and failure from the Response and calls the listener
 * on the main thread.
 */
package com.ax.ad.cpc.http;

import android.os.Handler;
import android.os.Looper;

import com.ax.ad.cpc.http.download.DownloadListener;
import com.ax.ad.cpc.http.download.DownloadRequest;
import com.ax.ad.cpc.http.rest.Request;
import com.ax.ad.cpc.http.rest.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests and downloads on worker threads and hands their results to the main thread.
 */
public class AXHttpReuqester {
    private static AXHttpReuqester sInstance;

    /**
     * Four daemon threads, so no more than four calls run at once and the pool does not keep the
     * process alive.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "ax-http");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AXHttpReuqester getInstance() {
        if (sInstance == null) {
            sInstance = new AXHttpReuqester();
        }
        return sInstance;
    }

    /**
     * what is passed through untouched, so one listener can tell its requests apart.
     */
    public <T> void addRequest(final int what, final Request<T> request, final HttpListener<T> listener) {
        mExecutor.execute(() -> {
            final Response<T> response = request.execute();
            mMainHandler.post(() -> {
                if (response.isSucceed()) {
                    listener.onSuccess(what, response);
                } else {
                    listener.onFailure(what, response);
                }
            });
        });
    }

    public void addDownload(final int what, final DownloadRequest request, final DownloadListener listener) {
        // The download posts its own callbacks, so it receives the main handler itself.
        mExecutor.execute(() -> request.download(what, listener, mMainHandler));
    }
}
