/*
 * Stores the signed-in user as a single JSON string in the "current_user" file and rebuilds it on
 * read.
 */
package com.draratra.coupon.storage.pref;

import android.text.TextUtils;

import com.draratra.coupon.model.UserInfo;
import com.draratra.coupon.utils.JSonUtil;

@PrefName(PrefNames.CurrentUser)
public class CurrentUserPref extends BasePref {

    private static final String KEY_USER_JSON = "user_json";

    public static void save(UserInfo item) {
        edit().putString(KEY_USER_JSON, JSonUtil.toJson(item)).commit();
    }

    public static UserInfo read() {
        String json = getPref().getString(KEY_USER_JSON, null);
        // A missing or empty entry gives null without any parse attempt.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSonUtil.fromJson(json, UserInfo.class);
    }

    public static void clear(){
        // Hides BasePref.clear(); apply writes asynchronously, unlike the commit used by save.
        edit().clear().apply();
    }

}
