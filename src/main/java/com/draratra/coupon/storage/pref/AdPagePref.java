/*
 * Persists the splash ad payload as JSON together with the time it was saved, a counter for a
 * user-state guide and a set of cached video URLs, all in the "ad_pages_sp" file that BasePref
 * resolves. Saving and reading the ad work as a pair: a save without a usable image clears the
 * stored entry, so a later read returns null.
 */
package com.draratra.coupon.storage.pref;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draratra.coupon.dto.AdPagesDto;
import com.draratra.coupon.model.AdPagesModel;

import java.util.HashSet;
import java.util.Set;

/**
 * description：保存开屏广告接口数据和视频缓存地址
 */
@PrefName(PrefNames.AdPage)
public class AdPagePref extends BasePref {

    private static final String AD_RUNTIME = "ad_pages_runtime";

    private static final String AD_DATA = "ad_pages_data";//广告数据

    private static final String USER_STATE_GUIDE_SHOW_COUNT = "user_state_guide_show_count";
    private static final String SP_VIDEO_URL = "video_url";

    public static void saveAdData(AdPagesDto adPagesDto) {
        // Only a non-null payload with a non-empty imageUrl is kept; anything else removes the
        // JSON and its timestamp together, so the two keys stay in step.
        if (adPagesDto != null && adPagesDto.data != null && !TextUtils.isEmpty(adPagesDto.data.imageUrl)) {
            long currentTime = System.currentTimeMillis();
            Gson gson = new Gson();
            String data = gson.toJson(adPagesDto.data);
            edit().putString(AD_DATA, data).putLong(AD_RUNTIME, currentTime).commit();
        } else {
            edit().remove(AD_DATA).remove(AD_RUNTIME).commit();
        }
    }


    public static AdPagesModel readAdData() {
        String data = getPref().getString(AD_DATA, null);
        if (data == null) {
            return null;
        }
        Gson gson = new Gson();
        // The JSON written from adPagesDto.data is read back as AdPagesModel, so Gson matches
        // fields by their JSON names.
        return gson.fromJson(data, new TypeToken<AdPagesModel>() {
        }.getType());
    }

    public static void saveUserStateGuideShowCount(int count) {
        edit().putInt(USER_STATE_GUIDE_SHOW_COUNT, count).commit();
    }


    public static int getUserStateGuideShowCount() {
        return getPref().getInt(USER_STATE_GUIDE_SHOW_COUNT, 0);
    }

    private static long getSaveUpdateTime() {
        // Returns 0 when no ad has been saved or saveAdData removed it.
        return getPref().getLong(AD_RUNTIME, 0);
    }


    public static void removeVideoModel(String key) {
        // Removes any key in this preferences file, not only video entries.
        edit().remove(key).commit();
    }

    public static void saveVideoUrl(String videoUrl) {
        // The set returned by getStringSet must not be modified in place by the rules of
        // SharedPreferences, so the new URL is added to a copy.
        Set<String> urls = new HashSet<>(getVideoUrls());
        // A URL that is already present leaves the set unchanged.
        urls.add(videoUrl);
        edit().putStringSet(SP_VIDEO_URL, urls).commit();
    }

    public static void saveVideoUrl(Set<String> videoUrls) {
        // Replaces the whole stored set rather than merging with it.
        edit().putStringSet(SP_VIDEO_URL, videoUrls).commit();
    }

    public static Set<String> getVideoUrls() {
        // A new empty set is returned when nothing is stored.
        return getPref().getStringSet(SP_VIDEO_URL, new HashSet<>());
    }

}
