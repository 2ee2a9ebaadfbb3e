/*
 * Stores debug switches under keys chosen by callers, plus the sign-in, exam and community states
 * as ints, all in the "mia_log" file.
 */
package com.draratra.coupon.storage.pref;

import android.text.format.DateUtils;

@PrefName(PrefNames.Log)
public class LogPref extends BasePref {

    private static final String SHOW_GUIDE = "show_guide";
    private static final String SHOW_INCOME_GUIDE = "show_income_guide";
    private static final String SHOW_COMMUNITY_GUIDE = "show_community_guide";

    public static void saveSwitch(String key, boolean open) {
        // The key comes from the caller and shares this file with the status keys below, so a
        // matching name would overwrite one of them.
        edit().putBoolean(key, open).commit();
    }

    public static boolean isSwitchOpened(String key) {
        return getPref().getBoolean(key, false);
    }

    private static String signing_status = "signing_status";//签到的状态，1 为已签到
    private static String exam_status = "exam_status";//答题的状态，1 为完成
    private static String exam_time = "exam_time";
    private static String is_community = "is_community";

    public static void saveSigningStatus(int type) {
        edit().putInt(signing_status, type).commit();
    }

    public static boolean isSigning() {
        // True only when the stored value is exactly 1; a missing entry or any other number reads
        // as false, and isExam and isCommunity follow the same rule.
        return getPref().getInt(signing_status, 0) == 1;
    }

    public static void saveExamStatus(int type) {
        edit().putInt(exam_status, type).commit();
    }

    public static boolean isExam() {
        return getPref().getInt(exam_status, 0) == 1;
    }

    public static void saveExamDate(long time) {
        edit().putLong(exam_time, time).commit();
    }

    public static boolean isToday() {
        long LastSaveTime = getPref().getLong(exam_time, 0);
        // An exam date that was never saved counts as true.
        if (LastSaveTime == 0) {
            return true;
        }
        // True when the saved time is not on today's date according to DateUtils.isToday, so a
        // time saved earlier today gives false.
        return !DateUtils.isToday(LastSaveTime);
    }

    public static void saveCommunityStatus(int status) {
        edit().putInt(is_community, status).commit();
    }

    public static boolean isCommunity() {
        return getPref().getInt(is_community, 0) == 1;
    }

    public static void clear(){
        // Hides BasePref.clear() and writes asynchronously with apply.
        edit().clear().apply();
    }

}
