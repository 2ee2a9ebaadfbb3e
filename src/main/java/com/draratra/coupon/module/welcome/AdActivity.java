/*
 * Shows a full-screen ad image passed in the launching Intent and counts down before moving on to
 * the home screen. onCreate reads the ad, binds the views and click listeners, and loads the image
 * with Glide. onResume then starts a CountDownTimer whose ticks update the seconds label and whose
 * finish calls goHome. onPause cancels that timer and adds the time already shown to mElapsedTime,
 * so the next onResume starts a shorter timer for the time that is left. Tapping the image opens
 * home plus the ad's download link, tapping the countdown skips straight home, and Back does
 * nothing.
 */
package com.draratra.coupon.module.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draratra.coupon.R;
import com.draratra.coupon.model.AdPagesModel;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.module.base.SwipeBackActivity;
import com.draratra.coupon.utils.UiNavigation;

@SwipeBackActivity.DisableSwipeBack
public class AdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tick period in ms for ADCountDownTimer, so the seconds label is refreshed ten times a
     * second.
     */
    private static final int COUNT_DOWN_INTERVAL = 100;

    private TextView mCountdownTextView;
    private ImageView mImageView;
    private View mImageContainer;
    private LinearLayout mCountdownContainer;

    private AdPagesModel mAdData;
    private ADCountDownTimer mTimer;

    /**
     * Total ms the countdown has already run in earlier resume/pause cycles; createTimer subtracts
     * it from the full delay.
     */
    private long mElapsedTime;

    /**
     * Wall-clock time when the current timer began; onPause uses it to add this run's length to
     * mElapsedTime.
     */
    private long mStartTime;

    private static final long DEFAULT_DELAY_MILLIS = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        getData();
        findViews(this);
        setListener();

        // The image keeps its layout visibility unless the ad has a non-empty imageUrl. A null ad
        // is dealt with in onResume, which goes home.
        if (mAdData != null) {
            if (!TextUtils.isEmpty(mAdData.imageUrl)) {
                mImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(mAdData.imageUrl).into(mImageView);
            }
        }
    }

    @Override
    public int preferredStatusBarStyle() {
        return 0;
    }

    @Override
    public int preferredStatusBarBackgroundColor() {
        return 0;
    }

    private void getData() {
        // This is null when the Intent has no "data" extra, and onResume then skips the ad.
        mAdData = (AdPagesModel)getIntent().getSerializableExtra("data");
    }

    private void setListener() {
        mImageView.setOnClickListener(this);
        mCountdownContainer.setOnClickListener(this);
    }

    private void findViews(Activity root) {
        ImageView logo = findViewById(R.id.mia_logo);
        mImageView = root.findViewById(R.id.ad_imageviw);
        mCountdownTextView = findViewById(R.id.countdownTextView);
        mCountdownContainer = findViewById(R.id.countdownContainer);
        mImageContainer = findViewById(R.id.image_container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_imageviw: openUrl();break;
            case R.id.countdownContainer: {
                // Cancelling first keeps the timer's onFinish from calling goHome a second time
                // after this manual skip.
                mTimer.cancel();
                goHome();
                break;
            }
        }
    }

    private void openUrl() {
        mTimer.cancel();
        // Home is started before the download link, so the link's screen is launched on top of
        // home. This activity then finishes.
        UiNavigation.startHomeActivity(this);
        if (mAdData != null && !TextUtils.isEmpty(mAdData.downloadUrl)) {
            UiNavigation.startActivityWithUri(this, mAdData.downloadUrl);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Adds this run's length. For example, a timer started at 0 and paused at 1200 ms gives
        // mElapsedTime 1200, so the next timer runs 1800 ms.
        mElapsedTime += System.currentTimeMillis() - mStartTime;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mAdData == null) {
            goHome();
        } else {
            // Started here so that coming back after onPause carries the countdown on. With
            // nothing elapsed, the 3000 ms delay shows as "3" on the first frame.
            createTimer(DEFAULT_DELAY_MILLIS);
        }
    }

    private void createTimer(long millis) {
        mStartTime = System.currentTimeMillis();
        mTimer = new ADCountDownTimer(millis - mElapsedTime);
        // Sets the label before the first tick. With 1800 ms left, ceil(1.8) gives "2".
        mCountdownTextView.setText("" + (int) Math.ceil((millis - mElapsedTime) / 1000.0f));
        mTimer.start();
    }

    private class ADCountDownTimer extends CountDownTimer {

        private ADCountDownTimer(long millisInFuture) {
            super(millisInFuture, COUNT_DOWN_INTERVAL);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setRemainTime(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            goHome();
        }

        private void setRemainTime(long millisUntilFinished) {
            // Rounds partial seconds up. For example, 2100 ms shows "3" and 100 ms shows "1".
            mCountdownTextView.setText("" + (int) Math.ceil((millisUntilFinished) / 1000.0f));
        }
    }

    private void goHome() {
        UiNavigation.startHomeActivity(this);
        // Fade transition for the switch to home. It follows the startActivity call so that it
        // applies to that switch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() { }
}
