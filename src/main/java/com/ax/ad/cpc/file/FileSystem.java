package com.ax.ad.cpc.file;

import com.ax.ad.cpc.sdk.ContextHolder;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public class FileSystem {

    /**
     * The folder app downloads go to, inside the app's own files.
     */
    public static String getDownloadPath() {
        File folder = new File(ContextHolder.getGlobalAppContext().getFilesDir(), "ax_download");
        // Returns false when the folder already exists, so its result is not checked.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
