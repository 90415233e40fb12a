package app.res2;

/**
 * String ids read through named fields, pointing at the generated R.string values.
 */
public abstract class StringRes {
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
