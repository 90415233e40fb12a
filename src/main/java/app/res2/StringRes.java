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
}
