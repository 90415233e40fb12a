/*
 * Collects integer ids as public static fields of an abstract class, so code reads them as
 * ResourceIds.name without creating an instance. The named fields copy their values from the
 * generated R.id class, while the lettered resUpper and resLower fields hold fixed integer
 * literals grouped in runs that share a suffix. Several differently spelled fields copy the same
 * R.id entry, so a comparison against either spelling matches the same id. None of the fields is
 * final, so none is a compile-time constant: they cannot serve as switch case labels, and an
 * assignment anywhere changes the value every later reader sees.
 */
package app.res2;

// Android resource identifiers.
public abstract class ResourceIds {
    // Live, catch-up and player screens.
    public static int control_view = com.pelsatro.global.mobile.R.id.control_view;
    /**
     * Each value here is copied from its R.id field when this class is initialized, so a field and
     * its source agree unless some code assigns the field afterwards.
     */
    public static int video_view = com.pelsatro.global.mobile.R.id.video_view;
    public static int title_text = com.pelsatro.global.mobile.R.id.title_text;
    public static int rechargeTitle = com.pelsatro.global.mobile.R.id.recharge_title;
    public static int rechargeUser = com.pelsatro.global.mobile.R.id.recharge_user;
    public static int cardNumberEdit = com.pelsatro.global.mobile.R.id.card_number_edit;
    public static int cardCodeEdit = com.pelsatro.global.mobile.R.id.card_code_edit;
    public static int confirmButton = com.pelsatro.global.mobile.R.id.confirm_button;
    public static int cancelButton = com.pelsatro.global.mobile.R.id.cancel_button;
    public static int errorText = com.pelsatro.global.mobile.R.id.error_text;
    public static int logoutButton = com.pelsatro.global.mobile.R.id.logout_button;
    /**
     * This is not the same value as playerView and player_view further down: it reads
     * R.id.player_exo_view, a separate entry, so a lookup with one will not find the view
     * registered under the other.
     */
    public static int playerExoView = com.pelsatro.global.mobile.R.id.player_exo_view;
    public static int fragmentContainer = com.pelsatro.global.mobile.R.id.fragment_container;

