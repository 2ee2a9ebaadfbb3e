/*
 * Wraps the Fresco image pipeline for the rest of the package. init configures the pipeline.
 * loadImage fetches a decoded bitmap and reports it through an ImagePreloadListener. The display
 * methods bind a request to a SimpleDraweeView through a new controller, and the remaining methods
 * query, prefetch into or clear the pipeline's memory and disk caches. Most paths build their
 * request through getImageRequest, while displayImageWithSmall builds its own so it can add resize
 * options. Every call goes through the static Fresco pipeline, so init must run before any other
 * method.
 */
package com.mia.commons.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.mia.commons.image.ImageLoader.ImageLoadingListener;
import com.mia.commons.image.ImageLoader.ImagePreloadListener;
import com.mia.commons.utils.UIUtils;

class FrescoUtils {
    static void init(Context context) {
        // The config comes from ImagePipelineConfigFactory, so cache and pipeline settings are set
        // there rather than left to Fresco defaults.
        Fresco.initialize(context, ImagePipelineConfigFactory.getImagePipelineConfig(context));
    }

    private static ImageRequest getImageRequest(String path) {
        // A null path becomes an empty string so Uri.parse always gets a non-null argument;
        // callers that must skip empty URLs check before calling.
        path = (TextUtils.isEmpty(path) ? "" : path);
        return ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(path))
                .build();
    }

    static void loadImage(String imageUrl) {
        loadImage(imageUrl, null);
    }

    static void loadImage(String imageUrl, final ImagePreloadListener listener) {
        if (TextUtils.isEmpty(imageUrl)) return;

        imageUrl = (TextUtils.isEmpty(imageUrl) ? "" : imageUrl);

        final DataSource ds = Fresco.getImagePipeline().fetchDecodedImage(getImageRequest(imageUrl), null);
        // Callbacks go through UiThreadImmediateExecutorService, so the listener runs on the main
        // thread: at once if the result arrives there, otherwise posted to it.
        ds.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // Intermediate results, such as progressive JPEG scans, are ignored, so only the
                // final result reaches the listener and closes the source.
                if (!ds.isFinished()) return;
                if (null == bitmap) {
                    if (null != listener) listener.onLoadingFailed();
                } else {
                    if (null != listener) {
                        // The listener gets the bitmap from Bitmap.createBitmap rather than the
                        // pipeline's own reference, which ds.close() below gives back to Fresco.
                        Bitmap tmp = Bitmap.createBitmap(bitmap);
                        if (null != tmp)
                            listener.onLoadingSuccess(tmp);
                        else listener.onLoadingFailed();
                    }
                }
                // Closing after the final result drops the data source's hold on the decoded
                // image. With no listener, the call only leaves the image in the caches.
                ds.close();
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if (null != listener) listener.onLoadingFailed();
                if (dataSource != null) dataSource.close();
            }

        }, UiThreadImmediateExecutorService.getInstance());
    }

    static boolean imageExistInMemory(String url) {
        if (TextUtils.isEmpty(url)) return false;
        // Only the decoded bitmap cache is checked, so an image held solely on disk reports false
        // here.
        return Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url));
    }

    static boolean imageExistInSDCard(String url) {
        if (TextUtils.isEmpty(url)) return false;

        // The disk check is waited for here, so a file that is cached counts as present.
        return Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(url));
    }

    static void prefetchToBitmapCache(String url) {
        if (TextUtils.isEmpty(url)) return;
        // The URL is fetched and decoded into the bitmap memory cache with nothing returned to
        // observe; an empty URL is skipped.
        Fresco.getImagePipeline().prefetchToBitmapCache(getImageRequest(url), null);
    }

    static DataSource<Void> prefetchToDiskCache(String url) {
        // An empty or null URL is passed on as a request for an empty Uri. The returned DataSource
        // lets the caller watch completion or close it.
        return Fresco.getImagePipeline().prefetchToDiskCache(getImageRequest(url), null);
    }

    static boolean imageExist(String url) {
        // Memory is checked first; the synchronous disk check runs only when the bitmap is not
        // already in memory.
        return imageExistInMemory(url) || imageExistInSDCard(url);
    }

    static void displayImage(String path, SimpleDraweeView draweeView, ImageLoadingListener listener) {
        displayImageWithControllerListener(path, draweeView, listener);
    }

    static void displayImage(String path, SimpleDraweeView draweeView) {
        displayImageWithControllerListener(path, draweeView, null);
    }

    private static void displayImageWithControllerListener(String path, SimpleDraweeView draweeView, ImageLoadingListener listener) {
        // setOldController lets Fresco reuse the view's current controller instead of building a
        // new one. Auto-play starts animated images as soon as they load, and listener may be
        // null.
        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setControllerListener(listener)
                .setAutoPlayAnimations(true)
                .setImageRequest(getImageRequest(path))
                .build());
    }

    static void displayImageWithSmall(String path, SimpleDraweeView draweeView) {
        // The request is for a square a third of the screen wide; for example, a 1080-pixel-wide
        // screen gives 360 by 360.
        int w = UIUtils.getScreenWidth() / 3;
        displayImageWithSmall(path, draweeView, w, w);
    }

    static void displayImageWithSmall(String path, SimpleDraweeView draweeView, int width, int height) {
        // Only null is replaced here; an empty string goes to Uri.parse as it is.
        path = (path == null ? "" : path);

        // ResizeOptions has Fresco downsample while decoding to roughly width by height, which
        // cuts memory for small views.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(path))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);
    }

    static void evictFromMemoryCache(Uri uri) {
        Fresco.getImagePipeline().evictFromMemoryCache(uri);
    }

    static void evictFromDiskCache(Uri uri) {
        Fresco.getImagePipeline().evictFromDiskCache(uri);
    }

    /**
     * The entry for uri is removed from both the memory and disk caches; the two methods above
     * each clear one of them.
     */
    static void evictFromCache(Uri uri) {
        Fresco.getImagePipeline().evictFromCache(uri);
    }

    static void clearMemoryCache() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * Memory and disk caches are emptied together; clearMemoryCache and clearDiskCaches each do
     * one of them.
     */
    static void clearCaches() {
        Fresco.getImagePipeline().clearCaches();
    }

    static void clearDiskCaches() {
        Fresco.getImagePipeline().clearDiskCaches();
    }
}
