package com.draratra.coupon.storage.pref;

/**
 * File names for each preference class; each value is one SharedPreferences file.
 */
public interface PrefNames {
	String User = "user_number";
	String Guide = "user_guide";

	String CurrentUser = "current_user";

	String BrowseHistory = "browse_history";
	String PayMethod = "pay_method";
	String Generic = "generic";
	String Search = "search_historys";
	String AdPage = "ad_pages_sp";
	String Log = "mia_log";
	String Permission = "permission";
}