    public static int ad_mark = com.pelsatro.global.mobile.R.id.ad_mark;
    public static int avatarImage = com.pelsatro.global.mobile.R.id.avatar_image;
    public static int balanceText = com.pelsatro.global.mobile.R.id.balance_text;
    public static int bottom_control_bar = com.pelsatro.global.mobile.R.id.bottom_control_bar;
    public static int brightnessPercent = com.pelsatro.global.mobile.R.id.brightness_percent;
    public static int buffer_seek_bar = com.pelsatro.global.mobile.R.id.buffer_seek_bar;
    /**
     * This has the same value as cancelButton above, because both read R.id.cancel_button. In an
     * if chain that tests one id against both fields, whichever test comes first handles it, and
     * the later test is never reached for that id.
     */
    public static int cancel_button = com.pelsatro.global.mobile.R.id.cancel_button;
    public static int catch_up_view = com.pelsatro.global.mobile.R.id.catch_up_view;
    public static int categoryRowList = com.pelsatro.global.mobile.R.id.category_row_list;
    public static int channelList = com.pelsatro.global.mobile.R.id.channel_list;
    public static int channelName = com.pelsatro.global.mobile.R.id.channel_name;
    public static int channelNameText = com.pelsatro.global.mobile.R.id.channel_name_text;
    public static int channelNumber = com.pelsatro.global.mobile.R.id.channel_number;
    public static int checkIcon = com.pelsatro.global.mobile.R.id.check_icon;
    /**
     * This shares R.id.confirm_button with confirmButton, so the two fields compare equal until
     * one of them is reassigned.
     */
    public static int confirm_button = com.pelsatro.global.mobile.R.id.confirm_button;
    /**
     * currentTime, current_time_text and seekCurrentTime read three different R.id entries. Unlike
     * the spelling pairs elsewhere in this class that share one entry, they are not
     * interchangeable.
     */
    public static int currentTime = com.pelsatro.global.mobile.R.id.current_time;
    public static int current_time_text = com.pelsatro.global.mobile.R.id.current_time_text;
    public static int dateListView = com.pelsatro.global.mobile.R.id.date_list_view;
    public static int daysLeftText = com.pelsatro.global.mobile.R.id.days_left_text;
    public static int definitionIcon = com.pelsatro.global.mobile.R.id.definition_icon;
    /**
     * downloadProgressBar and pb_download read different R.id entries (download_progress_bar and
     * pb_download), so each only matches the view declared under its own entry.
     */
    public static int downloadProgressBar = com.pelsatro.global.mobile.R.id.download_progress_bar;
    public static int duration_text = com.pelsatro.global.mobile.R.id.duration_text;
    public static int episode_list_panel = com.pelsatro.global.mobile.R.id.episode_list_panel;
    public static int episode_recycler = com.pelsatro.global.mobile.R.id.episode_recycler;
    public static int expireText = com.pelsatro.global.mobile.R.id.expire_text;
    public static int firstFocusFrame = com.pelsatro.global.mobile.R.id.first_focus_frame;
    public static int focusRoot = com.pelsatro.global.mobile.R.id.focus_root;
    public static int focus_container = com.pelsatro.global.mobile.R.id.focus_container;
    /**
     * The seven focus_image fields each read their own R.id entry, and nothing here orders their
     * values. Code that walks them must name each field rather than add an offset to
     * focus_image_1.
     */
    public static int focus_image_1 = com.pelsatro.global.mobile.R.id.focus_image_1;
    public static int focus_image_2 = com.pelsatro.global.mobile.R.id.focus_image_2;
    public static int focus_image_3 = com.pelsatro.global.mobile.R.id.focus_image_3;
    public static int focus_image_4 = com.pelsatro.global.mobile.R.id.focus_image_4;
    public static int focus_image_5 = com.pelsatro.global.mobile.R.id.focus_image_5;
    public static int focus_image_6 = com.pelsatro.global.mobile.R.id.focus_image_6;
    public static int focus_image_7 = com.pelsatro.global.mobile.R.id.focus_image_7;
    public static int gesture_overlay = com.pelsatro.global.mobile.R.id.gesture_overlay;
    public static int gesture_progress = com.pelsatro.global.mobile.R.id.gesture_progress;
    public static int gridList = com.pelsatro.global.mobile.R.id.grid_list;
    /**
     * groupButton2 to groupButton4, the groupImage fields and groupLayout0 to groupLayout6 each
     * read a separate R.id entry. Mapping a number to one of them needs an explicit table, because
     * the digit in the name is not related to the value.
     */
    public static int groupButton2 = com.pelsatro.global.mobile.R.id.group_button2;
    public static int groupButton3 = com.pelsatro.global.mobile.R.id.group_button3;
    public static int groupButton4 = com.pelsatro.global.mobile.R.id.group_button4;
    public static int groupImage0 = com.pelsatro.global.mobile.R.id.group_image0;
    public static int groupImage1 = com.pelsatro.global.mobile.R.id.group_image1;
    public static int groupImage2 = com.pelsatro.global.mobile.R.id.group_image2;
    public static int groupImage3 = com.pelsatro.global.mobile.R.id.group_image3;
    public static int groupImage4 = com.pelsatro.global.mobile.R.id.group_image4;
    public static int groupImage6 = com.pelsatro.global.mobile.R.id.group_image6;
    public static int groupLayout0 = com.pelsatro.global.mobile.R.id.group_layout0;
    public static int groupLayout1 = com.pelsatro.global.mobile.R.id.group_layout1;
    public static int groupLayout2 = com.pelsatro.global.mobile.R.id.group_layout2;
    public static int groupLayout3 = com.pelsatro.global.mobile.R.id.group_layout3;
    public static int groupLayout4 = com.pelsatro.global.mobile.R.id.group_layout4;
    public static int groupLayout5 = com.pelsatro.global.mobile.R.id.group_layout5;
    public static int groupLayout6 = com.pelsatro.global.mobile.R.id.group_layout6;
    public static int groupList = com.pelsatro.global.mobile.R.id.group_list;
    public static int groupRecyclerView = com.pelsatro.global.mobile.R.id.group_recycler_view;
    public static int groupTitle = com.pelsatro.global.mobile.R.id.group_title;
    /**
     * These read group_two_button, group_three_button and group_four_button, a different set of
     * R.id entries from groupButton2 to groupButton4. The two sets are not interchangeable, even
     * though their names pair up.
     */
    public static int group_four_button = com.pelsatro.global.mobile.R.id.group_four_button;
    public static int group_three_button = com.pelsatro.global.mobile.R.id.group_three_button;
    public static int group_two_button = com.pelsatro.global.mobile.R.id.group_two_button;
    /**
     * resUpperJ2 further down reads this same R.id entry, so that lettered field equals
     * headerRowList while the rest of its run holds literals.
     */
    public static int headerRowList = com.pelsatro.global.mobile.R.id.header_row_list;
    public static int headerText = com.pelsatro.global.mobile.R.id.header_text;
    public static int historyButton = com.pelsatro.global.mobile.R.id.history_button;
    /**
     * This reads R.id.history_button, the same entry as historyButton on the line above, so both
     * fields start with one value.
     */
    public static int history_button = com.pelsatro.global.mobile.R.id.history_button;
    public static int history_view = com.pelsatro.global.mobile.R.id.history_view;
    public static int infoText = com.pelsatro.global.mobile.R.id.info_text;
    public static int innerCard = com.pelsatro.global.mobile.R.id.inner_card;
    public static int itemNameView = com.pelsatro.global.mobile.R.id.item_name_view;
    public static int itemTitle = com.pelsatro.global.mobile.R.id.item_title;
    public static int iv_logo = com.pelsatro.global.mobile.R.id.iv_logo;
    public static int iv_signal = com.pelsatro.global.mobile.R.id.iv_signal;
    public static int languageItemText = com.pelsatro.global.mobile.R.id.language_item_text;
    public static int layoutBottom = com.pelsatro.global.mobile.R.id.layout_bottom;
    public static int layoutTop = com.pelsatro.global.mobile.R.id.layout_top;
    public static int left_recycler = com.pelsatro.global.mobile.R.id.left_recycler;
    public static int live_view = com.pelsatro.global.mobile.R.id.live_view;
    public static int loading_view = com.pelsatro.global.mobile.R.id.loading_view;
    /**
     * lockScreen and lock_button read lock_screen and lock_button, two separate entries, so they
     * are not spellings of one id.
     */
    public static int lockScreen = com.pelsatro.global.mobile.R.id.lock_screen;
    public static int lock_button = com.pelsatro.global.mobile.R.id.lock_button;
    public static int logo_image = com.pelsatro.global.mobile.R.id.logo_image;
    public static int macText = com.pelsatro.global.mobile.R.id.mac_text;
    public static int main_root = com.pelsatro.global.mobile.R.id.main_root;
    public static int marquee_text = com.pelsatro.global.mobile.R.id.marquee_text;
    public static int minuteInput = com.pelsatro.global.mobile.R.id.minute_input;
    /**
     * This shares R.id.minute_input with minuteInput on the line above.
     */
    public static int minute_input = com.pelsatro.global.mobile.R.id.minute_input;
    public static int more_icon = com.pelsatro.global.mobile.R.id.more_icon;
    public static int movieItemInfo = com.pelsatro.global.mobile.R.id.movie_item_info;
    public static int movieList = com.pelsatro.global.mobile.R.id.movie_list;
    public static int movieRowList = com.pelsatro.global.mobile.R.id.movie_row_list;
    public static int movie_info_panel = com.pelsatro.global.mobile.R.id.movie_info_panel;
    public static int movie_layout_1 = com.pelsatro.global.mobile.R.id.movie_layout_1;
    public static int movie_layout_2 = com.pelsatro.global.mobile.R.id.movie_layout_2;
    public static int movie_layout_3 = com.pelsatro.global.mobile.R.id.movie_layout_3;
    public static int movie_layout_4 = com.pelsatro.global.mobile.R.id.movie_layout_4;
    public static int movie_layout_5 = com.pelsatro.global.mobile.R.id.movie_layout_5;
    public static int movie_layout_6 = com.pelsatro.global.mobile.R.id.movie_layout_6;
    public static int movie_layout_7 = com.pelsatro.global.mobile.R.id.movie_layout_7;
    public static int nameText = com.pelsatro.global.mobile.R.id.name_text;
    public static int name_info = com.pelsatro.global.mobile.R.id.name_info;
    public static int newestLabel = com.pelsatro.global.mobile.R.id.newest_label;
    /**
     * noticeMarquee, noticeText, marquee_text and tv_marquee each read a different R.id entry, so
     * text set through one field's view does not reach the others.
     */
    public static int noticeMarquee = com.pelsatro.global.mobile.R.id.notice_marquee;
    public static int noticeText = com.pelsatro.global.mobile.R.id.notice_text;
    public static int numberView = com.pelsatro.global.mobile.R.id.number_view;
    public static int pb_download = com.pelsatro.global.mobile.R.id.pb_download;
    public static int playerView = com.pelsatro.global.mobile.R.id.player_view;
    public static int player_container = com.pelsatro.global.mobile.R.id.player_view; // the home layout's live window
    /**
     * player_view, playerView and player_container all hold R.id.player_view, so any of the three
     * finds the same view. Changing which entry one of them reads splits it from the other two.
     */
    public static int player_view = com.pelsatro.global.mobile.R.id.player_view;
    public static int preview_arrow = com.pelsatro.global.mobile.R.id.preview_arrow;
    public static int preview_image = com.pelsatro.global.mobile.R.id.preview_image;
    public static int priceText = com.pelsatro.global.mobile.R.id.price_text;
    public static int programGridView = com.pelsatro.global.mobile.R.id.program_grid_view;
    public static int progressBar = com.pelsatro.global.mobile.R.id.progress_bar;
    public static int progressContainer = com.pelsatro.global.mobile.R.id.progress_container;
    public static int progressLayout = com.pelsatro.global.mobile.R.id.progress_layout;
    public static int progressSeek = com.pelsatro.global.mobile.R.id.progress_seek;
    public static int progressText = com.pelsatro.global.mobile.R.id.progress_text;
    /**
     * progress_bar, progress_layout and progress_text repeat progressBar, progressLayout and
     * progressText above. Each pair reads one R.id entry and starts with one value.
     */
    public static int progress_bar = com.pelsatro.global.mobile.R.id.progress_bar;
    public static int progress_layout = com.pelsatro.global.mobile.R.id.progress_layout;
    public static int progress_text = com.pelsatro.global.mobile.R.id.progress_text;
    public static int quality_recycler = com.pelsatro.global.mobile.R.id.quality_recycler;
    public static int right_panel = com.pelsatro.global.mobile.R.id.right_panel;
    public static int right_recycler = com.pelsatro.global.mobile.R.id.right_recycler;
    public static int rl_progress = com.pelsatro.global.mobile.R.id.rl_progress;
    public static int rootLayout = com.pelsatro.global.mobile.R.id.root_layout;
    /**
     * This shares R.id.root_layout with rootLayout on the line above.
     */
    public static int root_layout = com.pelsatro.global.mobile.R.id.root_layout;
    public static int rowRecyclerView = com.pelsatro.global.mobile.R.id.row_recycler_view;
    public static int rv_groups = com.pelsatro.global.mobile.R.id.rv_groups;
    public static int rv_movies = com.pelsatro.global.mobile.R.id.rv_movies;
    public static int searchButton = com.pelsatro.global.mobile.R.id.search_button;
    /**
     * This shares R.id.search_button with searchButton on the line above, whereas search_view and
     * tv_search read entries of their own.
     */
    public static int search_button = com.pelsatro.global.mobile.R.id.search_button;
    public static int search_view = com.pelsatro.global.mobile.R.id.search_view;
    public static int secondFocusFrame = com.pelsatro.global.mobile.R.id.second_focus_frame;
    public static int secondInput = com.pelsatro.global.mobile.R.id.second_input;
    /**
     * This shares R.id.second_input with secondInput on the line above.
     */
    public static int second_input = com.pelsatro.global.mobile.R.id.second_input;
    public static int sectionList = com.pelsatro.global.mobile.R.id.section_list;
    /**
     * This field does not read an entry of its own name: it takes R.id.section_list, so at
     * initialization it equals sectionList on the line above.
     */
    public static int sectionRecyclerView = com.pelsatro.global.mobile.R.id.section_list;
    public static int seekCurrentTime = com.pelsatro.global.mobile.R.id.seek_current_time;
    public static int seekIcon = com.pelsatro.global.mobile.R.id.seek_icon;
    public static int seekProgress = com.pelsatro.global.mobile.R.id.seek_progress;
    public static int seekTotalTime = com.pelsatro.global.mobile.R.id.seek_total_time;
    /**
     * seek_bar and progressSeek read different R.id entries, so a listener bound through one does
     * not apply to the view behind the other.
     */
    public static int seek_bar = com.pelsatro.global.mobile.R.id.seek_bar;
    public static int seek_time_text = com.pelsatro.global.mobile.R.id.seek_time_text;
    public static int seek_tip_view = com.pelsatro.global.mobile.R.id.seek_tip_view;
    public static int server_button = com.pelsatro.global.mobile.R.id.server_button;
    public static int settingIconView = com.pelsatro.global.mobile.R.id.setting_icon_view;
    public static int settingsButton = com.pelsatro.global.mobile.R.id.settings_button;
    public static int signalIcon = com.pelsatro.global.mobile.R.id.signal_icon;
    public static int speed_recycler = com.pelsatro.global.mobile.R.id.speed_recycler;
    public static int subtitleText = com.pelsatro.global.mobile.R.id.subtitle_text;
    /**
     * This shares R.id.subtitle_text with subtitleText, but the later subtitle field reads
     * R.id.subtitle, which is a different value.
     */
    public static int subtitle_text = com.pelsatro.global.mobile.R.id.subtitle_text;
    /**
     * tag_title_13 sorts between tag_title_1 and tag_title_2 as text. The declaration order does
     * not affect any value, since each field reads its own R.id entry.
     */
    public static int tag_title_1 = com.pelsatro.global.mobile.R.id.tag_title_1;
    public static int tag_title_13 = com.pelsatro.global.mobile.R.id.tag_title_13;
    public static int tag_title_2 = com.pelsatro.global.mobile.R.id.tag_title_2;
    public static int tag_title_3 = com.pelsatro.global.mobile.R.id.tag_title_3;
    public static int tag_title_4 = com.pelsatro.global.mobile.R.id.tag_title_4;
    public static int tag_title_5 = com.pelsatro.global.mobile.R.id.tag_title_5;
    public static int tag_title_6 = com.pelsatro.global.mobile.R.id.tag_title_6;
    public static int tag_title_7 = com.pelsatro.global.mobile.R.id.tag_title_7;
    public static int timeText = com.pelsatro.global.mobile.R.id.time_text;
    public static int timeZoneText = com.pelsatro.global.mobile.R.id.time_zone_text;
    public static int time_divider = com.pelsatro.global.mobile.R.id.time_divider;
    public static int time_info = com.pelsatro.global.mobile.R.id.time_info;
    public static int tip_panel = com.pelsatro.global.mobile.R.id.tip_panel;
    public static int tip_text = com.pelsatro.global.mobile.R.id.tip_text;
    public static int title_layout = com.pelsatro.global.mobile.R.id.title_layout;
    public static int top_control_bar = com.pelsatro.global.mobile.R.id.top_control_bar;
    /**
     * totalTime, total_time_text and seekTotalTime read three separate entries, as the
     * current-time fields above do.
     */
    public static int totalTime = com.pelsatro.global.mobile.R.id.total_time;
    public static int total_time_text = com.pelsatro.global.mobile.R.id.total_time_text;
    public static int track_recycler = com.pelsatro.global.mobile.R.id.track_recycler;
    public static int tv_alias = com.pelsatro.global.mobile.R.id.tv_alias;
    public static int tv_mac = com.pelsatro.global.mobile.R.id.tv_mac;
    public static int tv_marquee = com.pelsatro.global.mobile.R.id.tv_marquee;
    public static int tv_progress = com.pelsatro.global.mobile.R.id.tv_progress;
    public static int tv_search = com.pelsatro.global.mobile.R.id.tv_search;
    public static int tv_subtitle = com.pelsatro.global.mobile.R.id.tv_subtitle;
    public static int tv_time = com.pelsatro.global.mobile.R.id.tv_time;
    public static int tv_title = com.pelsatro.global.mobile.R.id.tv_title;
    /**
     * tv_user_day, userDayText and daysLeftText read different R.id entries, so updating the text
     * of one view leaves the others unchanged.
     */
    public static int tv_user_day = com.pelsatro.global.mobile.R.id.tv_user_day;
    /**
     * tv_version, versionLabel and versionText read three different entries rather than sharing
     * one.
     */
    public static int tv_version = com.pelsatro.global.mobile.R.id.tv_version;
    public static int userDayText = com.pelsatro.global.mobile.R.id.user_day_text;
    public static int userNameText = com.pelsatro.global.mobile.R.id.user_name_text;
    public static int versionLabel = com.pelsatro.global.mobile.R.id.version_label;
    public static int versionText = com.pelsatro.global.mobile.R.id.version_text;
    public static int video_progress_bar = com.pelsatro.global.mobile.R.id.video_progress_bar;
    public static int vod_view = com.pelsatro.global.mobile.R.id.vod_view;
    public static int volumeProgress = com.pelsatro.global.mobile.R.id.volume_progress;
    public static int volume_icon = com.pelsatro.global.mobile.R.id.volume_icon;
    public static int zoneText = com.pelsatro.global.mobile.R.id.zone_text;

