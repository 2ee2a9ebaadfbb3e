package com.draratra.coupon.storage.file;

/**
 * The type keeps its leading dot, so a match means a name like "book.txt".
 */
public class DownloadFileUtils {

    /**
     * The type of a downloaded book file; the download list shows only names holding it.
     */
    public static final String mFileSaveType = ".txt";
}
