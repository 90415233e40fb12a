package app.res2;

/**
 * Layout ids read through named fields, pointing at the generated R.layout values.
 */
public abstract class LayoutRes {
    public static int activityIjkPlayback = com.pelsatro.global.mobile.R.layout.activity_ijk_playback;
    public static int dialog_message = com.pelsatro.global.mobile.R.layout.dialog_message;
    public static int layoutPlayback = com.pelsatro.global.mobile.R.layout.activity_playback;
    public static int layoutRecharge = com.pelsatro.global.mobile.R.layout.activity_recharge;
    // Live, catch-up and player screens.
    public static int player_exo_view = com.pelsatro.global.mobile.R.layout.player_exo_view;
    // Player control overlays (VideoControlView, VideoControlViewby).
    public static int dialog_seek_input = com.pelsatro.global.mobile.R.layout.dialog_seek_input;
    public static int seekTimeDialog = com.pelsatro.global.mobile.R.layout.dialog_seek_time;
    public static int dialog_progress = com.pelsatro.global.mobile.R.layout.dialog_progress;
    public static int progressDialog = com.pelsatro.global.mobile.R.layout.dialog_progress;
    public static int volumeDialog = com.pelsatro.global.mobile.R.layout.dialog_volume;
    public static int brightnessDialog = com.pelsatro.global.mobile.R.layout.dialog_brightness;

    public static int activityAboutUs = com.pelsatro.global.mobile.R.layout.activity_about_us;
    public static int activityApp = com.pelsatro.global.mobile.R.layout.activity_app;
    public static int activityMain = com.pelsatro.global.mobile.R.layout.activity_main_hs;
    public static int activityLove69Cr = com.pelsatro.global.mobile.R.layout.activity_love69_cr;
    public static int activity_love18_cr = com.pelsatro.global.mobile.R.layout.activity_love18_cr;
    public static int activityHistory = com.pelsatro.global.mobile.R.layout.activity_history_hs;
    public static int activitySearch = com.pelsatro.global.mobile.R.layout.activity_search_hs;
    public static int appItem = com.pelsatro.global.mobile.R.layout.item_app;
    public static int historyDialog = com.pelsatro.global.mobile.R.layout.dialog_history_hs;
    public static int historyEmpty = com.pelsatro.global.mobile.R.layout.layout_history_empty_hs;
    public static int historyItem = com.pelsatro.global.mobile.R.layout.item_history_hs;
    public static int movieItem = com.pelsatro.global.mobile.R.layout.item_movie_card;
    public static int movieNameItem = com.pelsatro.global.mobile.R.layout.item_movie_name;
    public static int playListItem = com.pelsatro.global.mobile.R.layout.item_play_list;
    public static int singleSetItem = com.pelsatro.global.mobile.R.layout.item_single_set;
    public static int dialogNotice = com.pelsatro.global.mobile.R.layout.dialog_notice;
    public static int movieContent = com.pelsatro.global.mobile.R.layout.activity_movie_content_hs;
    // decoder choice screen (DecoderActivity)
    public static int player_decoder = com.pelsatro.global.mobile.R.layout.player_decoder;
    // title column of the VOD list (SelectableTitleAdapter)
    public static int titleFirstItem = com.pelsatro.global.mobile.R.layout.item_vod_title_first;
    public static int titleSecondItem = com.pelsatro.global.mobile.R.layout.item_vod_title_second;
    public static int groupTitleItem = com.pelsatro.global.mobile.R.layout.item_vod_title;
    public static int titleNameItem = com.pelsatro.global.mobile.R.layout.item_vod_title;
    public static int settingItem = com.pelsatro.global.mobile.R.layout.item_setting;
    public static int titleItem = com.pelsatro.global.mobile.R.layout.item_vod_title;
    // catch-up home and days (ItvConchPlayBackMainActivity, ItvConchPlayBackDateActivity) and their rows
    public static int layoutPlayBackMain = com.pelsatro.global.mobile.R.layout.activity_conch_playback_main;
    public static int activityPlaybackDate = com.pelsatro.global.mobile.R.layout.activity_conch_playback_date;
    public static int dateItem = com.pelsatro.global.mobile.R.layout.item_conch_date;
    public static int programItem = com.pelsatro.global.mobile.R.layout.item_conch_program;
    public static int numberNameItem = com.pelsatro.global.mobile.R.layout.item_number_name;
    // Box360 / Corex / IptvPro homes and their server screen
    public static int deviceDialog = com.pelsatro.global.mobile.R.layout.dialog_device;
    public static int logoutDialog = com.pelsatro.global.mobile.R.layout.dialog_logout;
    public static int movieGroupItem = com.pelsatro.global.mobile.R.layout.item_movie_group;
    public static int languageItem = com.pelsatro.global.mobile.R.layout.item_language;
    // VOD category tabs (app/home/ui rows and cards).
    public static int headerRowLayout = com.pelsatro.global.mobile.R.layout.vod_row_header;
    public static int categoryRowLayout = com.pelsatro.global.mobile.R.layout.vod_row_category;
    public static int movieRowLayout = com.pelsatro.global.mobile.R.layout.vod_row_movie;
    public static int movieItemLayout = com.pelsatro.global.mobile.R.layout.vod_card_movie;
    public static int movieListItemLayout = com.pelsatro.global.mobile.R.layout.vod_card_movie;
    public static int defaultItemLayout = com.pelsatro.global.mobile.R.layout.vod_card_movie;
    public static int movieViewItemLayout = com.pelsatro.global.mobile.R.layout.vod_card_view;
    public static int historyItemLayout = com.pelsatro.global.mobile.R.layout.vod_card_text;
    public static int groupTitleLayout = com.pelsatro.global.mobile.R.layout.vod_card_group;
    public static int channelItemLayout = com.pelsatro.global.mobile.R.layout.vod_card_channel;
    public static int activityCnVod = com.pelsatro.global.mobile.R.layout.activity_cn_vod;
    public static int channelListItemLayout = com.pelsatro.global.mobile.R.layout.vod_card_channel;
    public static int channelGridItemLayout = com.pelsatro.global.mobile.R.layout.vod_card_channel;
    // TvCommonDialog and the MlTV home.
    public static int dialogTvCommon = com.pelsatro.global.mobile.R.layout.dialog_tv_common;
    public static int activity_ml_tv = com.pelsatro.global.mobile.R.layout.activity_ml_tv;
    // app/fragment LiveFragment's section rows and CatchUpFragment's channel cards (app/channel).
    public static int channelSection = com.pelsatro.global.mobile.R.layout.channel_section;
    public static int channelItem = com.pelsatro.global.mobile.R.layout.item_channel_card;
}