    /**
     * From here the lettered fields hold integer literals, not R.id references, so each keeps
     * exactly the written value whatever the generated R.id table holds in a given build.
     */
    public static int resUpperA = 2131427497;
    public static int resUpperB = 2131427498;
    public static int resUpperC = 2131427499;
    public static int resUpperD = 2131427500;
    public static int resUpperE = 2131427501;
    public static int resUpperF = 2131427502;
    public static int resUpperG = 2131427503;
    public static int resUpperH = 2131427504;
    public static int resUpperI = 2131427505;
    public static int resUpperJ = 2131427506;
    public static int resUpperK = 2131427507;
    public static int resUpperL = 2131427508;
    public static int resUpperM = 2131427509;
    public static int resUpperN = 2131427510;
    public static int resUpperO = 2131427511;
    public static int resUpperP = 2131427512;
    public static int resUpperQ = 2131427513;
    public static int resUpperR = 2131427514;
    public static int resUpperS = 2131427515;
    public static int resUpperT = 2131427516;
    public static int resUpperU = 2131427517;
    public static int resUpperV = 2131427518;
    /**
     * resUpperA to resUpperV step by one, from 2131427497 to 2131427518, but resUpperW is
     * 2131427520. resUpperA plus 22 is therefore not resUpperW, and index arithmetic over this run
     * breaks after V.
     */
    public static int resUpperW = 2131427520;
    public static int resUpperX = 2131427521;
    public static int resUpperY = 2131427522;
    public static int resUpperZ = 2131427523;

    /**
     * Within each literal run, values increase from A to Z. resUpperJ2, which reads R.id, is the
     * one exception. Sorted by value, the runs alternate: each resLower run lies just below the
     * resUpper run with the same suffix, and that run lies below the next resLower run. For
     * example, resLowerZ is 2131427496 and resUpperA is 2131427497.
     */
    public static int resLowerA = 2131427342;
    /**
     * resLowerA and resLowerB are 2131427342 and 2131427343, but resLowerC jumps to 2131427416.
     * Only resLowerM to resLowerZ, 2131427483 to 2131427496, step by one.
     */
    public static int resLowerB = 2131427343;
    public static int resLowerC = 2131427416;
    public static int resLowerD = 2131427432;
    public static int resLowerE = 2131427436;
    public static int resLowerF = 2131427438;
    public static int resLowerG = 2131427446;
    public static int resLowerH = 2131427448;
    public static int resLowerI = 2131427450;
    public static int resLowerJ = 2131427466;
    public static int resLowerK = 2131427467;
    public static int resLowerL = 2131427482;
    public static int resLowerM = 2131427483;
    public static int resLowerN = 2131427484;
    public static int resLowerO = 2131427485;
    public static int resLowerP = 2131427486;
    public static int resLowerQ = 2131427487;
    public static int resLowerR = 2131427488;
    public static int resLowerS = 2131427489;
    public static int resLowerT = 2131427490;
    public static int resLowerU = 2131427491;
    public static int resLowerV = 2131427492;
    public static int resLowerW = 2131427493;
    public static int resLowerX = 2131427494;
    public static int resLowerY = 2131427495;
    public static int resLowerZ = 2131427496;

