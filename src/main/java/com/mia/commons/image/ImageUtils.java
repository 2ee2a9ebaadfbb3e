package com.mia.commons.image;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * Image file checks that read only the image header, not the pixels.
 */
class ImageUtils {

    /**
     * Whether the local image at sourceUrl (a path or a file:// uri) is at least
     * targetWidth x targetHeight; false when it cannot be read.
     */
    static boolean isValidateSize(String sourceUrl, int targetWidth, int targetHeight) {
        if (sourceUrl == null) return false;
        String path = sourceUrl.startsWith("file://") ? Uri.parse(sourceUrl).getPath() : sourceUrl;
        if (!new File(path).isFile()) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads the bounds only: decodeFile returns null, fills outWidth and outHeight, and
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth is -1 when the file cannot be decoded, so the first test rejects non-images.
        return options.outWidth > 0 && options.outWidth >= targetWidth && options.outHeight >= targetHeight;
    }
}
