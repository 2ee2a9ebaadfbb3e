/*
 * Covers the "me" tab, which tab(3) opens, logged out and then logged in. Logged out, it must show
 * the login entry, and its click must start LoginActivity. The second test logs in through the
 * same verify-code and login APIs the app uses, and stores the user on success. It then checks
 * that the tab shows the name and that logout resets both the view and CurrentUserApi. It finally
 * checks that the old user's session is refused by the server.
 */
package com.draratra.coupon.module.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.draratra.coupon.api.CurrentUserApi;
import com.draratra.coupon.api.LoginApi;
import com.draratra.coupon.api.LoginSendVerifyApi;
import com.draratra.coupon.api.UserInfoApi;
import com.draratra.coupon.dto.BaseDTO;
import com.draratra.coupon.dto.UserInfoAdDTO;
import com.draratra.coupon.dto.UserInfoDTO;
import com.draratra.coupon.model.UserInfo;
import com.draratra.coupon.module.login.LoginActivity;
import com.draratra.coupon.network.HttpDelegate;
import com.draratra.coupon.stub.StubServer;

import org.junit.Test;

public class SettingFragmentTest extends GoodsTestCase {

    @Test
    public void loggedOutShowsTheLoginEntry() {
        View me = tab(3).getWindow().getDecorView();
        assertNull(withText(me, "退出登录"));
        withText(me, "登录 / 注册").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheNameAndLogoutClearsTheSession() {
        String phone = "13800000001";
        // Requests a code for the phone. The empty delegate ignores the reply, because the code is
        // read back from StubServer instead.
        LoginSendVerifyApi.getLoginVerify(phone, new HttpDelegate<>() { });
        await(() -> StubServer.lastCode(phone) != null);
        LoginApi.getLogin(phone, StubServer.lastCode(phone), new HttpDelegate<UserInfoDTO>() {
            @Override
            public void onRequestSuccess(UserInfoDTO dto) {
                // Storing dto.data is what makes CurrentUserApi.isLogin true; the await below
                // waits on it.
                CurrentUserApi.setCurrentUser(dto.data);
            }
        });
        await(CurrentUserApi::isLogin);
        View me = tab(3).getWindow().getDecorView();
        await(() -> withText(me, "小明") != null);
        assertNull(withText(me, "登录 / 注册"));
        // The user is kept so it can be put back after logout, to test the server side of logout.
        UserInfo user = CurrentUserApi.getCurrentUser();
        withText(me, "退出登录").performClick();
        await(() -> withText(me, "登录 / 注册") != null);
        assertFalse(CurrentUserApi.isLogin());
        assertNull(withText(me, "小明"));
        // Logout must send exactly one logOut request.
        assertEquals(1, requestsTo("/app/login/logOut").size());
        // Putting the old user back locally makes getUserInfo send the old session. The test
        // expects error code 2000, so logout has to end the session on the server as well as in
        // the app.
        CurrentUserApi.setCurrentUser(user);
        // A one-element array lets the anonymous delegate write the code back. Zero means no reply
        // yet.
        int[] code = {0};
        UserInfoApi.getUserInfo(new HttpDelegate<UserInfoAdDTO>() {
            @Override
            public void onRequestError(BaseDTO dto) {
                code[0] = dto.code;
            }
        });
        await(() -> code[0] != 0);
        assertEquals(2000, code[0]);
    }
}