    /**
     * The uppercase suffix-0 run starts at 2131427551, one above resLowerZ0's 2131427550, and
     * continues after the VOD block. resUpperH0 here is 2131427558 and resUpperI0, declared much
     * later, is 2131427559, so the run is split in the source but not in value.
     */
    public static int resUpperA0 = 2131427551;
    public static int resUpperB0 = 2131427552;
    public static int resUpperC0 = 2131427553;
    public static int resUpperD0 = 2131427554;
    public static int resUpperE0 = 2131427555;
    public static int resUpperF0 = 2131427556;
    public static int resUpperG0 = 2131427557;
    public static int resUpperH0 = 2131427558;
    // VOD home screens (vodhomes): view ids of their layouts.
    public static int aboutUsText = com.pelsatro.global.mobile.R.id.about_us_text;
    public static int appGrid = com.pelsatro.global.mobile.R.id.app_grid;
    public static int background = com.pelsatro.global.mobile.R.id.background;
    public static int backgroundImage = com.pelsatro.global.mobile.R.id.background_image;
    public static int categoryList = com.pelsatro.global.mobile.R.id.category_list;
    public static int clearButton = com.pelsatro.global.mobile.R.id.clear_button;
    public static int countText = com.pelsatro.global.mobile.R.id.count_text;
    public static int coverView = com.pelsatro.global.mobile.R.id.cover_view;
    public static int definition = com.pelsatro.global.mobile.R.id.definition;
    public static int definitionView = com.pelsatro.global.mobile.R.id.definition_view;
    public static int deleteButton = com.pelsatro.global.mobile.R.id.delete_button;
    public static int dialogNegative = com.pelsatro.global.mobile.R.id.dialog_negative;
    public static int dialogPositive = com.pelsatro.global.mobile.R.id.dialog_positive;
    public static int dialogTitle = com.pelsatro.global.mobile.R.id.dialog_title;
    public static int firstTab = com.pelsatro.global.mobile.R.id.first_tab;
    public static int grade = com.pelsatro.global.mobile.R.id.grade;
    public static int gradeView = com.pelsatro.global.mobile.R.id.grade_view;
    /**
     * The field name and the R.id entry name differ here (vod_view_holder_helper), so searching
     * for one spelling will not find the other.
     */
    public static int helperTag = com.pelsatro.global.mobile.R.id.vod_view_holder_helper;
    public static int hintText = com.pelsatro.global.mobile.R.id.hint_text;
    public static int historyGrid = com.pelsatro.global.mobile.R.id.history_grid;
    public static int iconView = com.pelsatro.global.mobile.R.id.icon_view;
    /**
     * keyA and keyE each have five Alt variants, keyC, keyO, keyS, keyY and keyZ have two, and
     * keyI, keyU and keyV have none. Code that resolves a letter to its alternates needs a
     * per-letter list, not a fixed count.
     */
    public static int keyA = com.pelsatro.global.mobile.R.id.key_a;
    public static int keyAAlt = com.pelsatro.global.mobile.R.id.key_a_alt;
    public static int keyAAlt2 = com.pelsatro.global.mobile.R.id.key_a_alt2;
    public static int keyAAlt3 = com.pelsatro.global.mobile.R.id.key_a_alt3;
    public static int keyAAlt4 = com.pelsatro.global.mobile.R.id.key_a_alt4;
    public static int keyAAlt5 = com.pelsatro.global.mobile.R.id.key_a_alt5;
    public static int keyB = com.pelsatro.global.mobile.R.id.key_b;
    public static int keyBAlt = com.pelsatro.global.mobile.R.id.key_b_alt;
    public static int keyC = com.pelsatro.global.mobile.R.id.key_c;
    public static int keyCAlt = com.pelsatro.global.mobile.R.id.key_c_alt;
    public static int keyCAlt2 = com.pelsatro.global.mobile.R.id.key_c_alt2;
    public static int keyD = com.pelsatro.global.mobile.R.id.key_d;
    public static int keyDAlt = com.pelsatro.global.mobile.R.id.key_d_alt;
    /**
     * keyDigit0 to keyDigit9 are separate R.id reads, and no arithmetic relates keyDigitN to N.
     * Mapping a pressed digit to its key needs a lookup over these fields.
     */
    public static int keyDigit0 = com.pelsatro.global.mobile.R.id.key_digit0;
    public static int keyDigit1 = com.pelsatro.global.mobile.R.id.key_digit1;
    public static int keyDigit2 = com.pelsatro.global.mobile.R.id.key_digit2;
    public static int keyDigit3 = com.pelsatro.global.mobile.R.id.key_digit3;
    public static int keyDigit4 = com.pelsatro.global.mobile.R.id.key_digit4;
    public static int keyDigit5 = com.pelsatro.global.mobile.R.id.key_digit5;
    public static int keyDigit6 = com.pelsatro.global.mobile.R.id.key_digit6;
    public static int keyDigit7 = com.pelsatro.global.mobile.R.id.key_digit7;
    public static int keyDigit8 = com.pelsatro.global.mobile.R.id.key_digit8;
    public static int keyDigit9 = com.pelsatro.global.mobile.R.id.key_digit9;
    public static int keyE = com.pelsatro.global.mobile.R.id.key_e;
    public static int keyEAlt = com.pelsatro.global.mobile.R.id.key_e_alt;
    public static int keyEAlt2 = com.pelsatro.global.mobile.R.id.key_e_alt2;
    public static int keyEAlt3 = com.pelsatro.global.mobile.R.id.key_e_alt3;
    public static int keyEAlt4 = com.pelsatro.global.mobile.R.id.key_e_alt4;
    public static int keyEAlt5 = com.pelsatro.global.mobile.R.id.key_e_alt5;
    public static int keyF = com.pelsatro.global.mobile.R.id.key_f;
    public static int keyFAlt = com.pelsatro.global.mobile.R.id.key_f_alt;
    public static int keyG = com.pelsatro.global.mobile.R.id.key_g;
    public static int keyGAlt = com.pelsatro.global.mobile.R.id.key_g_alt;
    public static int keyH = com.pelsatro.global.mobile.R.id.key_h;
    public static int keyHAlt = com.pelsatro.global.mobile.R.id.key_h_alt;
    public static int keyI = com.pelsatro.global.mobile.R.id.key_i;
    public static int keyJ = com.pelsatro.global.mobile.R.id.key_j;
    public static int keyJAlt = com.pelsatro.global.mobile.R.id.key_j_alt;
    public static int keyK = com.pelsatro.global.mobile.R.id.key_k;
    public static int keyKAlt = com.pelsatro.global.mobile.R.id.key_k_alt;
    public static int keyL = com.pelsatro.global.mobile.R.id.key_l;
    public static int keyLAlt = com.pelsatro.global.mobile.R.id.key_l_alt;
    public static int keyM = com.pelsatro.global.mobile.R.id.key_m;
    public static int keyMAlt = com.pelsatro.global.mobile.R.id.key_m_alt;
    public static int keyN = com.pelsatro.global.mobile.R.id.key_n;
    public static int keyNAlt = com.pelsatro.global.mobile.R.id.key_n_alt;
    public static int keyO = com.pelsatro.global.mobile.R.id.key_o;
    public static int keyOAlt = com.pelsatro.global.mobile.R.id.key_o_alt;
    public static int keyOAlt2 = com.pelsatro.global.mobile.R.id.key_o_alt2;
    public static int keyP = com.pelsatro.global.mobile.R.id.key_p;
    public static int keyPAlt = com.pelsatro.global.mobile.R.id.key_p_alt;
    public static int keyQ = com.pelsatro.global.mobile.R.id.key_q;
    public static int keyQAlt = com.pelsatro.global.mobile.R.id.key_q_alt;
    public static int keyR = com.pelsatro.global.mobile.R.id.key_r;
    public static int keyRAlt = com.pelsatro.global.mobile.R.id.key_r_alt;
    public static int keyS = com.pelsatro.global.mobile.R.id.key_s;
    public static int keySAlt = com.pelsatro.global.mobile.R.id.key_s_alt;
    public static int keySAlt2 = com.pelsatro.global.mobile.R.id.key_s_alt2;
    public static int keyT = com.pelsatro.global.mobile.R.id.key_t;
    public static int keyTAlt = com.pelsatro.global.mobile.R.id.key_t_alt;
    public static int keyU = com.pelsatro.global.mobile.R.id.key_u;
    public static int keyV = com.pelsatro.global.mobile.R.id.key_v;
    public static int keyW = com.pelsatro.global.mobile.R.id.key_w;
    public static int keyWAlt = com.pelsatro.global.mobile.R.id.key_w_alt;
    public static int keyX = com.pelsatro.global.mobile.R.id.key_x;
    public static int keyXAlt = com.pelsatro.global.mobile.R.id.key_x_alt;
    public static int keyY = com.pelsatro.global.mobile.R.id.key_y;
    public static int keyYAlt = com.pelsatro.global.mobile.R.id.key_y_alt;
    public static int keyYAlt2 = com.pelsatro.global.mobile.R.id.key_y_alt2;
    public static int keyZ = com.pelsatro.global.mobile.R.id.key_z;
    public static int keyZAlt = com.pelsatro.global.mobile.R.id.key_z_alt;
    public static int keyZAlt2 = com.pelsatro.global.mobile.R.id.key_z_alt2;
    public static int label = com.pelsatro.global.mobile.R.id.label;
    public static int labelView = com.pelsatro.global.mobile.R.id.label_view;
    public static int loadingImage = com.pelsatro.global.mobile.R.id.loading_image;
    public static int loadingLayout = com.pelsatro.global.mobile.R.id.loading_layout;
    public static int loggedInView = com.pelsatro.global.mobile.R.id.logged_in_view;
    public static int loggedOutView = com.pelsatro.global.mobile.R.id.logged_out_view;
    /**
     * This reads R.id.logo_image, the same entry as logo_image in the first block, so the two
     * fields start equal. iv_logo reads a different entry.
     */
    public static int logoImage = com.pelsatro.global.mobile.R.id.logo_image;
    public static int nameView = com.pelsatro.global.mobile.R.id.name_view;
    public static int newestView = com.pelsatro.global.mobile.R.id.newest_view;
    public static int poster = com.pelsatro.global.mobile.R.id.poster;
    public static int resultText = com.pelsatro.global.mobile.R.id.result_text;
    public static int searchInput = com.pelsatro.global.mobile.R.id.search_input;
    public static int searchResultList = com.pelsatro.global.mobile.R.id.search_result_list;
    public static int secondTab = com.pelsatro.global.mobile.R.id.second_tab;
    public static int sequence = com.pelsatro.global.mobile.R.id.sequence;
    /**
     * subtitle reads R.id.subtitle, not R.id.subtitle_text, so it differs from subtitleText and
     * subtitle_text.
     */
    public static int subtitle = com.pelsatro.global.mobile.R.id.subtitle;
    public static int title = com.pelsatro.global.mobile.R.id.title;
    public static int toggleView = com.pelsatro.global.mobile.R.id.toggle_view;
    public static int tvNumberView = com.pelsatro.global.mobile.R.id.tv_number_view;
    public static int voiceView = com.pelsatro.global.mobile.R.id.voice_view;
    public static int resUpperI0 = 2131427559;
    public static int resUpperJ0 = 2131427560;
    /**
     * resUpperK0 is 2131427562, two above resUpperJ0's 2131427560, and resUpperU0 at 2131427573
     * skips one after resUpperT0's 2131427571. The run ends at resUpperZ0, 2131427578, one below
     * resLowerA1.
     */
    public static int resUpperK0 = 2131427562;
    public static int resUpperL0 = 2131427563;
    public static int resUpperM0 = 2131427564;
    public static int resUpperN0 = 2131427565;
    public static int resUpperO0 = 2131427566;
    public static int resUpperP0 = 2131427567;
    public static int resUpperQ0 = 2131427568;
    public static int resUpperR0 = 2131427569;
    public static int resUpperS0 = 2131427570;
    public static int resUpperT0 = 2131427571;
    public static int resUpperU0 = 2131427573;
    public static int resUpperV0 = 2131427574;
    public static int resUpperW0 = 2131427575;
    public static int resUpperX0 = 2131427576;
    public static int resUpperY0 = 2131427577;
    public static int resUpperZ0 = 2131427578;

