/*
 * Builds a banner ad as a RelativeLayout holding a bottom-aligned image, a top-right close button
 * and a bottom-left logo corner, sized from the slot's accepted width and height in dp. Setting a
 * non-null listener triggers showAd, which loads the first image URL. When that load completes,
 * impression URLs are reported and onAdShow fires; when it fails, onLoadImgError fires. Image
 * clicks report click URLs with touch data, run the parent's jump logic and notify onAdClicked,
 * while the close button only notifies onAdClose. onDestroy releases the image and drops the
 * listener.
 */
package com.ax.ad.cpc.view;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ax.ad.cpc.config.ADType;
import com.ax.ad.cpc.contract.ViewIDConstants;
import com.ax.ad.cpc.drawable.CommonIcons;
import com.ax.ad.cpc.model.AxNativeModel;
import com.ax.ad.cpc.sdk.AdSlot;
import com.ax.ad.cpc.sdk.AxBannerAd;
import com.ax.ad.cpc.sketch.OptionsType;
import com.ax.ad.cpc.sketch.request.CancelCause;
import com.ax.ad.cpc.sketch.request.DisplayListener;
import com.ax.ad.cpc.sketch.request.FailedCause;
import com.ax.ad.cpc.sketch.request.ImageFrom;
import com.ax.ad.cpc.util.Dips;
import com.ax.ad.cpc.util.ImageUtil;
import com.ax.ad.cpc.util.LogUtils;

public class BannerViewAbstract extends AbstractAxView implements AxBannerAd {

    /**
     * Logo corner width and height in dp, converted to pixels by Dips.asIntPixels.
     */
    private static final float CLOSE_CORNER_WIDTH = 50;
    private static final float CLOSE_CORNER_HEIGHT = 12.3f;
    /**
     * Edge length of the square close button in dp.
     */
    private static final float CLOSE_BUTTON_SIZE = 25;
    /**
     * Set only through setBannerListener and cleared in onDestroy, so every callback site checks
     * it for null.
     */
    private AdInteractionListener mAdInteractionListener;
    private AxImageView adImage;
    private RelativeLayout content;

    public BannerViewAbstract(Activity context, AdSlot adSlot, AxNativeModel data) {
        super(context, adSlot, data);
        // Views are built eagerly in the constructor, so getBannerView returns the layout before
        // any listener is set.
        addAllView();
    }

