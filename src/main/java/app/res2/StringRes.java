package app.res2;

/**
 * String ids read through named fields, pointing at the generated R.string values.
 */
public abstract class StringRes {
    // Live, catch-up and player screens (helper "live").
    public static int replay_not_started = com.pelsatro.global.mobile.R.string.replay_not_started;
    public static int query_failed = com.pelsatro.global.mobile.R.string.query_failed;
    public static int no_package = com.pelsatro.global.mobile.R.string.no_package;
    public static int confirm = com.pelsatro.global.mobile.R.string.confirm;
    public static int now_playing = com.pelsatro.global.mobile.R.string.now_playing;
    public static int feedback_success = com.pelsatro.global.mobile.R.string.feedback_success;
    public static int play_url_failed = com.pelsatro.global.mobile.R.string.play_url_failed;
    public static int subtitle_off = com.pelsatro.global.mobile.R.string.subtitle_off;
    public static int errorCardNumber = com.pelsatro.global.mobile.R.string.recharge_error_card_number;
    public static int errorCardCode = com.pelsatro.global.mobile.R.string.recharge_error_card_code;
    public static int rechargeSuccess = com.pelsatro.global.mobile.R.string.recharge_success;
    public static int rechargeFailed = com.pelsatro.global.mobile.R.string.recharge_failed;
    public static int exitText = com.pelsatro.global.mobile.R.string.recharge_exit;
    public static int userLabel = com.pelsatro.global.mobile.R.string.recharge_user_label;
    public static int confirmLogoutMessage = com.pelsatro.global.mobile.R.string.recharge_confirm_logout;
    public static int negativeText = com.pelsatro.global.mobile.R.string.recharge_cancel;
    public static int positiveText = com.pelsatro.global.mobile.R.string.recharge_ok;
    public static int sunday = com.pelsatro.global.mobile.R.string.day_sunday;
    public static int monday = com.pelsatro.global.mobile.R.string.day_monday;
    public static int tuesday = com.pelsatro.global.mobile.R.string.day_tuesday;
    public static int wednesday = com.pelsatro.global.mobile.R.string.day_wednesday;
    public static int thursday = com.pelsatro.global.mobile.R.string.day_thursday;
    public static int friday = com.pelsatro.global.mobile.R.string.day_friday;
    public static int saturday = com.pelsatro.global.mobile.R.string.day_saturday;
    public static int today = com.pelsatro.global.mobile.R.string.day_today;
    public static int yesterday = com.pelsatro.global.mobile.R.string.day_yesterday;
    public static int day_before_yesterday = com.pelsatro.global.mobile.R.string.day_before_yesterday;

    public static int clearRecords = com.pelsatro.global.mobile.R.string.vod_clear_records;
    public static int collectTitle = com.pelsatro.global.mobile.R.string.vod_collect_title;
    public static int deleteRecord = com.pelsatro.global.mobile.R.string.vod_delete_record;
    public static int episodeCountSuffix = com.pelsatro.global.mobile.R.string.vod_episode_count_suffix;
    public static int episodePrefix = com.pelsatro.global.mobile.R.string.vod_episode_prefix;
    public static int episodeUnit = com.pelsatro.global.mobile.R.string.vod_episode_unit;
    public static int firstTabOff = com.pelsatro.global.mobile.R.string.vod_first_tab_off;
    public static int firstTabOn = com.pelsatro.global.mobile.R.string.vod_first_tab_on;
    public static int historyTitle = com.pelsatro.global.mobile.R.string.vod_history_title;
    public static int secondTabOff = com.pelsatro.global.mobile.R.string.vod_second_tab_off;
    public static int secondTabOn = com.pelsatro.global.mobile.R.string.vod_second_tab_on;
    public static int voicePrompt = com.pelsatro.global.mobile.R.string.vod_voice_prompt;
    public static int watchedPrefix = com.pelsatro.global.mobile.R.string.vod_watched_prefix;
    public static int area = com.pelsatro.global.mobile.R.string.area;
    public static int column = com.pelsatro.global.mobile.R.string.column;
    public static int director = com.pelsatro.global.mobile.R.string.director;
    public static int starring = com.pelsatro.global.mobile.R.string.starring;
    public static int synopsis = com.pelsatro.global.mobile.R.string.synopsis;
    public static int releaseDate = com.pelsatro.global.mobile.R.string.release_date;
    public static int notAvailable = com.pelsatro.global.mobile.R.string.not_available;
    public static int favorite = com.pelsatro.global.mobile.R.string.favorite;
    public static int favoriteAlt = com.pelsatro.global.mobile.R.string.favorite_alt;
    public static int favorited = com.pelsatro.global.mobile.R.string.favorited;
    public static int favoritedAlt = com.pelsatro.global.mobile.R.string.favorited_alt;
    public static int pair_label_first = com.pelsatro.global.mobile.R.string.pair_label_first;
    public static int pair_label_second = com.pelsatro.global.mobile.R.string.pair_label_second;
    // app configuration defaults (config.AppConfig)
    public static int config_backup_api = com.pelsatro.global.mobile.R.string.config_backup_api;
    public static int config_debug_mode = com.pelsatro.global.mobile.R.string.config_debug_mode;
    public static int config_live_player_mode = com.pelsatro.global.mobile.R.string.config_live_player_mode;
    public static int config_player_mode = com.pelsatro.global.mobile.R.string.config_player_mode;
    public static int config_third_party_icon = com.pelsatro.global.mobile.R.string.config_third_party_icon;
    public static int config_use_backup_api = com.pelsatro.global.mobile.R.string.config_use_backup_api;
    public static int config_web_kernel = com.pelsatro.global.mobile.R.string.config_web_kernel;
}