    /**
     * This run starts at 2131427660, two above resLowerZ1, and is sparse at first: B1 is
     * 2131427666, C1 2131427670 and D1 2131427694. Later I1 to K1 step by one, from 2131427719 to
     * 2131427721.
     */
    public static int resUpperA1 = 2131427660;
    public static int resUpperB1 = 2131427666;
    public static int resUpperC1 = 2131427670;
    public static int resUpperD1 = 2131427694;
    public static int resUpperE1 = 2131427703;
    public static int resUpperF1 = 2131427705;
    public static int resUpperG1 = 2131427715;
    public static int resUpperH1 = 2131427718;
    public static int resUpperI1 = 2131427719;
    public static int resUpperJ1 = 2131427720;
    public static int resUpperK1 = 2131427721;
    public static int resUpperL1 = 2131427734;
    public static int resUpperM1 = 2131427739;
    public static int resUpperN1 = 2131427741;
    public static int resUpperO1 = 2131427742;
    public static int resUpperP1 = 2131427743;
    public static int resUpperQ1 = 2131427744;
    public static int resUpperR1 = 2131427746;
    public static int resUpperS1 = 2131427747;
    public static int resUpperT1 = 2131427748;
    public static int resUpperU1 = 2131427749;
    public static int resUpperV1 = 2131427750;
    /**
     * resUpperW1 jumps from V1's 2131427750 to 2131427808. The run ends at Z1, 2131427812, one
     * below resLowerA2's 2131427813.
     */
    public static int resUpperW1 = 2131427808;
    public static int resUpperX1 = 2131427810;
    public static int resUpperY1 = 2131427811;
    public static int resUpperZ1 = 2131427812;

    /**
     * This run starts at 2131427867, three above resLowerZ2's 2131427864. G2 at 2131427909 comes
     * thirty after F2's 2131427879.
     */
    public static int resUpperA2 = 2131427867;
    public static int resUpperB2 = 2131427874;
    public static int resUpperC2 = 2131427876;
    public static int resUpperD2 = 2131427877;
    public static int resUpperE2 = 2131427878;
    public static int resUpperF2 = 2131427879;
    public static int resUpperG2 = 2131427909;
    public static int resUpperH2 = 2131427910;
    public static int resUpperI2 = 2131427918;
    /**
     * resUpperJ2 is the only lettered field in this class that reads R.id instead of a literal.
     * Unlike its neighbours, it follows the generated value.
     */
    public static int resUpperJ2 = com.pelsatro.global.mobile.R.id.header_row_list; // the first row's list (CategoryRowAdapter)
    public static int resUpperK2 = 2131427920;
    public static int resUpperL2 = 2131427924;
    public static int resUpperM2 = 2131427925;
    public static int resUpperN2 = 2131427926;
    public static int resUpperO2 = 2131427929;
    public static int resUpperP2 = 2131427933;
    public static int resUpperQ2 = 2131427934;
    public static int resUpperR2 = 2131427935;
    public static int resUpperS2 = 2131427936;
    public static int resUpperT2 = 2131427937;
    public static int resUpperU2 = 2131427938;
    public static int resUpperV2 = 2131427939;
    public static int resUpperW2 = 2131427940;
    public static int resUpperX2 = 2131427942;
    public static int resUpperY2 = 2131427944;
    public static int resUpperZ2 = 2131427945;

    /**
     * resUpperA3 to resUpperL3 step by one, from 2131427988 to 2131427999. M3 is 2131428001, and
     * Z3 at 2131428061 sits thirty-five above Y3's 2131428026.
     */
    public static int resUpperA3 = 2131427988;
    public static int resUpperB3 = 2131427989;
    public static int resUpperC3 = 2131427990;
    public static int resUpperD3 = 2131427991;
    public static int resUpperE3 = 2131427992;
    public static int resUpperF3 = 2131427993;
    public static int resUpperG3 = 2131427994;
    public static int resUpperH3 = 2131427995;
    public static int resUpperI3 = 2131427996;
    public static int resUpperJ3 = 2131427997;
    public static int resUpperK3 = 2131427998;
    public static int resUpperL3 = 2131427999;
    public static int resUpperM3 = 2131428001;
    public static int resUpperN3 = 2131428002;
    public static int resUpperO3 = 2131428004;
    public static int resUpperP3 = 2131428005;
    public static int resUpperQ3 = 2131428008;
    public static int resUpperR3 = 2131428009;
    public static int resUpperS3 = 2131428010;
    public static int resUpperT3 = 2131428011;
    public static int resUpperU3 = 2131428012;
    public static int resUpperV3 = 2131428013;
    public static int resUpperW3 = 2131428017;
    public static int resUpperX3 = 2131428022;
    public static int resUpperY3 = 2131428026;
    public static int resUpperZ3 = 2131428061;

    /**
     * A4 is 2131428107 and B4 is 2131428109, then C4 to H4 step by one to 2131428118. The run ends
     * at Z4, 2131428140, two below resLowerA5's 2131428142.
     */
    public static int resUpperA4 = 2131428107;
    public static int resUpperB4 = 2131428109;
    public static int resUpperC4 = 2131428113;
    public static int resUpperD4 = 2131428114;
    public static int resUpperE4 = 2131428115;
    public static int resUpperF4 = 2131428116;
    public static int resUpperG4 = 2131428117;
    public static int resUpperH4 = 2131428118;
    public static int resUpperI4 = 2131428120;
    public static int resUpperJ4 = 2131428122;
    public static int resUpperK4 = 2131428123;
    public static int resUpperL4 = 2131428124;
    public static int resUpperM4 = 2131428125;
    public static int resUpperN4 = 2131428126;
    public static int resUpperO4 = 2131428127;
    public static int resUpperP4 = 2131428128;
    public static int resUpperQ4 = 2131428129;
    public static int resUpperR4 = 2131428130;
    public static int resUpperS4 = 2131428132;
    public static int resUpperT4 = 2131428133;
    public static int resUpperU4 = 2131428134;
    public static int resUpperV4 = 2131428135;
    public static int resUpperW4 = 2131428136;
    public static int resUpperX4 = 2131428137;
    public static int resUpperY4 = 2131428138;
    public static int resUpperZ4 = 2131428140;

    /**
     * A5 to E5 step by one from 2131428173, directly after resLowerZ5's 2131428172. S5 alone is
     * 2131428300, fifty above R5's 2131428250.
     */
    public static int resUpperA5 = 2131428173;
    public static int resUpperB5 = 2131428174;
    public static int resUpperC5 = 2131428175;
    public static int resUpperD5 = 2131428176;
    public static int resUpperE5 = 2131428177;
    public static int resUpperF5 = 2131428179;
    public static int resUpperG5 = 2131428181;
    public static int resUpperH5 = 2131428184;
    public static int resUpperI5 = 2131428186;
    public static int resUpperJ5 = 2131428189;
    public static int resUpperK5 = 2131428190;
    public static int resUpperL5 = 2131428191;
    public static int resUpperM5 = 2131428192;
    public static int resUpperN5 = 2131428229;
    public static int resUpperO5 = 2131428230;
    public static int resUpperP5 = 2131428244;
    public static int resUpperQ5 = 2131428249;
    public static int resUpperR5 = 2131428250;
    public static int resUpperS5 = 2131428300;
    public static int resUpperT5 = 2131428336;
    public static int resUpperU5 = 2131428337;
    public static int resUpperV5 = 2131428342;
    public static int resUpperW5 = 2131428344;
    public static int resUpperX5 = 2131428345;
    public static int resUpperY5 = 2131428346;
    public static int resUpperZ5 = 2131428347;

    /**
     * A6 and B6, 2131428403 and 2131428404, sit just above resLowerZ6's 2131428402. C6 to J6 step
     * by one from 2131428407 to 2131428414, and Z6 at 2131428440 is one below resLowerA7.
     */
    public static int resUpperA6 = 2131428403;
    public static int resUpperB6 = 2131428404;
    public static int resUpperC6 = 2131428407;
    public static int resUpperD6 = 2131428408;
    public static int resUpperE6 = 2131428409;
    public static int resUpperF6 = 2131428410;
    public static int resUpperG6 = 2131428411;
    public static int resUpperH6 = 2131428412;
    public static int resUpperI6 = 2131428413;
    public static int resUpperJ6 = 2131428414;
    public static int resUpperK6 = 2131428417;
    public static int resUpperL6 = 2131428419;
    public static int resUpperM6 = 2131428420;
    public static int resUpperN6 = 2131428421;
    public static int resUpperO6 = 2131428422;
    public static int resUpperP6 = 2131428425;
    public static int resUpperQ6 = 2131428426;
    public static int resUpperR6 = 2131428427;
    public static int resUpperS6 = 2131428428;
    public static int resUpperT6 = 2131428434;
    public static int resUpperU6 = 2131428435;
    public static int resUpperV6 = 2131428436;
    public static int resUpperW6 = 2131428437;
    public static int resUpperX6 = 2131428438;
    public static int resUpperY6 = 2131428439;
    public static int resUpperZ6 = 2131428440;

