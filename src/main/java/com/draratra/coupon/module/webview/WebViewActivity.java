/*
 * Hosts a WebViewFragment for a URL taken from a deep-link query parameter or an intent extra, and
 * drives a header bar from the page's events. The fragment reports page start, finish, title,
 * progress and JavaScript results through WebViewActionListener. On page start the share icon is
 * chosen from the URL. On page finish a JS call asks the page for title-bar settings, and the
 * answer returns through onJsResult. Header clicks route through onClick, where the right button
 * either opens a stored URL or asks the page for share data.
 */
package com.draratra.coupon.module.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mia.commons.image.ImageLoader;
import com.mia.commons.widget.CommonHeader;
import com.draratra.coupon.R;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.module.base.SwipeBackActivity;
import com.draratra.coupon.utils.UiNavigation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@SwipeBackActivity.DisableSwipeBack
public class WebViewActivity extends BaseActivity implements View.OnClickListener,
        WebViewFragment.WebViewActionListener {

    private CommonHeader mHeader;
    private ImageView mTitleImageView;
    private TextView mTitleTextView;
    private ImageView mCloseView;
    private TextView mRightButtonView;
    /**
     * Target of the right button while it shows a text label; set from the page's rightButton
     * JSON.
     */
    private String mRightButtonUrl;
    /**
     * Title passed in the intent; while it is empty, titles reported by the page are shown
     * instead.
     */
    private String mTitleText;
    private ProgressBar mProgressBar;

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_KEYCODE_BACK_ENABLE = "isBackKeyCodeEnable";
    public static final String EXTRA_PTR_ENABLE = "isPtrEnabled";
    public static final String EXTRA_TITLE = "title";

    private WebViewFragment mWebFragment;

    /**
     * When false, the header's left container is hidden and the back key does nothing.
     */
    private boolean isBackKeyCodeEnable = true;

    private boolean isPtrEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        mProgressBar = findViewById(R.id.progress);

        String url = null;
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            url = uri.getQueryParameter(EXTRA_URL);
        } else {
            url = intent.getStringExtra(EXTRA_URL);
        }
        // Without a URL there is nothing to load, so the activity closes before building the
        // header or fragment.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebFragment = WebViewFragment.newInstance(url);
        mWebFragment.setActionListener(this);
        // Read before initCommonHeader, which hides the left container based on this flag.
        isBackKeyCodeEnable = getIntent().getBooleanExtra(EXTRA_KEYCODE_BACK_ENABLE, true);
        isPtrEnabled = getIntent().getBooleanExtra(EXTRA_PTR_ENABLE, true);
        mWebFragment.isPtrEnabled=isPtrEnabled;
        initCommonHeader();
        // setTitleViewText uses views created in initCommonHeader, so it must come after that
        // call.
        mTitleText = getIntent().getStringExtra(EXTRA_TITLE);
        setTitleViewText(mTitleText);
        // commitAllowingStateLoss lets the fragment be added even after the activity state has
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container, mWebFragment).commitAllowingStateLoss();
    }

    private void initCommonHeader() {
        mHeader = findViewById(R.id.commonHeader);
        mHeader.getLeftButton().setOnClickListener(this);

        // The close button sits next to the back button but stays hidden until onBackPressed goes
        // back within the page history.
        mCloseView = new ImageView(this);
        mCloseView.setImageResource(R.drawable.webview_title_close);
        mCloseView.setOnClickListener(this);
        mCloseView.setVisibility(View.GONE);
        mHeader.getLeftContainer().addView(mCloseView);
        if (!isBackKeyCodeEnable){
            mHeader.getLeftContainer().setVisibility(View.GONE);
        }

        mRightButtonView = mHeader.getRightButton();
        mRightButtonView.setOnClickListener(this);
        mRightButtonView.setVisibility(View.GONE);

        mTitleTextView = mHeader.getTitleTextView();

        // An image view in the center lets the title be shown as a picture; setTitleViewText and
        // setTitleViewImage toggle between it and the text.
        mTitleImageView = new ImageView(this);
        mHeader.getCenterContainer().addView(mTitleImageView);
    }

    public void setWebViewActivityBackEnable(boolean isBackKeyCodeEnable){
        this.isBackKeyCodeEnable = isBackKeyCodeEnable;
        if (!isBackKeyCodeEnable){
            mHeader.getLeftContainer().setVisibility(View.GONE);
        }
    }

    private void setRightButtonText(String text) {
        mRightButtonView.setText(text);
        // Clearing the background removes any icon set by setRightButtonIcon, so text and icon
        // never show together.
        mRightButtonView.setBackgroundResource(0);
        mRightButtonView.setVisibility(View.VISIBLE);
    }

    private void setRightButtonIcon(int resource) {
        mRightButtonView.setText(null);
        mRightButtonView.setBackgroundResource(resource);
        // A resource of 0 means no icon and hides the button, as showShareButtonByUrl does when
        // the URL lacks miaShare=show.
        mRightButtonView.setVisibility(resource != 0 ? View.VISIBLE : View.GONE);
    }

    private void setTitleViewText(String title) {
        mTitleTextView.setText(title);
        mTitleTextView.setVisibility(View.VISIBLE);

        mTitleImageView.setVisibility(View.GONE);
    }

    private void setTitleViewImage(String url) {
        mTitleTextView.setVisibility(View.GONE);

        mTitleImageView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(url, new ImageLoader.ImagePreloadListener() {
            @Override
            public void onLoadingSuccess(Bitmap bitmap) {
                // Marking the bitmap as extra-high density (320 dpi) scales it like an xhdpi
                // asset; for example, a 300-pixel-wide image draws at 150 dp.
                if(bitmap.getDensity()!= DisplayMetrics.DENSITY_XHIGH) {
                    bitmap.setDensity(DisplayMetrics.DENSITY_XHIGH);
                }
                mTitleImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingFailed() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With back disabled the key is consumed and nothing happens. Otherwise the page history
        // is walked first, and the close button appears so the user can leave in one tap.
        if (isBackKeyCodeEnable) {
            if (mWebFragment.canGoBack()) {
                mWebFragment.goBack();
                mCloseView.setVisibility(View.VISIBLE);
            } else {
                finish();
            }
        }
    }

    private void showShareButtonByUrl(String url) {
        try {
            final Uri uri = Uri.parse(url);
            String miaShare = uri.getQueryParameter("miaShare");
            // The value is decoded and trimmed, so miaShare=%20show still counts; any other value,
            // or no parameter, hides the button.
            boolean show = miaShare != null && "show".equals(miaShare.trim());
            setRightButtonIcon(show ? R.drawable.btn_title_bar_share : 0);
        } catch (Exception e) {
            // A null url, or an opaque URI with a scheme but no slashes, makes parsing or
            // getQueryParameter throw, and the button is hidden.
            setRightButtonIcon(0);
        }
    }

    @Override
    public void onClick(View view) {
        // The close view has no id, so its click falls to default and finishes the activity
        // without walking the page history.
        switch (view.getId()) {
            case R.id.header_left_btn:
                onBackPressed();
                break;
            case R.id.header_right_btn:
                // A non-empty label means customizeTitleBar set a text button, so the click opens
                // mRightButtonUrl. An icon-only button has null text, so the click asks the page
                // for share data instead.
                if (!TextUtils.isEmpty(mRightButtonView.getText())){
                    UiNavigation.startActivityWithUri(this, mRightButtonUrl);
                } else {
                    onShareClick();
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Request codes passed with each JS evaluation and echoed back to onJsResult, where they
     * select how the answer is handled.
     */
    private interface JsBridgeCommand {
        String ShareWebPage = "share_web_page";

        String ShowShareButton = "show_share_button";

        String GetNavigationBarInfo = "get_navigation_bar_info";

    }

    private void onShareClick() {
        mWebFragment.evaluateJsWithPrompt(JsBridgeCommand.ShareWebPage,"typeof getMiaShareInfo == 'function' ? JSON.stringify(getMiaShareInfo()) : null");
    }


    @Override
    public void onPageStarted(String url) {
        showShareButtonByUrl(url);
    }

    @Override
    public void onPageFinished(String url) {
        // The fallback answer is a single space rather than null. That space fails JSON parsing in
        // customizeTitleBar, so the title bar stays as it was.
        mWebFragment.evaluateJsWithPrompt(JsBridgeCommand.GetNavigationBarInfo,"typeof getMiaWebViewNavigationBarInfo == 'function' ? JSON.stringify(getMiaWebViewNavigationBarInfo()) : ' '");
        if (TextUtils.isEmpty(mTitleText)) {
            setTitleViewText(mWebFragment.getTitle());
        }
    }

    @Override
    public void onJsResult(String requestCode, String value) {
        // A null code returns early because a switch on a null String throws.
        if (requestCode == null) return;
        switch (requestCode) {
            case JsBridgeCommand.ShowShareButton:
                // Only the exact string true shows the icon; any other value leaves the button
                // unchanged.
                if ("true".equals(value)) {
                    setRightButtonIcon(R.drawable.btn_title_bar_share);
                }
                break;
            case JsBridgeCommand.ShareWebPage:
                mHeader.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
            case JsBridgeCommand.GetNavigationBarInfo:
                customizeTitleBar(value);
                break;
        }
    }

    @Override
    public void onPageChanged(String url) {

    }

    private void customizeTitleBar(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String titleUrl = object.optString("titleImage");
            // optString returns an empty string for a missing key, so a page without titleImage
            // keeps the text title.
            if (!TextUtils.isEmpty(titleUrl)) {
                setTitleViewImage(titleUrl);
            }
            JSONObject rightButtonInfo = object.optJSONObject("rightButton");
            if (rightButtonInfo != null) {
                String title = rightButtonInfo.optString("label");
                // An empty label still shows the button, but clicking it goes to onShareClick
                // because onClick checks the text.
                mRightButtonUrl = rightButtonInfo.optString("url");
                setRightButtonText(title);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceivedTitle(String url, String title) {
        // Title updates from the page are skipped when the intent supplied a fixed title.
        if (TextUtils.isEmpty(mTitleText)) {
            mTitleTextView.setText(title);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        mProgressBar.setProgress(newProgress);
        // At 100 the load is done and the bar hides; any lower value, for example 35, shows it
        // again.
        mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCloseWindow() {
        finish();
    }

    @Override
    protected boolean allowMultiTouch(){return true;}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
