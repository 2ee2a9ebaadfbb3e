package com.draratra.coupon.module.login;

import android.app.Activity;
import android.app.AlertDialog;

import com.draratra.coupon.R;

/**
 * Dialogs of the login flow.
 */
public class MYRegisterDialog {

    /**
     * Tells the user that the verify code was sent to phone; nothing shows once the activity is
     * finishing.
     */
    public static void showLoginVerifyAlert(Activity activity, String phone) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The button has no listener; AlertDialog dismisses itself on any button tap.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.login_verify_code_sent, phone))
                .setPositiveButton(R.string.login_verify_code_ok, null)
                .show();
    }
}