    /**
     * After C7 at 2131428495 the run jumps to D7 at 2131428507. A7 and B7, L7 to N7, S7 to U7 and
     * V7 to Y7 step by one, and Z7 ends at 2131428615.
     */
    public static int resUpperA7 = 2131428491;
    public static int resUpperB7 = 2131428492;
    public static int resUpperC7 = 2131428495;
    public static int resUpperD7 = 2131428507;
    public static int resUpperE7 = 2131428509;
    public static int resUpperF7 = 2131428519;
    public static int resUpperG7 = 2131428526;
    public static int resUpperH7 = 2131428528;
    public static int resUpperI7 = 2131428537;
    public static int resUpperJ7 = 2131428541;
    public static int resUpperK7 = 2131428550;
    public static int resUpperL7 = 2131428552;
    public static int resUpperM7 = 2131428553;
    public static int resUpperN7 = 2131428554;
    public static int resUpperO7 = 2131428572;
    public static int resUpperP7 = 2131428575;
    public static int resUpperQ7 = 2131428576;
    public static int resUpperR7 = 2131428584;
    public static int resUpperS7 = 2131428599;
    public static int resUpperT7 = 2131428600;
    public static int resUpperU7 = 2131428601;
    public static int resUpperV7 = 2131428610;
    public static int resUpperW7 = 2131428611;
    public static int resUpperX7 = 2131428612;
    public static int resUpperY7 = 2131428613;
    public static int resUpperZ7 = 2131428615;

    /**
     * A8 is 2131428670, one above resLowerZ8. The breaks before Z8's 2131428699 are a step of two
     * at E8 (2131428675), a step of three at N8 (2131428686) and a step of two at Q8 (2131428690);
     * every other step is one.
     */
    public static int resUpperA8 = 2131428670;
    public static int resUpperB8 = 2131428671;
    public static int resUpperC8 = 2131428672;
    public static int resUpperD8 = 2131428673;
    public static int resUpperE8 = 2131428675;
    public static int resUpperF8 = 2131428676;
    public static int resUpperG8 = 2131428677;
    public static int resUpperH8 = 2131428678;
    public static int resUpperI8 = 2131428679;
    public static int resUpperJ8 = 2131428680;
    public static int resUpperK8 = 2131428681;
    public static int resUpperL8 = 2131428682;
    public static int resUpperM8 = 2131428683;
    public static int resUpperN8 = 2131428686;
    public static int resUpperO8 = 2131428687;
    public static int resUpperP8 = 2131428688;
    public static int resUpperQ8 = 2131428690;
    public static int resUpperR8 = 2131428691;
    public static int resUpperS8 = 2131428692;
    public static int resUpperT8 = 2131428693;
    public static int resUpperU8 = 2131428694;
    public static int resUpperV8 = 2131428695;
    public static int resUpperW8 = 2131428696;
    public static int resUpperX8 = 2131428697;
    public static int resUpperY8 = 2131428698;
    public static int resUpperZ8 = 2131428699;

    /**
     * C9, D9, N9 and Q9 each come two above the field before them, for example C9 at 2131428737
     * after B9's 2131428735. Every other step in this run is one, ending at Z9, 2131428763.
     */
    public static int resUpperA9 = 2131428734;
    public static int resUpperB9 = 2131428735;
    public static int resUpperC9 = 2131428737;
    public static int resUpperD9 = 2131428739;
    public static int resUpperE9 = 2131428740;
    public static int resUpperF9 = 2131428741;
    public static int resUpperG9 = 2131428742;
    public static int resUpperH9 = 2131428743;
    public static int resUpperI9 = 2131428744;
    public static int resUpperJ9 = 2131428745;
    public static int resUpperK9 = 2131428746;
    public static int resUpperL9 = 2131428747;
    public static int resUpperM9 = 2131428748;
    public static int resUpperN9 = 2131428750;
    public static int resUpperO9 = 2131428751;
    public static int resUpperP9 = 2131428752;
    public static int resUpperQ9 = 2131428754;
    public static int resUpperR9 = 2131428755;
    public static int resUpperS9 = 2131428756;
    public static int resUpperT9 = 2131428757;
    public static int resUpperU9 = 2131428758;
    public static int resUpperV9 = 2131428759;
    public static int resUpperW9 = 2131428760;
    public static int resUpperX9 = 2131428761;
    public static int resUpperY9 = 2131428762;
    public static int resUpperZ9 = 2131428763;

    /**
     * Ga at 2131428806 and Ha at 2131428808 each skip one. From Ha the run steps by one to Za,
     * 2131428826, one below resLowerAb.
     */
    public static int resUpperAa = 2131428799;
    public static int resUpperBa = 2131428800;
    public static int resUpperCa = 2131428801;
    public static int resUpperDa = 2131428802;
    public static int resUpperEa = 2131428803;
    public static int resUpperFa = 2131428804;
    public static int resUpperGa = 2131428806;
    public static int resUpperHa = 2131428808;
    public static int resUpperIa = 2131428809;
    public static int resUpperJa = 2131428810;
    public static int resUpperKa = 2131428811;
    public static int resUpperLa = 2131428812;
    public static int resUpperMa = 2131428813;
    public static int resUpperNa = 2131428814;
    public static int resUpperOa = 2131428815;
    public static int resUpperPa = 2131428816;
    public static int resUpperQa = 2131428817;
    public static int resUpperRa = 2131428818;
    public static int resUpperSa = 2131428819;
    public static int resUpperTa = 2131428820;
    public static int resUpperUa = 2131428821;
    public static int resUpperVa = 2131428822;
    public static int resUpperWa = 2131428823;
    public static int resUpperXa = 2131428824;
    public static int resUpperYa = 2131428825;
    public static int resUpperZa = 2131428826;

    /**
     * This run stops at resUpperLb, 2131428901, the largest literal in this class.
     */
    public static int resUpperAb = 2131428862;
    public static int resUpperBb = 2131428863;
    public static int resUpperCb = 2131428866;
    public static int resUpperDb = 2131428867;
    public static int resUpperEb = 2131428872;
    public static int resUpperFb = 2131428873;
    public static int resUpperGb = 2131428877;
    public static int resUpperHb = 2131428880;
    public static int resUpperIb = 2131428881;
    public static int resUpperJb = 2131428891;
    public static int resUpperKb = 2131428892;
    public static int resUpperLb = 2131428901;

    /**
     * resLowerA0 at 2131427524 directly follows resUpperZ's 2131427523. A0 to Q0 step by one to
     * 2131427540, R0 is 2131427542, and the run then steps by one to Z0, 2131427550.
     */
    public static int resLowerA0 = 2131427524;
    public static int resLowerB0 = 2131427525;
    public static int resLowerC0 = 2131427526;
    public static int resLowerD0 = 2131427527;
    public static int resLowerE0 = 2131427528;
    public static int resLowerF0 = 2131427529;
    public static int resLowerG0 = 2131427530;
    public static int resLowerH0 = 2131427531;
    public static int resLowerI0 = 2131427532;
    public static int resLowerJ0 = 2131427533;
    public static int resLowerK0 = 2131427534;
    public static int resLowerL0 = 2131427535;
    public static int resLowerM0 = 2131427536;
    public static int resLowerN0 = 2131427537;
    public static int resLowerO0 = 2131427538;
    public static int resLowerP0 = 2131427539;
    public static int resLowerQ0 = 2131427540;
    public static int resLowerR0 = 2131427542;
    public static int resLowerS0 = 2131427543;
    public static int resLowerT0 = 2131427544;
    public static int resLowerU0 = 2131427545;
    public static int resLowerV0 = 2131427546;
    public static int resLowerW0 = 2131427547;
    public static int resLowerX0 = 2131427548;
    public static int resLowerY0 = 2131427549;
    public static int resLowerZ0 = 2131427550;

    /**
     * A1 to H1 step by one from 2131427579 to 2131427586, then I1 to L1 rise by two each to
     * 2131427600. T1 at 2131427651 is eighteen above S1's 2131427633.
     */
    public static int resLowerA1 = 2131427579;
    public static int resLowerB1 = 2131427580;
    public static int resLowerC1 = 2131427581;
    public static int resLowerD1 = 2131427582;
    public static int resLowerE1 = 2131427583;
    public static int resLowerF1 = 2131427584;
    public static int resLowerG1 = 2131427585;
    public static int resLowerH1 = 2131427586;
    public static int resLowerI1 = 2131427594;
    public static int resLowerJ1 = 2131427596;
    public static int resLowerK1 = 2131427598;
    public static int resLowerL1 = 2131427600;
    public static int resLowerM1 = 2131427610;
    public static int resLowerN1 = 2131427611;
    public static int resLowerO1 = 2131427612;
    public static int resLowerP1 = 2131427613;
    public static int resLowerQ1 = 2131427614;
    public static int resLowerR1 = 2131427616;
    public static int resLowerS1 = 2131427633;
    public static int resLowerT1 = 2131427651;
    public static int resLowerU1 = 2131427653;
    public static int resLowerV1 = 2131427654;
    public static int resLowerW1 = 2131427655;
    public static int resLowerX1 = 2131427656;
    public static int resLowerY1 = 2131427657;
    public static int resLowerZ1 = 2131427658;