    private void addAllView() {
        // Exceptions are logged rather than thrown, so construction still returns if view building
        // fails partway.
        try {
            RelativeLayout.LayoutParams lp;
            // This params object is shared by content and adImage. reSize later gives content its
            // own params, so the bottom rule added below ends up applying to the image.
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            content = new RelativeLayout(context);
            content.setLayoutParams(lp);
            // A clickable container consumes touches that miss the image, so they do not pass to
            // views behind the banner.
            content.setClickable(true);
            content.setId(ViewIDConstants.ID_BANNER_CONTENT);

            adImage = new AxImageView(context);
            adImage.setId(ViewIDConstants.ID_BANNER_IMAGE);
            adImage.setAdjustViewBounds(true);
            adImage.setOptionsByName(OptionsType.GIF);
            adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The touch listener receives the touch events before the click fires, so whatever
            // ClickTouchBean it builds is available in onClick.
            adImage.setOnTouchListener(mClickTouchUtils);
            adImage.setOnClickListener(this);
            adImage.setLayoutParams(lp);
            content.addView(adImage);

            ImageView imgClose = new ImageView(context);
            RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(Dips.asIntPixels(CLOSE_BUTTON_SIZE), Dips.asIntPixels(CLOSE_BUTTON_SIZE));
            closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgClose.setId(ViewIDConstants.ID_BANNER_CLOSE);
            viewCloseId = ViewIDConstants.ID_BANNER_CLOSE;
            // These margins are raw pixels, unlike the dp-converted button size.
            closeLp.setMargins(0, 10, 10, 0);
            imgClose.setLayoutParams(closeLp);
            imgClose.setImageBitmap(CommonIcons.CLOSE.getBitmap());
            imgClose.setOnClickListener(this);
            content.addView(imgClose);

            ImageView imgCorner = new ImageView(context);
            imgCorner.setId(ViewIDConstants.ID_BANNER_LOGO);
            viewLogoId = ViewIDConstants.ID_BANNER_LOGO;

            RelativeLayout.LayoutParams cornerLp = new RelativeLayout.LayoutParams(Dips.asIntPixels(CLOSE_CORNER_WIDTH), Dips.asIntPixels(CLOSE_CORNER_HEIGHT));
            cornerLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cornerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            cornerLp.setMargins(10, 0, 0, 10);
            imgCorner.setLayoutParams(cornerLp);
            imgCorner.setImageBitmap(CommonIcons.CORNER.getBitmap());
            imgCorner.setVisibility(View.VISIBLE);
            content.addView(imgCorner);

            // The final size comes from the slot's accepted size in dp and replaces content's
            // MATCH_PARENT params.
            reSize(content, mAdSlot.getImgAcceptedWidth(), mAdSlot.getImgAcceptedHeight());

        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    /**
     * Converts dp to pixels with the system display metrics and rounds the result; for example,
     * 320 dp at density 3.0 gives 960 px. The bottom and centre rules take effect only when the
     * parent is a RelativeLayout.
     */
    private void reSize(ViewGroup viewGroup, int width, int height) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int widthRealPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, dm));
        int heightRealPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, dm));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widthRealPx, heightRealPx);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        viewGroup.setLayoutParams(lp);

    }

    public void showAd() {
        // Without image info, no load starts and no impression is reported, but the fade-in below
        // still runs.
        if (null != data && data.imgInfos != null && data.imgInfos.size() > 0) {

            adImage.setDisplayListener(new DisplayListener() {

                @Override
                public void onStarted() {

                }

                @Override
                public void onFailed(FailedCause failCause) {
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.onLoadImgError(failCause.toString());
                    }
                }

                @Override
                public void onCompleted(ImageFrom from, String uri) {
                    //广告展示上报
                    reportUrl(data.impUrls);
                    if (mAdInteractionListener != null) {
                        // The listener gets the whole content view and the landing type parsed by
                        // ADType.
                        mAdInteractionListener.onAdShow(content, ADType.parseType(data.landingPageType));
                    }
                }

                @Override
                public void onCanceled(CancelCause cancelCause) {

                }
            });
            // Only the first image is used. The load is asynchronous, and its outcome arrives
            // through the listener above.
            adImage.displayImage(data.imgInfos.get(0).url);
        }

        // Fades the image from fully transparent to opaque over 500 ms.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        adImage.setVisibility(View.VISIBLE);
        adImage.startAnimation(animation);

    }


    @Override
    public void onClick(View v) {
        try {
            int vid = v.getId();
            // Clicks are told apart by view id; the logo and any other id fall through and do
            // nothing.
            if (vid == ViewIDConstants.ID_BANNER_IMAGE) {
                if (data == null) {
                    LogUtils.e("BannerView data is empty");
                    return;
                }
                // A null click list stops the whole click: no report, no jump and no onAdClicked.
                if (data.clickUrls == null) {
                    LogUtils.e("BannerView click url is empty");
                    return;
                }
                // The order is report, then jump, then notify. parseShowType swallows its own
                // exceptions, so the listener is still told after a failed jump.
                reportUrl(data.clickUrls, mClickTouchUtils.getClickTouchBean());
                parseShowType();

                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onAdClicked(content, ADType.parseType(data.landingPageType));
                }
            } else if (vid == ViewIDConstants.ID_BANNER_CLOSE) {
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.onAdClose();
                }
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    @Override
    public View getBannerView() {
        return content;
    }

    @Override
    public void setBannerListener(AdInteractionListener adInteractionListener) {

        // A null listener is ignored and does not show the ad. Each non-null call replaces the
        // listener and calls showAd again, which restarts the image load.
        if (null != adInteractionListener) {
            this.mAdInteractionListener = adInteractionListener;
            showAd();
        }

    }

    @Override
    public void onDestroy() {
        // Releasing the image and nulling the listener afterwards means any image callbacks that
        // arrive later reach no listener.
        super.onDestroy();
        if (adImage != null) {
            ImageUtil.releaseImageViewResource(adImage);
        }
        mAdInteractionListener = null;
    }

}
