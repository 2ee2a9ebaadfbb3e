/*
 * Stores the login name used for logs and several page URLs in the "user_number" file. Each value
 * is a plain string under its own key, and each setter overwrites the previous value.
 */
package com.draratra.coupon.storage.pref;

@PrefName(PrefNames.User)
public class UserPref extends BasePref {

    private static final String KEY_USER_LOGIN_NAME = "log_user_login_name";
    private static final String SERVICE_URL = "service_url";
    private static final String ABOUT_US_URL = "about_us_url";
    private static final String INVITE_URL = "invite_url";
    private static final String BILL_URL = "bill_url";
    private static final String USER_STORE_INFO = "user_store_info";

    public static void clear() {
        // BasePref finds UserPref.clear as the caller on the stack, so only the "user_number" file
        // is cleared.
        BasePref.clear();
    }

    public static void saveLoginName4Log(String loginName) {
        // Written asynchronously with apply, unlike the URL setters, which commit.
        edit().putString(KEY_USER_LOGIN_NAME, loginName).apply();
    }

    public static String getLoginName4Log() {
        return getPref().getString(KEY_USER_LOGIN_NAME, null);
    }

    // 保存服务链接地址
    public static void saveServiceUrl(String url) {
        // commit writes synchronously, and its boolean result is ignored.
        edit().putString(SERVICE_URL, url).commit();
    }

    // 获取服务链接地址
    public static String getServiceUrl() {
        // Returns null when no URL was saved; the other URL getters behave the same way.
        return getPref().getString(SERVICE_URL, null);
    }

    // 保存关于我们链接地址
    public static void saveAboutUsUrl(String url) {
        edit().putString(ABOUT_US_URL, url).commit();
    }

    // 获取关于我们链接地址
    public static String getAboutUsUrl() {
        return getPref().getString(ABOUT_US_URL, null);
    }

    // 保存邀请链接地址
    public static void saveInviteUrl(String url) {
        edit().putString(INVITE_URL, url).commit();
    }

    // 获取邀请链接地址
    public static String getInviteUrl() {
        return getPref().getString(INVITE_URL, null);
    }

    // 保存账单链接地址
    public static void saveBillUrl(String url) {
        edit().putString(BILL_URL, url).commit();
    }

    // 获取账单链接地址
    public static String getBillUrl() {
        return getPref().getString(BILL_URL, null);
    }
}
