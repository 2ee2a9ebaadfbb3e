/*
 * Wraps Glide so the ad views can show one image and hear its outcome through a DisplayListener.
 * displayImage calls onStarted at once, then onCompleted or onFailed when Glide finishes, or
 * onCanceled if the target is cleared while still loading. mLoading marks that loading window, so
 * a clear after success or failure reports nothing. Both Glide callbacks return false, so Glide
 * still updates the view itself.
 */
package com.ax.ad.cpc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ax.ad.cpc.sketch.OptionsType;
import com.ax.ad.cpc.sketch.request.CancelCause;
import com.ax.ad.cpc.sketch.request.DisplayListener;
import com.ax.ad.cpc.sketch.request.FailedCause;
import com.ax.ad.cpc.sketch.request.ImageFrom;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * An ImageView that shows an ad image through Glide and tells its DisplayListener how it went.
 * The image loads at its own size, so it shows in a view that is not laid out yet.
 */
public class AxImageView extends ImageView {
    /**
     * Read only when displayImage starts, so changing it affects the next load, not one in flight.
     */
    private DisplayListener mDisplayListener;
    /**
     * True from displayImage until Glide reports ready or failed; lets onLoadCleared tell a cancel
     * from a clear after the result.
     */
    private boolean mLoading;

    public AxImageView(Context context) {
        super(context);
    }

    /**
     * Glide plays animated GIFs by itself, so the GIF option asks nothing more.
     */
    public void setOptionsByName(OptionsType type) {
    }

    public void setDisplayListener(DisplayListener displayListener) {
        mDisplayListener = displayListener;
    }

    public void displayImage(final String uri) {
        // Captured once so every callback of this load goes to the same listener.
        final DisplayListener listener = mDisplayListener;
        if (listener != null) {
            listener.onStarted();
        }
        mLoading = true;
        Glide.with(getContext()).load(uri).override(Target.SIZE_ORIGINAL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        mLoading = false;
                        if (listener != null) {
                            listener.onFailed(FailedCause.LOAD_FAILED);
                        }
                        // false lets Glide go on with its own failure handling on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        mLoading = false;
                        if (listener != null) {
                            listener.onCompleted(ImageFrom.of(dataSource), uri);
                        }
                        // false lets Glide put the drawable into the view, so the image appears
                        // along with onCompleted.
                        return false;
                    }
                })
                .into(new DrawableImageViewTarget(this) {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // The super call clears the drawable; a cancel is reported only if no
                        // result came yet, e.g. when ImageUtil.releaseImageViewResource clears the
                        // view mid-load.
                        super.onLoadCleared(placeholder);
                        if (mLoading) {
                            mLoading = false;
                            if (listener != null) {
                                listener.onCanceled(CancelCause.CLEARED);
                            }
                        }
                    }
                });
    }
}
