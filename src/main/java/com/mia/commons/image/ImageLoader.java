/*
 * Public entry point for image loading. Each method forwards to the package-private FrescoUtils,
 * so callers outside the package depend only on this class and its two listener types. init has to
 * be called before any load, display or cache call, because every other method uses the Fresco
 * pipeline it sets up.
 */
package com.mia.commons.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mia.commons.utils.UIUtils;

public class ImageLoader {
    public static final int Photo_Max_Size = 307200;
    public static final int PhotoWidthMixLimit = 480;
    public static final int PhotoHeightMixLimit = 480;
    public static final int Max_Width = 1024;
    public static final int Max_Height = 1024;

    public static void init(Context context) {
        FrescoUtils.init(context);
    }

    public static void loadImage(String imageUrl) {
        // Same as the one-argument FrescoUtils.loadImage: the image is fetched and decoded into
        // the cache with no callback.
        FrescoUtils.loadImage(imageUrl, null);
    }

    public static void loadImage(String imageUrl, ImagePreloadListener listener) {
        FrescoUtils.loadImage(imageUrl, listener);
    }

    public static void prefetchToBitmapCache(String imageUrl) {
        FrescoUtils.prefetchToBitmapCache(imageUrl);
    }

    public static DataSource<Void> prefetchToDiskCache(String imageUrl) {
        return FrescoUtils.prefetchToDiskCache(imageUrl);
    }

    public static boolean imageExist(String url) {
        return FrescoUtils.imageExist(url);
    }

    public static void displayImage(String path, SimpleDraweeView draweeView, ImageLoadingListener listener) {
        FrescoUtils.displayImage(path, draweeView, listener);
    }

    /**
     * Adds nothing to BaseControllerListener. Callers override the callbacks they need, such as
     * onFinalImageSet or onFailure, and the instance becomes the drawee controller's listener.
     */
    public static class ImageLoadingListener<INFO> extends BaseControllerListener<INFO> {
    }

    public static void displayImage(String path, SimpleDraweeView draweeView) {
        FrescoUtils.displayImage(path, draweeView);
    }

    public static void displayImageWithSmall(String path, SimpleDraweeView draweeView) {
        // Gives the same square of screen width over three as
        // FrescoUtils.displayImageWithSmall(path, view), but computes it here.
        FrescoUtils.displayImageWithSmall(path, draweeView, UIUtils.getScreenWidth() / 3, UIUtils.getScreenWidth() / 3);
    }

    public static void displayImageWithSmall(String path, SimpleDraweeView draweeView, int width, int height) {
        FrescoUtils.displayImageWithSmall(path, draweeView, width, height);
    }

    public static void clearMemoryCache() {
        FrescoUtils.clearMemoryCache();
    }

    /**
     * Both callbacks run on the main thread, only after the final result or a failure of a
     * loadImage call.
     */
    public interface ImagePreloadListener {
        void onLoadingSuccess(Bitmap bitmap);

        void onLoadingFailed();
    }

    public static boolean isValidateSize(String sourceUrl, int targetWidth, int targetHeight) {
        return ImageUtils.isValidateSize(sourceUrl, targetWidth, targetHeight);
    }

}
