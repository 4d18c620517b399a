/*
 * Gathers the string keys under which app settings are saved in shared preferences and under which
 * items are looked up on the settings screens. The setting activities pass these constants to
 * findPreference and to SharedPreferences getters and editors. A key's string must match the key
 * attribute in the preference XML and the name used when a value was first saved. Changing a
 * string breaks lookups and leaves earlier saved values unreachable. Fields of an interface are
 * implicitly public, static and final, so the repeated modifiers change nothing.
 */
package com.obmevex.wiiudaily.prefs;

/**
 * Strings for preferences
 */
public interface PrefKeys {

	/**
	 * Keys of the clickable items and categories on the settings screens. SettingsActivity passes
	 * several of them to findPreference and calls methods on the result with no null check, so
	 * each must exist in R.xml.preferences_settings or onCreate throws.
	 */
	public static final String OBMEVEX_APP_TITLE = "obmevex_app_title";
	public static final String VISUAL = "visual";
	public static final String NOTIFICATIONS = "notifications";
	public static final String SUBSCRIPTION = "subscription";
	public static final String LICENSE = "license";
	public static final String SAY_THANKS = "say_thanks";
	public static final String ABOUT = "about";
	public static final String LABS = "labs";
	public static final String CAT_GENERAL = "general";
	public static final String NAVBAR_THEME = "navbar_theme";


	/**
	 * FONT_SIZE holds a number saved as a string, which VisualActivity parses with
	 * Integer.parseInt and falls back to "2". DARK_THEME is read as a boolean that defaults to
	 * false. Several strings here differ from their constant names, for example CARDS_UI is
	 * "card_ui", so always refer to the constant rather than writing the string.
	 */
	public static final String GROUPING_PREF = "grouping_pref";
	public static final String FONT_SIZE = "font_size";
	public static final String SHOW_INFO = "show_info";
	public static final String DARK_THEME = "dark_theme";
	public static final String CARDS_UI = "card_ui";
	public static final String CONTENT_TYPE = "content_type";

	public static final String OBMEVEX_SITE_URL = "obmevex_site_url";

	public static final String OBMEVEX_APP_ID = "obmevex_app_id";
	public static final String OBMEVEX_VERSION_NUMBER = "obmevex_version_number";
	public static final String OBMEVEX_ICON_COLOR_PREF = "obmevex_icon_color_pref";

	public static final String OBMEVEX_ANALYTICS_CODE = "obmevex_analytics_code";
	public static final String OBMEVEX_FIRST_AD_AFTER_ARTICLE = "obmevex_first_ad_after_article";
	public static final String OBMEVEX_AFTER_ARTICLE_INT = "obmevex_after_article_int";

	public static final String OBMEVEX_ADS_ENABLED = "obmevex_ads_enabled";

	/**
	 * Ad unit keys. The string does not always follow the constant name: AD_UNIT_HOME_VIEW_TOP_USE
	 * is stored as "ad_unit_homescreen_top_use".
	 */
	public static final String AD_UNIT_ARTICLE_VIEW_TOP = "ad_unit_articleView_top";
	public static final String IN_HOUSE_ANALYTICS = "in_house_analytics";
	public static final String IN_HOUSE_AD_FREQUENCY = "in_house_ad_frequency";

	public static final String AD_UNIT_COMMENTS_TOP = "ad_unit_comments_top";
	public static final String AD_UNIT_HOME_SCREEN_TOP = "ad_unit_homescreen_top";

	public static final String AD_UNIT_HOME_VIEW_TOP_USE = "ad_unit_homescreen_top_use";

	public static final String AD_UNIT_ARTICLE_VIEW_TOP_USE = "ad_unit_articleView_top_use";

	public static final String AD_UNIT_COMMENTS_BOTTOM = "ad_unit_comments_bottom";
	public static final String AD_UNIT_ARTICLE_VIEW_BOTTOM = "ad_unit_articleView_bottom";
	public static final String IN_HOUSE_EBAY = "in_house_ebay";
	public static final String IN_HOUSE_AMAZON = "in_house_amazon";

