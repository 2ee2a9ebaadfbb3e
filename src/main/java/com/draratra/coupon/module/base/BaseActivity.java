package com.draratra.coupon.module.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mia.commons.widget.CommonHeader;
import com.draratra.coupon.R;

/**
 * Base of the app's screens: the CommonHeader title bar, a loading dialog, the status bar style
 * and single-finger touch.
 */
public class BaseActivity extends SwipeBackActivity {

    /**
     * The CommonHeader R.id.commonHeader of the layout, set by initTitleBar.
     */
    protected CommonHeader mHeader;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before a subclass's onCreate body, so preferredStatusBarStyle must not rely on
        // fields that body sets.
        setStatusBarStyle(preferredStatusBarStyle());
    }

    /**
     * Finds the header after setContentView; its left button goes back.
     */
    public void initTitleBar() {
        mHeader = findViewById(R.id.commonHeader);
        mHeader.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so a screen overriding it also handles the header's
                // back button.
                onBackPressed();
            }
        });
    }

    public void showProgressLoading() {
        // Built once and reused; a call while it is showing does nothing.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Showing a dialog on a finishing Activity can fail with a window error, so it is skipped.
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The style onCreate applies, see setStatusBarStyle; 1 unless a screen says otherwise.
     */
    public int preferredStatusBarStyle() {
        return 1;
    }

    /**
     * The status bar colour of styles 0 and 1; 0 is transparent.
     */
    public int preferredStatusBarBackgroundColor() {
        return getResources().getColor(R.color.app_color);
    }

    /**
     * 0: the page is drawn under a bar of preferredStatusBarBackgroundColor (splash and ad pages);
     * 1: a bar of that colour with light icons above the page; 2: a white bar with dark icons
     * above the page; 3: the page is drawn under a transparent bar and pads its own header
     * (StatusBarCompat.adjustTopNavigationHeight).
     */
    public void setStatusBarStyle(int style) {
        int flags = 0;
        int color;
        switch (style) {
            case 0:
                flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                color = preferredStatusBarBackgroundColor();
                break;
            case 2:
                // The light-status-bar flag exists only from API 23; earlier versions get the
                // white bar alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                color = Color.WHITE;
                break;
            case 3:
                flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                color = Color.TRANSPARENT;
                break;
            default:
                color = preferredStatusBarBackgroundColor();
                break;
        }
        Window window = getWindow();
        // setStatusBarColor takes effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Also clears the flags of an earlier style, since style 1 passes 0.
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }

    /**
     * Screens that need two fingers (e.g. to zoom a web page) return true.
     */
    protected boolean allowMultiTouch() {
        return false;
    }

    /**
     * Without multi-touch, events while a second finger is down are dropped, so two views cannot
     * be tapped at once.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before SwipeBackActivity's handling, so a swipe back sees no event while two
        // fingers are down.
        if (!allowMultiTouch() && ev.getPointerCount() > 1) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, so the dialog is not left attached to the window of a destroyed
        // Activity.
        dismissProgressLoading();
        super.onDestroy();
    }
}