    /**
     * B2 is 2131427814 and C2 is 2131427816. K2 at 2131427828 is five above J2's 2131427823, and
     * W2 at 2131427858 is eight above V2's 2131427850.
     */
    public static int resLowerA2 = 2131427813;
    public static int resLowerB2 = 2131427814;
    public static int resLowerC2 = 2131427816;
    public static int resLowerD2 = 2131427817;
    public static int resLowerE2 = 2131427818;
    public static int resLowerF2 = 2131427819;
    public static int resLowerG2 = 2131427820;
    public static int resLowerH2 = 2131427821;
    public static int resLowerI2 = 2131427822;
    public static int resLowerJ2 = 2131427823;
    public static int resLowerK2 = 2131427828;
    public static int resLowerL2 = 2131427838;
    public static int resLowerM2 = 2131427839;
    public static int resLowerN2 = 2131427840;
    public static int resLowerO2 = 2131427841;
    public static int resLowerP2 = 2131427843;
    public static int resLowerQ2 = 2131427845;
    public static int resLowerR2 = 2131427846;
    public static int resLowerS2 = 2131427847;
    public static int resLowerT2 = 2131427848;
    public static int resLowerU2 = 2131427849;
    public static int resLowerV2 = 2131427850;
    public static int resLowerW2 = 2131427858;
    public static int resLowerX2 = 2131427862;
    public static int resLowerY2 = 2131427863;
    public static int resLowerZ2 = 2131427864;

    /**
     * A3 at 2131427946 is one above resUpperZ2's 2131427945. D3 at 2131427961 is thirteen above
     * C3's 2131427948.
     */
    public static int resLowerA3 = 2131427946;
    public static int resLowerB3 = 2131427947;
    public static int resLowerC3 = 2131427948;
    public static int resLowerD3 = 2131427961;
    public static int resLowerE3 = 2131427962;
    public static int resLowerF3 = 2131427964;
    public static int resLowerG3 = 2131427965;
    public static int resLowerH3 = 2131427966;
    public static int resLowerI3 = 2131427967;
    public static int resLowerJ3 = 2131427968;
    public static int resLowerK3 = 2131427970;
    public static int resLowerL3 = 2131427972;
    public static int resLowerM3 = 2131427973;
    public static int resLowerN3 = 2131427974;
    public static int resLowerO3 = 2131427975;
    public static int resLowerP3 = 2131427976;
    public static int resLowerQ3 = 2131427977;
    public static int resLowerR3 = 2131427978;
    public static int resLowerS3 = 2131427979;
    public static int resLowerT3 = 2131427980;
    public static int resLowerU3 = 2131427981;
    public static int resLowerV3 = 2131427982;
    public static int resLowerW3 = 2131427984;
    public static int resLowerX3 = 2131427985;
    public static int resLowerY3 = 2131427986;
    public static int resLowerZ3 = 2131427987;

    /**
     * A4 at 2131428071 is ten above resUpperZ3's 2131428061. Between C4 and Z4, steps of one and
     * two alternate irregularly, for example M4 at 2131428088 and N4 at 2131428089.
     */
    public static int resLowerA4 = 2131428071;
    public static int resLowerB4 = 2131428072;
    public static int resLowerC4 = 2131428075;
    public static int resLowerD4 = 2131428076;
    public static int resLowerE4 = 2131428077;
    public static int resLowerF4 = 2131428078;
    public static int resLowerG4 = 2131428079;
    public static int resLowerH4 = 2131428080;
    public static int resLowerI4 = 2131428082;
    public static int resLowerJ4 = 2131428083;
    public static int resLowerK4 = 2131428084;
    public static int resLowerL4 = 2131428086;
    public static int resLowerM4 = 2131428088;
    public static int resLowerN4 = 2131428089;
    public static int resLowerO4 = 2131428091;
    public static int resLowerP4 = 2131428093;
    public static int resLowerQ4 = 2131428095;
    public static int resLowerR4 = 2131428096;
    public static int resLowerS4 = 2131428097;
    public static int resLowerT4 = 2131428099;
    public static int resLowerU4 = 2131428100;
    public static int resLowerV4 = 2131428101;
    public static int resLowerW4 = 2131428102;
    public static int resLowerX4 = 2131428104;
    public static int resLowerY4 = 2131428105;
    public static int resLowerZ4 = 2131428106;

    /**
     * A5 is 2131428142 and B5 is 2131428143. C5 skips to 2131428145, and Z5 ends at 2131428172.
     */
    public static int resLowerA5 = 2131428142;
    public static int resLowerB5 = 2131428143;
    public static int resLowerC5 = 2131428145;
    public static int resLowerD5 = 2131428146;
    public static int resLowerE5 = 2131428147;
    public static int resLowerF5 = 2131428148;
    public static int resLowerG5 = 2131428149;
    public static int resLowerH5 = 2131428151;
    public static int resLowerI5 = 2131428152;
    public static int resLowerJ5 = 2131428153;
    public static int resLowerK5 = 2131428154;
    public static int resLowerL5 = 2131428155;
    public static int resLowerM5 = 2131428156;
    public static int resLowerN5 = 2131428157;
    public static int resLowerO5 = 2131428158;
    public static int resLowerP5 = 2131428160;
    public static int resLowerQ5 = 2131428161;
    public static int resLowerR5 = 2131428162;
    public static int resLowerS5 = 2131428163;
    public static int resLowerT5 = 2131428165;
    public static int resLowerU5 = 2131428167;
    public static int resLowerV5 = 2131428168;
    public static int resLowerW5 = 2131428169;
    public static int resLowerX5 = 2131428170;
    public static int resLowerY5 = 2131428171;
    public static int resLowerZ5 = 2131428172;

    /**
     * A6 at 2131428352 is five above resUpperZ5's 2131428347. D6 jumps to 2131428361, seven above
     * C6, and Y6 at 2131428400 is four above X6.
     */
    public static int resLowerA6 = 2131428352;
    public static int resLowerB6 = 2131428353;
    public static int resLowerC6 = 2131428354;
    public static int resLowerD6 = 2131428361;
    public static int resLowerE6 = 2131428363;
    public static int resLowerF6 = 2131428366;
    public static int resLowerG6 = 2131428367;
    public static int resLowerH6 = 2131428370;
    public static int resLowerI6 = 2131428371;
    public static int resLowerJ6 = 2131428372;
    public static int resLowerK6 = 2131428373;
    public static int resLowerL6 = 2131428375;
    public static int resLowerM6 = 2131428376;
    public static int resLowerN6 = 2131428381;
    public static int resLowerO6 = 2131428382;
    public static int resLowerP6 = 2131428386;
    public static int resLowerQ6 = 2131428387;
    public static int resLowerR6 = 2131428388;
    public static int resLowerS6 = 2131428389;
    public static int resLowerT6 = 2131428390;
    public static int resLowerU6 = 2131428391;
    public static int resLowerV6 = 2131428393;
    public static int resLowerW6 = 2131428394;
    public static int resLowerX6 = 2131428396;
    public static int resLowerY6 = 2131428400;
    public static int resLowerZ6 = 2131428402;

    /**
     * A7 to G7 step by one from 2131428441 to 2131428447, H7 to Y7 step by one from 2131428449 to
     * 2131428466, and Z7 is 2131428470.
     */
    public static int resLowerA7 = 2131428441;
    public static int resLowerB7 = 2131428442;
    public static int resLowerC7 = 2131428443;
    public static int resLowerD7 = 2131428444;
    public static int resLowerE7 = 2131428445;
    public static int resLowerF7 = 2131428446;
    public static int resLowerG7 = 2131428447;
    public static int resLowerH7 = 2131428449;
    public static int resLowerI7 = 2131428450;
    public static int resLowerJ7 = 2131428451;
    public static int resLowerK7 = 2131428452;
    public static int resLowerL7 = 2131428453;
    public static int resLowerM7 = 2131428454;
    public static int resLowerN7 = 2131428455;
    public static int resLowerO7 = 2131428456;
    public static int resLowerP7 = 2131428457;
    public static int resLowerQ7 = 2131428458;
    public static int resLowerR7 = 2131428459;
    public static int resLowerS7 = 2131428460;
    public static int resLowerT7 = 2131428461;
    public static int resLowerU7 = 2131428462;
    public static int resLowerV7 = 2131428463;
    public static int resLowerW7 = 2131428464;
    public static int resLowerX7 = 2131428465;
    public static int resLowerY7 = 2131428466;
    public static int resLowerZ7 = 2131428470;

