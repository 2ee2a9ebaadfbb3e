package com.draratra.coupon.storage.file;

import com.mia.commons.MiaCommons;

import java.io.File;

public class FileUtils {

    /**
     * The app's private folder for downloaded books, created on first use.
     */
    public static File getAppFolder() {
        // Under getFilesDir, so the folder is private to the app and removed with it.
        File folder = new File(MiaCommons.getContext().getFilesDir(), "books");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
