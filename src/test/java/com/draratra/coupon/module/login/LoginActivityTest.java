/*
 * Tests LoginActivity's phone and verify-code flow. The helpers type into the MYDeleteEditText
 * fields, send a code, and log in. A right code should log in, show a toast, close the screen, and
 * prefill the phone number on the next start. A wrong code should leave the user logged out and
 * the screen open. A stored account that is not a valid phone number must not be prefilled, and a
 * failed login must not overwrite it.
 */
package com.draratra.coupon.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.draratra.coupon.AppTestCase;
import com.draratra.coupon.R;
import com.draratra.coupon.api.CurrentUserApi;
import com.draratra.coupon.storage.pref.GenericPref;
import com.draratra.coupon.stub.StubServer;
import com.draratra.coupon.uiwidget.MYDeleteEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


public class LoginActivityTest extends AppTestCase {

    private static final String PHONE = "13800000001";
    /**
     * Set by each test before any helper runs; every helper reads it.
     */
    private LoginActivity activity;

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        ((MYDeleteEditText) activity.findViewById(id)).getEditText().setText(text);
    }

    private void sendCode() {
        type(R.id.user_number, PHONE);
        view(R.id.quick_login_get_message_code_btn).performClick();
        // The send button turns disabled once the countdown starts, so the wait marks that the
        // code request was sent.
        await(() -> !view(R.id.quick_login_get_message_code_btn).isEnabled());
    }

    private void logIn(String code) {
        type(R.id.quick_login_verify_code, code);
        // With a phone and a code filled in, the next-step button must be enabled before it is
        // clicked.
        assertTrue(view(R.id.btn_next_step).isEnabled());
        view(R.id.btn_next_step).performClick();
        // Any toast counts as the login reply; callers then check its text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void rightCodeLogsInAndPrefillsNextTime() {
        activity = start(LoginActivity.class, null);
        TextView send = view(R.id.quick_login_get_message_code_btn);
        // With the phone field empty, both buttons start disabled.
        assertFalse(send.isEnabled());
        assertFalse(view(R.id.btn_next_step).isEnabled());
        sendCode();
        assertTrue(requestsTo("getVerifyCode").get(0).endsWith("phoneNo=" + PHONE));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(withText(alert.getWindow().getDecorView(), "验证码已发送至 " + PHONE + "，请注意查收"));
        // The label may already have ticked, so 60, 59 or 58 seconds are all accepted.
        assertTrue(send.getText().toString().matches("(60|59|58)秒后重新获取"));
        assertFalse(send.isEnabled());
        // After sixty seconds the countdown must finish, restore the label and re-enable the
        // button.
        idle(60000);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        logIn(StubServer.lastCode(PHONE));
        assertTrue(CurrentUserApi.isLogin());
        assertEquals("u1", CurrentUserApi.getCurrentUser().user_id);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        activity = start(LoginActivity.class, null);
        // The second start prefills the phone saved by the successful login, so the send button is
        // enabled at once.
        assertEquals(PHONE, ((MYDeleteEditText) activity.findViewById(R.id.user_number)).getContent());
        assertTrue(view(R.id.quick_login_get_message_code_btn).isEnabled());
    }

    @Test
    public void wrongCodeDoesNotLogInAndBadSavedAccountIsNotPrefilled() {
        // This saved account has ten digits, so it is not a valid phone and must not be prefilled.
        GenericPref.saveLatestLoginAccount("2380000000");
        activity = start(LoginActivity.class, null);
        assertEquals("", ((MYDeleteEditText) activity.findViewById(R.id.user_number)).getContent());
        sendCode();
        String code = StubServer.lastCode(PHONE);
        // Picks whichever of the two codes differs from the real one, so the login is always
        // wrong.
        logIn(code.equals("000000") ? "111111" : "000000");
        assertFalse(CurrentUserApi.isLogin());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A failed login must leave the saved account untouched.
        assertEquals("2380000000", GenericPref.getLatestLoginAccount());
    }
}
