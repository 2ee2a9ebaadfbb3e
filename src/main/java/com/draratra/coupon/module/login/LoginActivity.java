/*
 * Runs a phone-number and SMS-code login screen. The user types a phone number and requests a
 * code. requestMessageCode then starts a 60-second VerifyCountDownTimer that locks the code
 * button. quickLogin sends the phone and code, and loginSuccessfully stores the user and the
 * account and then closes the screen. One TextWatcher serves both fields, so any edit rechecks
 * both buttons. isCountDowning is shared by the timer and checkGetMessageCodeBtnStatus, which
 * keeps the code button locked until onFinish clears the flag.
 */
package com.draratra.coupon.module.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.coupon.R;
import com.draratra.coupon.api.CurrentUserApi;
import com.draratra.coupon.api.LoginApi;
import com.draratra.coupon.api.LoginSendVerifyApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.UserInfoDTO;
import com.draratra.coupon.model.UserInfo;
import com.draratra.coupon.module.base.BaseActivity;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.storage.pref.GenericPref;
import com.draratra.coupon.uiwidget.MYDeleteEditText;
import com.draratra.coupon.utils.MYUtils;

/**
 * 快速登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private MYDeleteEditText mQuickLoginPhoneNumberEditText;
    private Button mNextStepBtn;
    private TextView mGetMessageCodeBtn;
    private MYDeleteEditText mInputLoginMessageCodeEditText;

    /**
     * True from startCountDown until the timer's onFinish; while it is set,
     * checkGetMessageCodeBtnStatus changes nothing, so typing cannot re-enable the code button
     * mid-countdown.
     */
    private boolean isCountDowning;
    /**
     * Created on the first successful code request and then reused; calling start() on the same
     * instance restarts the 60-second count.
     */
    private VerifyCountDownTimer mVerifyCountDownTimer;
    private EditText mPhoneEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initView();
    }

    private void initView() {
        initTitleBar();
        mQuickLoginPhoneNumberEditText = findViewById(R.id.user_number);
        mNextStepBtn = findViewById(R.id.btn_next_step);
        mGetMessageCodeBtn = findViewById(R.id.quick_login_get_message_code_btn);
        mInputLoginMessageCodeEditText = findViewById(R.id.quick_login_verify_code);

        mQuickLoginPhoneNumberEditText.setHintText(R.string.mobile_text);
        mQuickLoginPhoneNumberEditText.setTextWatcher(true, false);
        mQuickLoginPhoneNumberEditText.setHideLabelName();

        // Listeners and input type go on the inner EditText of the wrapper, while the button
        // checks and requests read the wrapper's getContent.
        mPhoneEditText = mQuickLoginPhoneNumberEditText.getEditText();
        mPhoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // The watcher is attached before the prefill below, so setting the saved account also runs
        // afterTextChanged.
        mPhoneEditText.addTextChangedListener(this);

    //填入最后一次登录的账号
    String lastLoginAccount = GenericPref.getLatestLoginAccount();
    // Only a saved account of 11 digits starting with 1 is prefilled; for example, a 10-digit
    // value or an 11-digit value starting with 2 leaves the field empty.
    if(!TextUtils.isEmpty(lastLoginAccount)&&lastLoginAccount.matches("^1\\d{10}$")){
      mPhoneEditText.setText(GenericPref.getLatestLoginAccount());
  }
        // These explicit checks set the first button states when nothing was prefilled, since no
        // text change has fired then.
        checkGetMessageCodeBtnStatus();

        checkNextStepBtnStatus();


    // Focus goes to the phone field so typing can start there at once.
    mPhoneEditText.setFocusable(true);
            mPhoneEditText.setFocusableInTouchMode(true);
                mPhoneEditText.requestFocus();



        mInputLoginMessageCodeEditText.setHintText(R.string.no_request_verify);
        mInputLoginMessageCodeEditText.setTextWatcher(true, false);
        mInputLoginMessageCodeEditText.setHideLabelName();
        // The code field also uses the phone keypad and shares this watcher, so its text drives
        // the login button.
        mInputLoginMessageCodeEditText.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        mInputLoginMessageCodeEditText.getEditText().addTextChangedListener(this);

        mNextStepBtn.setOnClickListener(this);
        mGetMessageCodeBtn.setOnClickListener(this);

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        if (mHeader != null) {
            mHeader.getTitleTextView().setText("登录");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after edits in either field and rechecks both buttons, whichever field changed.
     */
    @Override
    public void afterTextChanged(Editable s) {
        checkNextStepBtnStatus();
        checkGetMessageCodeBtnStatus();
    }

    /**
     * 检查登录界面的“登录”按钮的可用性
     */
    private void checkNextStepBtnStatus() {
        // The login button is enabled only when both fields are non-empty, with no format check
        // beyond length; for example, a filled phone with an empty code keeps it disabled with the
        // login_btn_press_no background.
        boolean loginBtnAvailable = mQuickLoginPhoneNumberEditText.getContent().length() > 0 &&
                mInputLoginMessageCodeEditText.getContent().length() > 0;
        if (loginBtnAvailable) {
            mNextStepBtn.setClickable(true);
            mNextStepBtn.setEnabled(true);
            mNextStepBtn.setBackgroundResource(R.drawable.login_btn_press);
        } else {
            mNextStepBtn.setClickable(false);
            mNextStepBtn.setEnabled(false);
            mNextStepBtn.setBackgroundResource(R.drawable.login_btn_press_no);
        }
    }

    /**
     * 检查“发送验证码”按钮的可用性
     */
    private void checkGetMessageCodeBtnStatus() {
        if (isCountDowning) {
            return;
        }
        // Outside a countdown, the code button is usable exactly when the phone field has any
        // text.
        mGetMessageCodeBtn.setClickable(mQuickLoginPhoneNumberEditText.getContent().length() > 0);
        mGetMessageCodeBtn.setEnabled(mQuickLoginPhoneNumberEditText.getContent().length() >
                0);
        mGetMessageCodeBtn.setEnabled(mQuickLoginPhoneNumberEditText.getContent().length() >
                0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:    // 登录
                quickLogin();
                break;
            case R.id.quick_login_get_message_code_btn:    // 获取登录验证码
                requestMessageCode();
                break;
        }
    }

    /**
     * 快速登录
     */
    private void quickLogin() {
        // The spinner shown here is dismissed in onRequestFinish; a success whose data is null
        // leaves the user on this screen with no message.
        showProgressLoading();
        LoginApi.getLogin(mQuickLoginPhoneNumberEditText.getContent().trim(),
                mInputLoginMessageCodeEditText.getContent().trim(), new HttpDelegate<UserInfoDTO>() {
                    @Override
                    public void onNetworkFailure(Exception e) {
                        MYUtils.showNetworkErrorToast();
                    }

                    @Override
                    public void onRequestFinish() {
                        super.onRequestFinish();
                        dismissProgressLoading();
                    }

                    @Override
                    public void onRequestSuccess(UserInfoDTO data) {
                        UserInfo userInfo = data.data;
                        if (userInfo != null) {
                            loginSuccessfully(userInfo);
                        }
                    }
                });
    }

    /**
     * 登录成功后的逻辑
     */
    private void loginSuccessfully(UserInfo user) {
        // Stops the countdown without restoring the button, since the activity finishes right
        // after.
        cancelCountDownTimer(false);
        CurrentUserApi.setCurrentUser(user);
        // Saving the trimmed phone lets initView prefill it on the next visit if it matches the
        // 11-digit pattern.
        GenericPref.saveLatestLoginAccount(mQuickLoginPhoneNumberEditText.getContent().trim());
        MYUtils.showToastMessage("登录成功");
        finish();
    }

    /**
     * 获取验证码
     */
    private void requestMessageCode() {
        // The trimmed phone is what gets sent; the success dialog below is given the untrimmed
        // field content.
        String phone = mQuickLoginPhoneNumberEditText.getContent().trim();
        showProgressLoading();
        LoginSendVerifyApi.getLoginVerify(phone, new HttpDelegate<BaseDTO>() {
            @Override
            public void onNetworkFailure(Exception e) {
                MYUtils.showNetworkErrorToast();

            }

            @Override
            public void onRequestFinish() {
                super.onRequestFinish();
                dismissProgressLoading();
            }

            @Override
            public void onRequestSuccess(BaseDTO data) {
                // On success, the code is confirmed to the user, the code field's hint switches to
                // its input prompt, that field takes focus and the 60-second lockout begins.
                MYRegisterDialog.showLoginVerifyAlert(LoginActivity.this, mQuickLoginPhoneNumberEditText
                        .getContent());
                mInputLoginMessageCodeEditText.setHintText(R.string.input_verifycode);
                mInputLoginMessageCodeEditText.requestFocus();
                startCountDown();
            }

            @Override
            public void onRequestError(BaseDTO data) {
                super.onRequestError(data);
            }
        });
    }

    /**
     * Counts down 60 seconds in one-second ticks, showing the remaining seconds on the code button
     * and restoring the button at the end.
     */
    private class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,980 ms left is shown as 59 through the
            // chong_request_verify format string.
            mGetMessageCodeBtn.setText(getString(R.string.chong_request_verify, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mGetMessageCodeBtn.setText(R.string.request_verify);
            mInputLoginMessageCodeEditText.setHintText(R.string.no_request_verify);
            // The explicit enable is followed by the status check, which disables the button again
            // if the phone field was emptied during the countdown.
            mGetMessageCodeBtn.setEnabled(true);
            isCountDowning = false;
            checkGetMessageCodeBtnStatus();
        }
    }

    private void startCountDown() {
        // From here until onFinish, checkGetMessageCodeBtnStatus returns early, so the button
        // stays disabled.
        mGetMessageCodeBtn.setEnabled(false);
        isCountDowning = true;
        if (mVerifyCountDownTimer == null) {
            mVerifyCountDownTimer = new VerifyCountDownTimer(60000, 1000);
        }
        mVerifyCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from updating this activity's views after it is destroyed.
        cancelCountDownTimer(false);
    }

    /**
     * Cancels the timer if one was made; with updateBtn true it also resets the code button's
     * label and enables it, but both calls in this class pass false.
     */
    private void cancelCountDownTimer(boolean updateBtn) {
        if (mVerifyCountDownTimer != null) {
            mVerifyCountDownTimer.cancel();
        }
        if (updateBtn) {
            mGetMessageCodeBtn.setText(R.string.request_verify);
            mGetMessageCodeBtn.setClickable(true);
            mGetMessageCodeBtn.setEnabled(true);
        }
    }
}
