/*
 * An interstitial shown in a dialog over the activity. The constructor builds the view tree, but
 * nothing loads until setInteractionListener posts showAd to the main loop. showAd starts the
 * image load; only its onCompleted creates and shows the non-cancelable Dialog, reports the
 * impression urls and calls onAdShow, while a failure goes to onLoadImgError. A click on the image
 * reports clickUrls with the touch position and calls parseShowType; a click on the close button
 * dismisses. onDestroy dismisses, releases the image and drops the listener, so late callbacks do
 * nothing.
 */
package com.ax.ad.cpc.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ax.ad.cpc.config.ADType;
import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.drawable.CommonIcons;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxInteractionAd;
import com.ax.ad.cpc.sketch.OptionsType;
import com.ax.ad.cpc.sketch.request.CancelCause;
import com.ax.ad.cpc.sketch.request.DisplayListener;
import com.ax.ad.cpc.sketch.request.FailedCause;
import com.ax.ad.cpc.sketch.request.ImageFrom;
import com.ax.ad.cpc.util.Dips;
import com.ax.ad.cpc.util.ImageUtil;
import com.ax.ad.cpc.util.LogUtils;

/**
 * An interstitial ad: once its image has loaded it pops up over the screen with a close button.
 */
public class InterstitialViewAbstract extends AbstractAxView implements AxInteractionAd {

    /**
     * Null until setInteractionListener and again after onDestroy; callbacks check it before
     * acting.
     */
    private AdInteractionListener mAdInteractionListener;
    private RelativeLayout content;
    private AxImageView adImage;
    /**
     * Created in onCompleted, so it stays null if the image never loads.
     */
    private Dialog mDialog;

    public InterstitialViewAbstract(Activity context, AdSlot adSlot, AxNativeModel data) {
        super(context, adSlot, data);
        // Views exist before any listener, so showAd only has to set up the load.
        addAllView();
    }

    private void addAllView() {
        content = new RelativeLayout(context);

        adImage = new AxImageView(context);
        adImage.setId(ViewIDConstants.ID_INTER_IMAGE);
        adImage.setOptionsByName(OptionsType.GIF);
        adImage.setAdjustViewBounds(true);
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The touch listener sits next to the click listener so the touch bean is filled before
        // onClick reads it for the click report.
        adImage.setOnTouchListener(mClickTouchUtils);
        adImage.setOnClickListener(this);
        // The image takes 80% of the screen width, e.g. 864 px on a 1080 px screen; its height
        // follows the image because adjustViewBounds is on.
        int width = Math.round(context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        content.addView(adImage, new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));

        ImageView imgClose = new ImageView(context);
        imgClose.setId(ViewIDConstants.ID_INTER_CLOSE);
        imgClose.setImageBitmap(CommonIcons.CLOSE.getBitmap());
        imgClose.setOnClickListener(this);
        // 25 dp square, e.g. 75 px at density 3; the margins are raw pixels, not dp.
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(Dips.asIntPixels(25), Dips.asIntPixels(25));
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLp.setMargins(0, 10, 10, 0);
        content.addView(imgClose, closeLp);

        ImageView imgCorner = new ImageView(context);
        imgCorner.setImageBitmap(CommonIcons.CORNER.getBitmap());
        RelativeLayout.LayoutParams cornerLp = new RelativeLayout.LayoutParams(Dips.asIntPixels(50), Dips.asIntPixels(12.3f));
        // ALIGN_BOTTOM on the image id pins the badge to the image's bottom-left, which is why the
        // image carries an id.
        cornerLp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIDConstants.ID_INTER_IMAGE);
        cornerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cornerLp.setMargins(10, 0, 0, 10);
        content.addView(imgCorner, cornerLp);
    }

    private void showAd() {
        // With no image the failure is reported at once and no dialog is made.
        if (data == null || data.imgInfos == null || data.imgInfos.isEmpty()) {
            mAdInteractionListener.onLoadImgError("interstitial ad has no image");
            return;
        }
        adImage.setDisplayListener(new DisplayListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted(ImageFrom from, String uri) {
                // Shows nothing once the listener is gone or the activity is finishing, since a
                // dialog needs a live activity window.
                if (mAdInteractionListener == null || context.isFinishing()) {
                    return;
                }
                mDialog = new Dialog(context);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (mDialog.getWindow() != null) {
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Not cancelable, so neither back nor an outside touch closes it; the close button
                // or onDestroy does.
                mDialog.setCancelable(false);
                mDialog.show();
                // Impressions are reported only once the dialog is showing, after the image
                // loaded.
                reportUrl(data.impUrls);
                mAdInteractionListener.onAdShow(content, ADType.parseType(data.landingPageType));
            }

            @Override
            public void onFailed(FailedCause failCause) {
                if (mAdInteractionListener != null) {
                    // The failure arrives as the enum name, LOAD_FAILED.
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

    @Override
    public void onClick(View v) {
        // Any exception on the click path is logged instead of reaching the UI thread.
        try {
            if (mAdInteractionListener == null) {
                return;
            }
            // Dispatches by the ids set in addAllView; after an ad click the dialog stays open.
            if (v.getId() == ViewIDConstants.ID_INTER_IMAGE) {
                reportUrl(data.clickUrls, mClickTouchUtils.getClickTouchBean());
                parseShowType();
                mAdInteractionListener.onAdClicked(content, ADType.parseType(data.landingPageType));
            } else if (v.getId() == ViewIDConstants.ID_INTER_CLOSE) {
                // Dismisses first, so onAdClose runs with the dialog already gone.
                dismiss();
                mAdInteractionListener.onAdClose();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    private void dismiss() {
        // Does nothing when the dialog was never made or is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void setInteractionListener(AdInteractionListener adInteractionListener) {
        // A null listener is ignored and starts no load.
        if (adInteractionListener != null) {
            mAdInteractionListener = adInteractionListener;
            // Shown on the next main-loop turn, so the caller reports the load before the show.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because onDestroy may clear the listener before the posted
                    // show runs.
                    if (mAdInteractionListener != null) {
                        showAd();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cleared image load then reports onCanceled, which this ad ignores.
        dismiss();
        ImageUtil.releaseImageViewResource(adImage);
        // Nulled last, so any late image callback finds no listener.
        mAdInteractionListener = null;
    }
}
