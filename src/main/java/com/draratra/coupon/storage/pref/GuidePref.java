/*
 * Tracks which onboarding guides still need showing and keeps a list of chapter content ids, all
 * in the "user_guide" file. Each guide flag defaults to true, so a guide counts as pending until
 * its setter stores false.
 */
package com.draratra.coupon.storage.pref;

import com.draratra.coupon.model.ChapterInfo;

import java.util.ArrayList;

@PrefName(PrefNames.Guide)
public class GuidePref extends BasePref {

    private static final String SHOW_GUIDE = "show_guide";
    private static final String SHOW_INCOME_GUIDE = "show_income_guide";
    private static final String SHOW_COMMUNITY_GUIDE = "show_community_guide";
    private static final String CHAPTER_CONTENT_ID = "chapter_content_id";

    public static void setShowGuide(boolean isShow) {
        edit().putBoolean(SHOW_GUIDE, isShow).commit();
    }

    public static boolean isShowGuide() {
        return getPref().getBoolean(SHOW_GUIDE, true);
    }

    public static boolean isShowIncomeGuide() {
        return getPref().getBoolean(SHOW_INCOME_GUIDE, true);
    }

    public static void setShowIncomeGuide(boolean showIncomeGuide) {
        edit().putBoolean(SHOW_INCOME_GUIDE, showIncomeGuide).commit();
    }

    public static void setShowCommunityGuide(boolean showCommunityGuide) {
        edit().putBoolean(SHOW_COMMUNITY_GUIDE, showCommunityGuide).commit();
    }

    public static boolean isShowCommunityGuide() {
        return getPref().getBoolean(SHOW_COMMUNITY_GUIDE, true);
    }

    public static void clear(){
        // Hides BasePref.clear() and removes every flag and the chapter ids; apply writes
        // asynchronously.
        edit().clear().apply();
    }

    public static void setChapterList(ArrayList<ChapterInfo> chapters){
        // A null or empty list leaves any previously stored ids unchanged.
        if(null != chapters && chapters.size()>0){
            String ids = "";
            for(ChapterInfo chapterInfo : chapters){
                // Each id is followed by '#', so ids 12 and 34 are stored as "12#34#".
                ids += chapterInfo.content_id;
                ids += "#";
            }
            edit().putString(CHAPTER_CONTENT_ID,ids).commit();
        }
    }

    public static String[] getChapterList(){
        String ids = getPref().getString(CHAPTER_CONTENT_ID, "");
        // split drops trailing empty strings, so "12#34#" gives ["12", "34"]; with nothing stored
        // the result is a single empty string.
        return ids.split("#");
    }

}
