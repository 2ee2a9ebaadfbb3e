package com.draratra.coupon.storage.pref;

/**
 * Holds two one-way flags in the "permission" file: whether permissions have been requested yet,
 * and whether the protocol and privacy terms were accepted.
 */
@PrefName(PrefNames.Permission)
public class PermissionPref extends BasePref {

    /**
     * 权限申请
     */
    public static final String Permission_Request = "permission_request";
    /**
     * 是否同意协议和隐私政策
     */
    public static final String Protocol_Privacy = "protocol_privacy";

    public static boolean isFirstRequestPermission() {
        return getPref().getBoolean(Permission_Request, true);
    }

    public static void saveRequestPermissionState() {
        // Stores false, so isFirstRequestPermission, which defaults to true, stops returning true;
        // no method here sets it back.
        getPref().edit().putBoolean(Permission_Request, false).commit();
    }

    public static boolean isAgreeProtocolPrivacy() {
        return getPref().getBoolean(Protocol_Privacy, false);
    }

    public static void saveAgreeProtocolPrivacyState() {
        getPref().edit().putBoolean(Protocol_Privacy, true).commit();
    }
}
