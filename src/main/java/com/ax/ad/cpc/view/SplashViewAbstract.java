/*
 * A splash that fills its parent and counts down once its image has shown.
 * setSplashInteractionListener starts showAd at once; its onCompleted reports the impression urls,
 * calls onAdShow, takes mSecondsLeft from the slot's timing number, shows the skip button and
 * posts mTick. Each tick lowers the count and either posts itself again or calls onAdTimeOver. A
 * click on the image or the skip button, detaching the view, or onDestroy removes the pending
 * tick, which ends the countdown. The app places getSplashView in its layout.
 */
package com.ax.ad.cpc.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ax.ad.cpc.config.ADType;
import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.drawable.CommonIcons;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxSplashAd;
import com.ax.ad.cpc.sketch.OptionsType;
import com.ax.ad.cpc.sketch.request.CancelCause;
import com.ax.ad.cpc.sketch.request.DisplayListener;
import com.ax.ad.cpc.sketch.request.FailedCause;
import com.ax.ad.cpc.sketch.request.ImageFrom;
import com.ax.ad.cpc.util.Dips;
import com.ax.ad.cpc.util.ImageUtil;
import com.ax.ad.cpc.util.LogUtils;

/**
 * A full-screen splash ad: once its image shows it counts down the slot's timing seconds on a
 * skip button, then reports the time over.
 */
public class SplashViewAbstract extends AbstractAxView implements AxSplashAd {

    /**
     * Main-looper handler, so ticks run on the UI thread; every countdown post goes through it, so
     * removeCallbacks can cancel it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdInteractionListener mAdInteractionListener;
    private RelativeLayout content;
    private AxImageView adImage;
    private TextView skipView;
    /**
     * Seconds shown on the skip button; set from mAdSlot.getTimingNum() when the image completes.
     */
    private int mSecondsLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Lowered first: with timing 3 the button shows 3, then 2 and 1 a second apart, and
            // onAdTimeOver comes 3 seconds after the show; a timing of 0 or less ends after one
            // second.
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                showSecondsLeft();
                mHandler.postDelayed(this, 1000);
            } else if (mAdInteractionListener != null) {
                mAdInteractionListener.onAdTimeOver();
            }
        }
    };

    public SplashViewAbstract(Activity context, AdSlot adSlot, AxNativeModel data) {
        super(context, adSlot, data);
        addAllView();
    }

    private void addAllView() {
        content = new RelativeLayout(context);
        // MATCH_PARENT both ways, so the splash asks to fill its container.
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.setBackgroundColor(Color.WHITE);

        adImage = new AxImageView(context);
        adImage.setId(ViewIDConstants.ID_SPLASH_IMAGE);
        adImage.setOptionsByName(OptionsType.GIF);
        // CENTER_CROP fills the view and crops the image's edges rather than leaving bars.
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adImage.setOnTouchListener(mClickTouchUtils);
        adImage.setOnClickListener(this);
        content.addView(adImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        skipView = new TextView(context);
        skipView.setId(ViewIDConstants.ID_SPLASH_SKIP);
        skipView.setTextColor(Color.WHITE);
        skipView.setTextSize(14);
        skipView.setGravity(Gravity.CENTER);
        GradientDrawable skipBackground = new GradientDrawable();
        // Translucent black behind the white text; alpha 0x99 is 153 of 255, about 60%.
        skipBackground.setColor(0x99000000);
        skipBackground.setCornerRadius(Dips.asIntPixels(15));
        skipView.setBackground(skipBackground);
        skipView.setOnClickListener(this);
        // Hidden until the image shows, so no skip exists before the countdown; INVISIBLE still
        // keeps its space.
        skipView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams skipLp = new RelativeLayout.LayoutParams(Dips.asIntPixels(72), Dips.asIntPixels(30));
        skipLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // These margins are in dp, unlike the corner badge's raw-pixel margins.
        skipLp.setMargins(0, Dips.asIntPixels(24), Dips.asIntPixels(16), 0);
        content.addView(skipView, skipLp);

        ImageView imgCorner = new ImageView(context);
        imgCorner.setImageBitmap(CommonIcons.CORNER.getBitmap());
        RelativeLayout.LayoutParams cornerLp = new RelativeLayout.LayoutParams(Dips.asIntPixels(50), Dips.asIntPixels(12.3f));
        cornerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cornerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerLp.setMargins(10, 0, 0, 10);
        content.addView(imgCorner, cornerLp);

        content.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing the splash from the window cancels the pending tick, so onAdTimeOver
                // does not fire for a view that is gone.
                mHandler.removeCallbacks(mTick);
            }
        });
    }

    private void showAd() {
        if (data == null || data.imgInfos == null || data.imgInfos.isEmpty()) {
            // Without an image the failure is reported at once and no countdown starts.
            mAdInteractionListener.onLoadImgError("splash ad has no image");
            return;
        }
        adImage.setDisplayListener(new DisplayListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted(ImageFrom from, String uri) {
                // Impressions go out even if the listener was cleared; onAdShow and the countdown
                // need it.
                reportUrl(data.impUrls);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onAdShow(content, ADType.parseType(data.landingPageType));
                    // The countdown starts only after the image loads, so a slow image delays the
                    // time over.
                    mSecondsLeft = mAdSlot.getTimingNum();
                    showSecondsLeft();
                    skipView.setVisibility(View.VISIBLE);
                    // First tick a second later; showSecondsLeft has already shown the full count.
                    mHandler.postDelayed(mTick, 1000);
                }
            }

            @Override
            public void onFailed(FailedCause failCause) {
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onLoadImgError(failCause.toString());
                }
            }

            @Override
            public void onCanceled(CancelCause cancelCause) {
            }
        });
        // Only the first entry of imgInfos is shown.
        adImage.displayImage(data.imgInfos.get(0).url);
    }

    private void showSecondsLeft() {
        // A fixed label, a space, then the seconds left.
        skipView.setText("跳过 " + mSecondsLeft);
    }

    @Override
    public void onClick(View v) {
        try {
            if (mAdInteractionListener == null) {
                return;
            }
            // the countdown ends here: a click hands over to the landing, a skip to the app
            mHandler.removeCallbacks(mTick);
            // Passes the raw int landingPageType to onAdClicked, while onAdShow got the parsed
            // ADType.
            if (v.getId() == ViewIDConstants.ID_SPLASH_IMAGE) {
                reportUrl(data.clickUrls, mClickTouchUtils.getClickTouchBean());
                parseShowType();
                mAdInteractionListener.onAdClicked(content, data.landingPageType);
            } else if (v.getId() == ViewIDConstants.ID_SPLASH_SKIP) {
                // A skip only reports; removing the view is left to the app.
                mAdInteractionListener.onAdSkip();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public View getSplashView() {
        // Built in the constructor, so it can be placed before a listener is set, though it stays
        // blank until then.
        return content;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener adInteractionListener) {
        if (adInteractionListener != null) {
            mAdInteractionListener = adInteractionListener;
            // showAd starts here at once, with no post to the main loop.
            showAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tick is removed before the listener is cleared, so no onAdTimeOver follows destroy.
        mHandler.removeCallbacks(mTick);
        ImageUtil.releaseImageViewResource(adImage);
        mAdInteractionListener = null;
    }
}