	public static final String AD_UNIT_HOME_SCREEN_BOTTOM = "ad_unit_homescreen_bottom";
	public static final String AD_UNIT_HOME_SCREEN_BETWEEN = "ad_unit_homescreen_betweenitems";

	/**
	 * Keys for the notification settings group.
	 */
	public static final String NOTIFICATIONS_ON_OFF = "notifications_on_off";
	public static final String NOTIFICATIONS_SOUND = "notifications_sound";
	public static final String NOTIFICATIONS_VIBRATE = "notifications_vibrate";
	public static final String NOTIFICATIONS_LED = "notifications_led";
	public static final String NOTIFICATIONS_INTERVAL = "notifications_interval";

	/**
	 * Keys for bookkeeping values that the app saves itself rather than the user setting them on a
	 * screen.
	 */
	public static final String LAST_SINCE_DATE = "last_since_date";
	public static final String WP_CACHE_ID = "wp_cache_id";
	public static final String FIRST_RUN_COMPLETE = "first_run_complete";

	public static final String LAST_APP_VALIDATION = "last_app_validation";
	public static final String LAST_APP_VERSION = "last_app_version";
	public static final String MISC_SUB_LOAD = "misc_sub_load";

	/* Disqus Settings */
	public static final String DISQUS_ACCESS_TOKEN = "disqus_access_token";
	public static final String DISQUS_REFRESH_TOKEN = "disqus_refresh_token";
	public static final String DISQUS_TOKEN_TYPE = "disqus_token_type";
	public static final String DISQUS_EXPIRE_TIME = "disqus_expire_time";
	public static final String DISQUS_EXPIRE_DATE = "disqus_expire_date";
	/**
	 * The string for DISQUS_ASK_EXPIRE ends in "_date" even though the constant name does not.
	 */
	public static final String DISQUS_ASK_EXPIRE = "disqus_ask_expire_date";
	public static final String DISQUS_ASK_EXPIRE_NEVER = "disqus_ask_expire_never";
	public static final String DISQUS_FORUM_URL = "disqus_forum_url";
	public static final String DISQUS_APP_API_KEY = "disqus_app_api_key";
	public static final String DISQUS_APP_API_SECRET = "disqus_app_api_secret";

	public static final String OBMEVEX_ENABLE_APP_COMMENTS = "obmevex_enable_app_comments";
	public static final String OBMEVEX_SHOW_COMMENT_COUNT = "obmevex_show_comment_count";
	
	public static final String OBMEVEX_DARK_THEME_ACCENT = "obmevex_dark_theme_accent";
	public static final String OBMEVEX_LIGHT_THEME_ACCENT = "obmevex_light_theme_accent";
	public static final String OBMEVEX_DARK_THEME_TITLEBAR_BG = "obmevex_dark_theme_titlebar_bg";
	public static final String OBMEVEX_DARK_THEME_TITLEBAR_TEXT = "obmevex_dark_theme_titlebar_text";
	public static final String OBMEVEX_LIGHT_THEME_TITLEBAR_BG = "obmevex_light_theme_titlebar_bg";
	public static final String OBMEVEX_LIGHT_THEME_TITLEBAR_TEXT = "obmevex_light_theme_titlebar_text";
	
	public static final String OBMEVEX_SKU_MONTHLY = "obmevex_sku_monthly";
	public static final String OBMEVEX_SKU_ANNUAL = "obmevex_sku_annual";
	
	public static final String OBMEVEX_MEMBER_LEVEL = "obmevex_member_level";
	public static final String OBMEVEX_ENCODED_PUBLIC_KEY = "obmevex_encoded_public_key";
	
	public static final String FEATURED_GROUP = "featured_group";
	public static final String MISC_SUB = "misc_sub";
	public static final String ARRAY_SINCE_DATES = "array_since_dates";
	public static final String GROUP_TBL_SINCE_DATE = "group_tbl_since_date";

