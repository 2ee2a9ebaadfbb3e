/*
 * Keeps app-wide values in the "generic" file: the channel code with its save time and an applied
 * flag, plus two remembered account strings.
 */
package com.draratra.coupon.storage.pref;

@PrefName(PrefNames.Generic)
public class GenericPref extends BasePref {

	private interface Key {
		String ChannelCode = "mia_channel_code";
		String ChannelUpdateTime = "mia_channel_update_time";
		String ChannelCodeAlreadyApply = "mia_channel_already_apply";

		String MYRecentLandAccount = "my_recent_land_account";
		String LatestLoginAccount = "latest_loginAccount";
	}

	public static void saveChannelCode(String channelCode) {
		// The code, the current time and the applied flag are written in one commit, so they are
		// stored together.
		edit().putString(Key.ChannelCode, channelCode).putLong(Key.ChannelUpdateTime, System.currentTimeMillis())
				.putBoolean(Key.ChannelCodeAlreadyApply, true).commit();
	}

	public static void clearChannelCode() {
		// The applied flag is left in place, so isChannelCodeAlreadyApply stays true after the
		// code is cleared.
		edit().remove(Key.ChannelCode).remove(Key.ChannelUpdateTime).commit();
	}

	public static String getChannelCode() {
		return getPref().getString(Key.ChannelCode, null);
	}

	public static long getChannelUpdateTime() {
		// Returns 0 when no channel code has been saved or it was cleared.
		return getPref().getLong(Key.ChannelUpdateTime, 0);
	}

	public static boolean isChannelCodeAlreadyApply() {
		return getPref().getBoolean(Key.ChannelCodeAlreadyApply, false);
	}

	public static void saveRecentLandAccount(String Account){
		edit().putString(Key.MYRecentLandAccount, Account).commit();
	}
	public static String getRecentLandAccount(){
		// Returns an empty string, not null, when nothing was saved; getLatestLoginAccount behaves
		// the same way.
		return getPref().getString(Key.MYRecentLandAccount,"");
	}


	public static void saveLatestLoginAccount(String Account){
		edit().putString(Key.LatestLoginAccount, Account).commit();
	}
	public static String getLatestLoginAccount(){
		return getPref().getString(Key.LatestLoginAccount,"");
	}

}
