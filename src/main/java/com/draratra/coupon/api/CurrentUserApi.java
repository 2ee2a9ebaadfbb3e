package com.draratra.coupon.api;

import android.text.TextUtils;

import com.draratra.coupon.model.UserInfo;
import com.draratra.coupon.storage.pref.CurrentUserPref;

/**
 * The logged-in user, kept in CurrentUserPref.
 */
public class CurrentUserApi {

    /**
     * Returns null when nobody is logged in.
     */
    public static UserInfo getCurrentUser() {
        // Read from storage on each call, never cached here.
        return CurrentUserPref.read();
    }

    public static boolean isLogin() {
        UserInfo user = getCurrentUser();
        // A stored user without a session counts as logged out.
        return user != null && !TextUtils.isEmpty(user.auth_session);
    }

    public static void setCurrentUser(UserInfo user) {
        CurrentUserPref.save(user);
    }

    /**
     * Forgets the session, as after a logout.
     */
    public static void logout() {
        CurrentUserPref.clear();
    }
}
