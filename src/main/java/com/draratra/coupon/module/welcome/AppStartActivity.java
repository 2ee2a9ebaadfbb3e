/*
 * Runs the app's startup sequence: a consent dialog on first launch, then a runtime permission
 * request, an app-upgrade check, a splash ad and finally the home screen. onCreate shows the
 * dialog only while consent has not been saved, and otherwise goes straight to judgePermission.
 * Both paths reach process, which starts the upgrade request, and its callbacks show the splash ad
 * unless the upgrade helper takes over. The splash listener ends the flow by opening home and
 * finishing. isAdClickDeep carries an ad click over to onResume, so returning to this screen after
 * the click also leads home. Back is ignored throughout.
 */
package com.draratra.coupon.module.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ax.mylibrary.core.helper.AdHelperSplash;
import com.ax.mylibrary.core.listener.SplashListener;
import com.draratra.coupon.R;
import com.draratra.coupon.api.InduceApi;
import com.draratra.coupon.application.InItSdk;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.induce.AppUpDate;
import com.draratra.coupon.induce.AppUpGradeDto;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.module.base.SwipeBackActivity;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.storage.pref.PermissionPref;
import com.draratra.coupon.utils.MYUtils;
import com.draratra.coupon.utils.PermissionUtils;
import com.draratra.coupon.utils.UiNavigation;

@SwipeBackActivity.DisableSwipeBack
public class AppStartActivity extends BaseActivity implements ProtocolAndPrivacyDialog.OnProtocolAndPrivacyDialogClickListener {

    public static final int DEFAULT_WHAT = 0;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int PERMISSION_REQUEST_CODE = 1001;

    private ViewGroup mFrameLayoutSplashAd;
    /**
     * Set when the splash ad is clicked. The next onResume clears it and goes home, so the user is
     * not left on the splash screen after coming back.
     */
    public boolean isAdClickDeep=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appstart);
        String versionText = "android" + " by " + "V" + MYUtils.getVersionName(this);
        TextView startTxtVersion = findViewById(R.id.start_tv_version);
        startTxtVersion.setText(versionText);

        mFrameLayoutSplashAd = findViewById(R.id.splash_ad_container);


        // Consent must be saved before anything else runs. Until then the flow waits for the
        // dialog's onAgree or onCancel.
        if(!PermissionPref.isAgreeProtocolPrivacy()) {
            ProtocolAndPrivacyDialog protocolAndPrivacyDialog =  new ProtocolAndPrivacyDialog(this);
            protocolAndPrivacyDialog.setOnProtocolAndPrivacyDialogClickListener(this);
            protocolAndPrivacyDialog.show();
        } else {
            judgePermission();
        }
    }

    private void judgePermission() {
        String[] permissions = PermissionUtils.getRequestPermissions();
        // A null array means there is nothing to request, so startup continues straight away.
        // Otherwise it continues from onRequestPermissionsResult.
        if (permissions == null) {
            process();
        } else {
            // Records that a request was made before the system prompt appears.
            PermissionPref.saveRequestPermissionState();
            PermissionUtils.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isAdClickDeep){
            isAdClickDeep=false;
            UiNavigation.startHomeActivity(this);
            finish();
        }
    }

    private void checkAppUpgrade() {
        InduceApi.appUpgrade(getPackageName(), new HttpDelegate<AppUpGradeDto>() {
            @Override public void onRequestFinish() {
                super.onRequestFinish();
            }

            @Override public void onRequestSuccess(AppUpGradeDto appUpGradeDto) {
                super.onRequestSuccess(appUpGradeDto);
                try {
                    // A null response or null data skips the upgrade helper and goes on to the
                    // splash ad.
                    if (appUpGradeDto != null && appUpGradeDto.getData() != null){
                        // A true result from checkAppInfo ends the flow here: no splash ad is
                        // shown and this activity does not navigate on its own.
                        if (AppUpDate.Companion.checkAppInfo(AppStartActivity.this, appUpGradeDto.getData())) {
                            return;
                        }
                    }
                    showSplashAd();
                } catch(Exception e) {
                    showSplashAd();
                }
            }

            @Override public void onRequestError(BaseDTO baseDTO) {
                super.onRequestError(baseDTO);
                // A failed upgrade request also goes on to the splash ad.
                showSplashAd();
            }
        });
    }

    private void process() {
        checkAppUpgrade();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup continues whatever the user granted or denied; only the request code is checked.
        if(requestCode == PERMISSION_REQUEST_CODE) {
            process();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the upgrade check again on any activity result, without checking requestCode or
        // resultCode.
        process();
    }

    @Override
    public void onCancel() {
        // Declining the consent dialog closes this activity and goes no further.
        finish();
    }

    @Override
    public void onAgree() {
        // Consent is saved first so that later launches skip the dialog. The SDKs are initialised
        // on this path only after the user has agreed.
        PermissionPref.saveAgreeProtocolPrivacyState();
        judgePermission();
        InItSdk.getInstance().initializeAllSdk();
    }

    /**
     * 显示开屏广告
     */

    private void showSplashAd() {
        // The ad is shown inside the splash container. Only onAdDismissed and onAdFailedAll move
        // on; a single provider's onAdFailed is ignored, and navigation waits for onAdFailedAll.
        AdHelperSplash.INSTANCE.show(this, mFrameLayoutSplashAd, new SplashListener() {
            @Override
            public void onAdClicked(String providerType) {
                // Only flags the click; navigation happens in onResume when the user comes back.
                isAdClickDeep=true;
            }

            @Override
            public void onAdDismissed(String providerType) {
                UiNavigation.startHomeActivity(AppStartActivity.this);
                finish();
            }

            @Override
            public void onAdExposure(String providerType) {

            }

            @Override
            public void onAdFailed(String providerType, String failedMsg) {

            }

            @Override
            public void onAdFailedAll() {
                UiNavigation.startHomeActivity(AppStartActivity.this);
                finish();
            }

            @Override
            public void onAdLoaded(String providerType) {

            }

            @Override
            public void onAdStartRequest(String providerType) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed so startup cannot be abandoned midway.
        return;
    }

    @Override
    public int preferredStatusBarStyle() {
        return 0;
    }

    @Override
    public int preferredStatusBarBackgroundColor() {
        return 0;
    }
}