    /**
     * A8 to E8 run from 2131428619 to 2131428623, then F8 jumps twenty-two to 2131428645. The run
     * ends at Z8, 2131428669.
     */
    public static int resLowerA8 = 2131428619;
    public static int resLowerB8 = 2131428620;
    public static int resLowerC8 = 2131428621;
    public static int resLowerD8 = 2131428622;
    public static int resLowerE8 = 2131428623;
    public static int resLowerF8 = 2131428645;
    public static int resLowerG8 = 2131428647;
    public static int resLowerH8 = 2131428648;
    public static int resLowerI8 = 2131428649;
    public static int resLowerJ8 = 2131428650;
    public static int resLowerK8 = 2131428651;
    public static int resLowerL8 = 2131428652;
    public static int resLowerM8 = 2131428653;
    public static int resLowerN8 = 2131428654;
    public static int resLowerO8 = 2131428655;
    public static int resLowerP8 = 2131428656;
    public static int resLowerQ8 = 2131428657;
    public static int resLowerR8 = 2131428658;
    public static int resLowerS8 = 2131428659;
    public static int resLowerT8 = 2131428661;
    public static int resLowerU8 = 2131428662;
    public static int resLowerV8 = 2131428663;
    public static int resLowerW8 = 2131428665;
    public static int resLowerX8 = 2131428667;
    public static int resLowerY8 = 2131428668;
    public static int resLowerZ8 = 2131428669;

    /**
     * A9 at 2131428700 is one above resUpperZ8's 2131428699, and Z9 at 2131428733 is one below
     * resUpperA9.
     */
    public static int resLowerA9 = 2131428700;
    public static int resLowerB9 = 2131428701;
    public static int resLowerC9 = 2131428702;
    public static int resLowerD9 = 2131428703;
    public static int resLowerE9 = 2131428704;
    public static int resLowerF9 = 2131428705;
    public static int resLowerG9 = 2131428707;
    public static int resLowerH9 = 2131428710;
    public static int resLowerI9 = 2131428711;
    public static int resLowerJ9 = 2131428713;
    public static int resLowerK9 = 2131428714;
    public static int resLowerL9 = 2131428716;
    public static int resLowerM9 = 2131428717;
    public static int resLowerN9 = 2131428719;
    public static int resLowerO9 = 2131428720;
    public static int resLowerP9 = 2131428721;
    public static int resLowerQ9 = 2131428722;
    public static int resLowerR9 = 2131428724;
    public static int resLowerS9 = 2131428726;
    public static int resLowerT9 = 2131428727;
    public static int resLowerU9 = 2131428728;
    public static int resLowerV9 = 2131428729;
    public static int resLowerW9 = 2131428730;
    public static int resLowerX9 = 2131428731;
    public static int resLowerY9 = 2131428732;
    public static int resLowerZ9 = 2131428733;

    /**
     * Ia at 2131428773 skips one after Ha's 2131428771, and Ma at 2131428784 is six above La's
     * 2131428778.
     */
    public static int resLowerAa = 2131428764;
    public static int resLowerBa = 2131428765;
    public static int resLowerCa = 2131428766;
    public static int resLowerDa = 2131428767;
    public static int resLowerEa = 2131428768;
    public static int resLowerFa = 2131428769;
    public static int resLowerGa = 2131428770;
    public static int resLowerHa = 2131428771;
    public static int resLowerIa = 2131428773;
    public static int resLowerJa = 2131428776;
    public static int resLowerKa = 2131428777;
    public static int resLowerLa = 2131428778;
    public static int resLowerMa = 2131428784;
    public static int resLowerNa = 2131428785;
    public static int resLowerOa = 2131428786;
    public static int resLowerPa = 2131428787;
    public static int resLowerQa = 2131428788;
    public static int resLowerRa = 2131428789;
    public static int resLowerSa = 2131428790;
    public static int resLowerTa = 2131428791;
    public static int resLowerUa = 2131428793;
    public static int resLowerVa = 2131428794;
    public static int resLowerWa = 2131428795;
    public static int resLowerXa = 2131428796;
    public static int resLowerYa = 2131428797;
    public static int resLowerZa = 2131428798;

    /**
     * Ab to Wb step by one from 2131428827 to 2131428849. Xb is 2131428852, Yb is 2131428854 and
     * Zb is 2131428860, two below resUpperAb.
     */
    public static int resLowerAb = 2131428827;
    public static int resLowerBb = 2131428828;
    public static int resLowerCb = 2131428829;
    public static int resLowerDb = 2131428830;
    public static int resLowerEb = 2131428831;
    public static int resLowerFb = 2131428832;
    public static int resLowerGb = 2131428833;
    public static int resLowerHb = 2131428834;
    public static int resLowerIb = 2131428835;
    public static int resLowerJb = 2131428836;
    public static int resLowerKb = 2131428837;
    public static int resLowerLb = 2131428838;
    public static int resLowerMb = 2131428839;
    public static int resLowerNb = 2131428840;
    public static int resLowerOb = 2131428841;
    public static int resLowerPb = 2131428842;
    public static int resLowerQb = 2131428843;
    public static int resLowerRb = 2131428844;
    public static int resLowerSb = 2131428845;
    public static int resLowerTb = 2131428846;
    public static int resLowerUb = 2131428847;
    public static int resLowerVb = 2131428848;
    public static int resLowerWb = 2131428849;
    public static int resLowerXb = 2131428852;
    public static int resLowerYb = 2131428854;
    public static int resLowerZb = 2131428860;
    /**
     * From here to writerText each field reads the R.id entry spelled like its own name. titleText
     * is the one that repeats an entry already read by title_text in the first block.
     */
    public static int areaText = com.pelsatro.global.mobile.R.id.area_text;
    /**
     * buttonNegative and buttonPositive read different entries from dialogNegative and
     * dialogPositive, so the two pairs match different views.
     */
    public static int buttonNegative = com.pelsatro.global.mobile.R.id.button_negative;
    public static int buttonPositive = com.pelsatro.global.mobile.R.id.button_positive;
    public static int buttonsLayout = com.pelsatro.global.mobile.R.id.buttons_layout;
    public static int columnText = com.pelsatro.global.mobile.R.id.column_text;
    public static int dateText = com.pelsatro.global.mobile.R.id.date_text;
    public static int definitionImage = com.pelsatro.global.mobile.R.id.definition_image;
    public static int dialogContent = com.pelsatro.global.mobile.R.id.dialog_content;
    public static int favoriteButton = com.pelsatro.global.mobile.R.id.favorite_button;
    public static int imageBitmap = com.pelsatro.global.mobile.R.id.image_bitmap;
    public static int imageRemote = com.pelsatro.global.mobile.R.id.image_remote;
    public static int introButton = com.pelsatro.global.mobile.R.id.intro_button;
    public static int introLayout = com.pelsatro.global.mobile.R.id.intro_layout;
    public static int introText = com.pelsatro.global.mobile.R.id.intro_text;
    public static int orderButton = com.pelsatro.global.mobile.R.id.order_button;
    public static int pageList = com.pelsatro.global.mobile.R.id.page_list;
    public static int playButton = com.pelsatro.global.mobile.R.id.play_button;
    public static int posterImage = com.pelsatro.global.mobile.R.id.poster_image;
    public static int scoreText = com.pelsatro.global.mobile.R.id.score_text;
    public static int setsList = com.pelsatro.global.mobile.R.id.sets_list;
    public static int starText = com.pelsatro.global.mobile.R.id.star_text;
    public static int textViewCode = com.pelsatro.global.mobile.R.id.text_view_code;
    public static int textViewContent = com.pelsatro.global.mobile.R.id.text_view_content;
    public static int textViewTitle = com.pelsatro.global.mobile.R.id.text_view_title;
    /**
     * This starts equal to title_text because both read R.id.title_text, whereas tv_title and
     * title read entries of their own.
     */
    public static int titleText = com.pelsatro.global.mobile.R.id.title_text;
    public static int writerText = com.pelsatro.global.mobile.R.id.writer_text;
    // decoder choice screen (DecoderActivity)
    // decoder choice screen (DecoderActivity)
    public static int decoder_software = com.pelsatro.global.mobile.R.id.decoder_software;
    public static int decoder_hardware_auto = com.pelsatro.global.mobile.R.id.decoder_hardware_auto;
    public static int decoder_hardware_1 = com.pelsatro.global.mobile.R.id.decoder_hardware_1;
    public static int decoder_hardware_2 = com.pelsatro.global.mobile.R.id.decoder_hardware_2;
    /**
     * The _r fields repeat the four decoder names above with their own R.id entries, and the _t
     * fields below do the same. Software, hardware_auto, hardware_1 and hardware_2 each exist as
     * three distinct values.
     */
    public static int decoder_software_r = com.pelsatro.global.mobile.R.id.decoder_software_r;
    public static int decoder_hardware_auto_r = com.pelsatro.global.mobile.R.id.decoder_hardware_auto_r;
    public static int decoder_hardware_1_r = com.pelsatro.global.mobile.R.id.decoder_hardware_1_r;
    public static int decoder_hardware_2_r = com.pelsatro.global.mobile.R.id.decoder_hardware_2_r;
    public static int decoder_software_t = com.pelsatro.global.mobile.R.id.decoder_software_t;
    public static int decoder_hardware_auto_t = com.pelsatro.global.mobile.R.id.decoder_hardware_auto_t;
    public static int decoder_hardware_1_t = com.pelsatro.global.mobile.R.id.decoder_hardware_1_t;
    public static int decoder_hardware_2_t = com.pelsatro.global.mobile.R.id.decoder_hardware_2_t;
    /**
     * basecontext_background reads its own entry and is not equal to background or
     * backgroundImage.
     */
    public static int basecontext_background = com.pelsatro.global.mobile.R.id.basecontext_background;
}
