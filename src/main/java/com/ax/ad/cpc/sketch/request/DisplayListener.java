package com.ax.ad.cpc.sketch.request;

/**
 * Hears an image display of {@link com.ax.ad.cpc.view.AxImageView} on the main thread.
 */
public interface DisplayListener {

    /**
     * Called before the load begins, even for a cached image.
     */
    void onStarted();

    void onCompleted(ImageFrom from, String uri);

    /**
     * Any failure is reported here.
     */
    void onFailed(FailedCause failCause);

    void onCanceled(CancelCause cancelCause);
}