	/**
	 * Keys for the WP_ account and cookie values, kept next to LOGIN_SYSTEM.
	 */
	public static final String WP_CHECK_SAVE_PW = "wp_check_save_pw";
	public static final String WP_USER_ID = "wp_user_id";
	public static final String WP_NAME = "wp_name";
	public static final String WP_USERNAME = "wp_username";
	public static final String WP_EMAIL = "wp_email";
	public static final String WP_COOKIE_VALUE = "wp_cookie_value";
	public static final String WP_COOKIE_EXPIRE_DATE = "wp_cookie_expire_date";
	public static final String WP_COOKIE_DOMAIN = "wp_cookie_domain";
	public static final String WP_COOKIE_PATH = "wp_cookie_path";
	public static final String WP_EXPIRE_DATE = "wp_expire_date";
	public static final String WP_EXPIRE_TIME = "wp_expire_time";
	public static final String WP_LOGGED_IN = "wp_logged_in";
	public static final String LOGIN_SYSTEM = "login_system";
	/**
	 * SettingsActivity reads this key with getInt and a default of 0, and treats only the value 1
	 * as on. A missing key, 0 or any other number hides the billing category. The stored string
	 * has no underscore before "subs".
	 */
	public static final String OBMEVEX_SELL_SUBS = "obmevex_sellsubs";

	/**
	 * Key of the billing category. It is removed from the screen whenever OBMEVEX_SELL_SUBS is
	 * not 1.
	 */
	public static final String CAT_BILLING = "billing";
	public static final String DISQUS_LOGIN_METHOD = "disqus_login_method";

	public static final String DISQUS_USER_ID = "disqus_user_id";
	public static final String DISQUS_USERNAME = "disqus_username";
	public static final String DISQUS_LOGIN_TYPE = "disqus_login_type";

	public static final String WP_COMMENTS_ALLOWED = "wp_comments_allowed";
	public static final String WP_COMMENT_REQ_NAME_EMAIL = "wp_comment_req_name_email";
	public static final String WP_COMMENTING_REG_REQD = "wp_commenting_reg_reqd";
	public static final String WP_REG_ALLOWED = "wp_reg_allowed";
	
	public static final String DISQUS_ENABLED = "disqus_enabled";
	public static final String OBMEVEX_PLUGIN_PATH = "obmevex_plugin_path";
	public static final String OBMEVEX_ABOUT_PAGE = "obmevex_about_page";

	public static final String EMAIL_FC_REPORTS = "email_fc_reports";
	
	public static final String SLIDING_MENU = "sliding_menu";
	public static final String WEBVIEW = "webview";
	
	/**
	 * Read as a boolean that defaults to false. SettingsActivity writes true when a volume key is
	 * long-pressed and never writes false, so once unlocked the labs item stays visible on later
	 * visits.
	 */
	public static final String LABS_ENABLED = "labs_enabled";
	/**
	 * The constant name is spelled differently from its stored string
	 * "clear_count_with_notifications", so searching for either one alone misses the other.
	 */
	public static final String CLEAR_WITH_NOTIFCATION = "clear_count_with_notifications";
	
	public static final String ANNUAL_SUBSCRIBER = "annual_subscriber";
	public static final String MONTHLY_SUBSCRIBER = "monthly_subscriber";
	public static final String CURRENT_TERM_NAME = "current_term_name";
	public static final String CURRENT_TERM_ID = "current_term_id";

	public static final String OBMEVEX_AMAZON_CODE = "obmevex_amazon_code";
	public static final String OBMEVEX_EBAY_CODE = "obmevex_ebay_code";
	
	public static final String TESLA_NOTIFICATIONS = "tesla_notifications";
	public static final String TESLAUNREAD_ON_OFF = "teslaunread_on_off";

	public static final String DEVELOPMENT_USE_DEV_SERVER = "development_use_dev_server";
	public static final String DEBUG_LOGS = "enable_debug_logs";
}
