// Stand-in for the app updater library com.azhon.appupdate (not on Maven Central):
// the listener of the apk download.
package com.azhon.appupdate.listener;

import java.io.File;

/**
 * Told about the apk download, on the main thread.
 */
public interface OnDownloadListener {
    void start();

    /**
     * @param max the size in bytes, -1 if the server does not say
     */
    void downloading(int max, int progress);

    void done(File apk);

    void cancel();

    void error(Throwable e);
}
