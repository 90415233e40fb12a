/*
 * Stores integer resource identifiers as public, non-final static fields. The leading block copies
 * R.drawable and a few R.color entries from the generated R class rather than string entries, and
 * the long tail is hex literals. Literal fields form lettered series in which a 0 or 1 suffix
 * marks a separate value placed beside its unsuffixed partner. Three fields hold
 * R.drawable.vod_poster_placeholder, and dialogBackground matches dialog_background. Each copy is
 * initialized independently when the class is first initialized, so reassigning one leaves its
 * twins unchanged.
 */
package app.res2;

/**
 * Abstract static holder whose name does not describe its contents, which are drawable, colour and
 * literal identifiers.
 */
public abstract class StringIds {
    /**
     * Every R-copied field from here through unlockIcon is an R.drawable identifier, except
     * groupSort5Color to groupSort8Color, which are R.color identifiers.
     */
    public static int adPlaceholder = com.pelsatro.global.mobile.R.drawable.ad_placeholder;
    public static int apps_icon = com.pelsatro.global.mobile.R.drawable.apps_icon;
    public static int backwardIcon = com.pelsatro.global.mobile.R.drawable.backward_icon;
    public static int catch_up_icon = com.pelsatro.global.mobile.R.drawable.catch_up_icon;
    public static int dialogBackground = com.pelsatro.global.mobile.R.drawable.dialog_background;
    /**
     * dialogBackground and dialog_background copy the same R.drawable.dialog_background, so either
     * name gives the same value unless one is reassigned.
     */
    public static int dialog_background = com.pelsatro.global.mobile.R.drawable.dialog_background;
    public static int drawableAppGroup = com.pelsatro.global.mobile.R.drawable.drawable_app_group;
    public static int drawableCartoon = com.pelsatro.global.mobile.R.drawable.drawable_cartoon;
    public static int drawableCartoonGroup = com.pelsatro.global.mobile.R.drawable.drawable_cartoon_group;
    public static int drawableDocumentary = com.pelsatro.global.mobile.R.drawable.drawable_documentary;
    public static int drawableDocumentaryGroup = com.pelsatro.global.mobile.R.drawable.drawable_documentary_group;
    public static int drawableFilmGroup = com.pelsatro.global.mobile.R.drawable.drawable_film_group;
    public static int drawableFirstGroup = com.pelsatro.global.mobile.R.drawable.drawable_first_group;
    public static int drawableHistory = com.pelsatro.global.mobile.R.drawable.drawable_history;
    public static int drawableHistoryGroup = com.pelsatro.global.mobile.R.drawable.drawable_history_group;
    public static int drawableMovie = com.pelsatro.global.mobile.R.drawable.drawable_movie;
    public static int drawablePlaybackGroup = com.pelsatro.global.mobile.R.drawable.drawable_playback_group;
    public static int drawableSecondGroup = com.pelsatro.global.mobile.R.drawable.drawable_second_group;
    public static int drawableSeries = com.pelsatro.global.mobile.R.drawable.drawable_series;
    public static int drawableSetting = com.pelsatro.global.mobile.R.drawable.drawable_setting;
    public static int drawableSettingsGroup = com.pelsatro.global.mobile.R.drawable.drawable_settings_group;
    /**
     * drawableSort2Group is the only sort-numbered entry among the drawable...Group fields.
     */
    public static int drawableSort2Group = com.pelsatro.global.mobile.R.drawable.drawable_sort2_group;
    public static int drawableSport = com.pelsatro.global.mobile.R.drawable.drawable_sport;
    public static int drawableSportsGroup = com.pelsatro.global.mobile.R.drawable.drawable_sports_group;
    public static int drawableTitleIcon = com.pelsatro.global.mobile.R.drawable.drawable_title_icon;
    public static int drawableVideoGroup = com.pelsatro.global.mobile.R.drawable.drawable_video_group;
    public static int forwardIcon = com.pelsatro.global.mobile.R.drawable.forward_icon;
    /**
     * Sort icons use three spellings: groupSortNIcon, group_sortN_icon and sort_N_icon. Each
     * spelling maps to a different R.drawable name, so they are not aliases of one another.
     */
    public static int groupSort10Icon = com.pelsatro.global.mobile.R.drawable.group_sort10_icon;
    /**
     * groupSort5Color reads R.color.group_sort5_color, the same entry as
     * DrawableIds.group_sort5_color, so both fields start with equal values under different names.
     */
    public static int groupSort5Color = com.pelsatro.global.mobile.R.color.group_sort5_color;
    public static int groupSort5Icon = com.pelsatro.global.mobile.R.drawable.group_sort5_icon;
    public static int groupSort6Color = com.pelsatro.global.mobile.R.color.group_sort6_color;
    public static int groupSort6Icon = com.pelsatro.global.mobile.R.drawable.group_sort6_icon;
    public static int groupSort7Color = com.pelsatro.global.mobile.R.color.group_sort7_color;
    public static int groupSort7Icon = com.pelsatro.global.mobile.R.drawable.group_sort7_icon;
    public static int groupSort8Color = com.pelsatro.global.mobile.R.color.group_sort8_color;
    public static int groupSort8Icon = com.pelsatro.global.mobile.R.drawable.group_sort8_icon;
    public static int groupSort9Icon = com.pelsatro.global.mobile.R.drawable.group_sort9_icon;
    /**
     * group_icon_1 to group_icon_9 form an unbroken run of nine. iconGroup1 to iconGroup8 below
     * jump from 3 to 6.
     */
    public static int group_icon_1 = com.pelsatro.global.mobile.R.drawable.group_icon_1;
    public static int group_icon_2 = com.pelsatro.global.mobile.R.drawable.group_icon_2;
    public static int group_icon_3 = com.pelsatro.global.mobile.R.drawable.group_icon_3;
    public static int group_icon_4 = com.pelsatro.global.mobile.R.drawable.group_icon_4;
    public static int group_icon_5 = com.pelsatro.global.mobile.R.drawable.group_icon_5;
    public static int group_icon_6 = com.pelsatro.global.mobile.R.drawable.group_icon_6;
    public static int group_icon_7 = com.pelsatro.global.mobile.R.drawable.group_icon_7;
    public static int group_icon_8 = com.pelsatro.global.mobile.R.drawable.group_icon_8;
    public static int group_icon_9 = com.pelsatro.global.mobile.R.drawable.group_icon_9;
    public static int group_sort1_icon = com.pelsatro.global.mobile.R.drawable.group_sort1_icon;
    public static int group_sort2_icon = com.pelsatro.global.mobile.R.drawable.group_sort2_icon;
    public static int group_sort3_icon = com.pelsatro.global.mobile.R.drawable.group_sort3_icon;
    public static int group_sort4_icon = com.pelsatro.global.mobile.R.drawable.group_sort4_icon;
    public static int history_icon = com.pelsatro.global.mobile.R.drawable.history_icon;
    /**
     * The ic_ lock, unlock and seek fields read different R.drawable names from lockIcon,
     * unlockIcon, backwardIcon and forwardIcon, so the two sets are separate resources.
     */
    public static int ic_brightness = com.pelsatro.global.mobile.R.drawable.ic_brightness;
    public static int ic_lock = com.pelsatro.global.mobile.R.drawable.ic_lock;
    public static int ic_seek_backward = com.pelsatro.global.mobile.R.drawable.ic_seek_backward;
    public static int ic_seek_forward = com.pelsatro.global.mobile.R.drawable.ic_seek_forward;
    public static int ic_unlock = com.pelsatro.global.mobile.R.drawable.ic_unlock;
    public static int ic_volume = com.pelsatro.global.mobile.R.drawable.ic_volume;
    public static int iconGroup1 = com.pelsatro.global.mobile.R.drawable.icon_group1;
    public static int iconGroup2 = com.pelsatro.global.mobile.R.drawable.icon_group2;
    public static int iconGroup3 = com.pelsatro.global.mobile.R.drawable.icon_group3;
    public static int iconGroup6 = com.pelsatro.global.mobile.R.drawable.icon_group6;
    public static int iconGroup7 = com.pelsatro.global.mobile.R.drawable.icon_group7;
    public static int iconGroup8 = com.pelsatro.global.mobile.R.drawable.icon_group8;
    /**
     * iconLive and live_icon read two different R.drawable entries, icon_live and live_icon, and
     * are not aliases.
     */
    public static int iconLive = com.pelsatro.global.mobile.R.drawable.icon_live;
    public static int listSelectorFocused = com.pelsatro.global.mobile.R.drawable.list_selector_focused;
    public static int listSelectorUnfocused = com.pelsatro.global.mobile.R.drawable.list_selector_unfocused;
    public static int live_icon = com.pelsatro.global.mobile.R.drawable.live_icon;
    public static int lockIcon = com.pelsatro.global.mobile.R.drawable.lock_icon;
    public static int playback_icon = com.pelsatro.global.mobile.R.drawable.playback_icon;
    public static int service_icon = com.pelsatro.global.mobile.R.drawable.service_icon;
    public static int settings_icon = com.pelsatro.global.mobile.R.drawable.settings_icon;
    public static int sort_1_icon = com.pelsatro.global.mobile.R.drawable.sort_1_icon;
    public static int sort_2_icon = com.pelsatro.global.mobile.R.drawable.sort_2_icon;
    public static int sort_6_icon = com.pelsatro.global.mobile.R.drawable.sort_6_icon;
    public static int sort_7_icon = com.pelsatro.global.mobile.R.drawable.sort_7_icon;
    public static int sort_8_icon = com.pelsatro.global.mobile.R.drawable.sort_8_icon;
    public static int unlockIcon = com.pelsatro.global.mobile.R.drawable.unlock_icon;
    /**
     * In the uppercase series each letter pairs a lower value with a higher 0-suffixed one. For
     * example, stringUpperA is 0x7f080150 and stringUpperA0 is 0x7f0801db.
     */
    public static int stringUpperA = 0x7f080150;
    public static int stringUpperA0 = 0x7f0801db;
    public static int stringUpperB = 0x7f080151;
    public static int stringUpperB0 = 0x7f0801dc;
    public static int stringUpperC = 0x7f080152;
    public static int stringUpperC0 = 0x7f0801dd;
    public static int stringUpperD = 0x7f08015e;
    public static int stringUpperD0 = 0x7f0801df;
    public static int stringUpperE = 0x7f08015f;
    public static int stringUpperE0 = 0x7f0801e0;
    public static int stringUpperF = 0x7f080171;
    public static int stringUpperF0 = 0x7f0801e2;
    public static int stringUpperG = 0x7f080172;
    public static int stringUpperG0 = 0x7f0801e4;
    public static int stringUpperH = 0x7f080177;
    public static int stringUpperH0 = 0x7f0801e6;
    public static int stringUpperI = 0x7f080178;
    public static int stringUpperI0 = 0x7f0801ec;
    public static int stringUpperJ = 0x7f08017a;
    public static int stringUpperJ0 = 0x7f080226;
    public static int stringUpperK = 0x7f08017b;
    public static int stringUpperK0 = 0x7f08023c;
    public static int stringUpperL = 0x7f08017c;
    public static int stringUpperL0 = 0x7f08023f;
    public static int stringUpperM = 0x7f08017d;
    public static int stringUpperM0 = 0x7f080241;
    public static int stringUpperN = 0x7f08017e;
    public static int stringUpperN0 = 0x7f080242;
    public static int stringUpperO = 0x7f08017f;
    public static int stringUpperO0 = 0x7f080243;
    public static int stringUpperP = 0x7f080180;
    public static int stringUpperP0 = 0x7f080246;
    public static int stringUpperQ = 0x7f080181;
    public static int stringUpperQ0 = 0x7f080287;
    public static int stringUpperR = 0x7f080182;
    public static int stringUpperR0 = 0x7f080288;
    public static int stringUpperS = 0x7f080183;
    public static int stringUpperS0 = 0x7f080297;
    public static int stringUpperT = 0x7f080184;
    public static int stringUpperT0 = 0x7f0802a3;
    public static int stringUpperU = 0x7f080186;
    // VOD home screens (vodhomes).
    public static int placeholder = com.pelsatro.global.mobile.R.drawable.vod_poster_placeholder;
    public static int posterPlaceholder = com.pelsatro.global.mobile.R.drawable.vod_poster_placeholder;
    /**
     * stringUpperU0 is the partner of stringUpperU above. The R-copied pair between them affects
     * neither value.
     */
    public static int stringUpperU0 = 0x7f0802a4;
    public static int stringUpperV = 0x7f080189;
    public static int stringUpperV0 = 0x7f0802ac;
    public static int stringUpperW = 0x7f08018c;
    public static int stringUpperW0 = 0x7f0802ad;
    public static int stringUpperX = 0x7f080192;
    public static int stringUpperX0 = 0x7f0802b1;
    public static int stringUpperY = 0x7f080195;
    public static int stringUpperY0 = 0x7f0802b2;
    public static int stringUpperZ = 0x7f0801a0;
    public static int stringUpperZ0 = 0x7f0802b6;
    /**
     * Letters A to U carry three literals each, plain, 0 and 1 suffix, and the values rise in that
     * order. For example, stringLowerA is 0x7f080077, stringLowerA0 is 0x7f0801a1 and
     * stringLowerA1 is 0x7f0802b8.
     */
    public static int stringLowerA = 0x7f080077;
    public static int stringLowerA0 = 0x7f0801a1;
    public static int stringLowerA1 = 0x7f0802b8;
    public static int stringLowerB = 0x7f08007e;
    public static int stringLowerB0 = 0x7f0801a3;
    public static int stringLowerB1 = 0x7f0802b9;
    public static int stringLowerC = 0x7f08007f;
    public static int stringLowerC0 = 0x7f0801a4;
    public static int stringLowerC1 = 0x7f0802ba;
    public static int stringLowerD = 0x7f080080;
    public static int stringLowerD0 = 0x7f0801a5;
    public static int stringLowerD1 = 0x7f0802bb;
    public static int stringLowerE = 0x7f080082;
    public static int stringLowerE0 = 0x7f0801a6;
    public static int stringLowerE1 = 0x7f0802c2;
    public static int stringLowerF = 0x7f080084;
    public static int stringLowerF0 = 0x7f0801a7;
    public static int stringLowerF1 = 0x7f0802c4;
    public static int stringLowerG = 0x7f080087;
    public static int stringLowerG0 = 0x7f0801a8;
    public static int stringLowerG1 = 0x7f0802c8;
    public static int stringLowerH = 0x7f080088;
    public static int stringLowerH0 = 0x7f0801a9;
    public static int stringLowerH1 = 0x7f0802c9;
    public static int stringLowerI = 0x7f080091;
    public static int stringLowerI0 = 0x7f0801aa;
    public static int stringLowerI1 = 0x7f0802ca;
    public static int stringLowerJ = 0x7f080092;
    public static int stringLowerJ0 = 0x7f0801ab;
    public static int stringLowerJ1 = 0x7f0802cb;
    public static int stringLowerK = 0x7f080093;
    public static int stringLowerK0 = 0x7f0801ae;
    public static int stringLowerK1 = 0x7f0802cc;
    public static int stringLowerL = 0x7f080096;
    public static int stringLowerL0 = 0x7f0801b4;
    public static int stringLowerL1 = 0x7f0802e2;
    public static int stringLowerM = 0x7f08009a;
    public static int stringLowerM0 = 0x7f0801b6;
    public static int stringLowerM1 = 0x7f0802e3;
    public static int stringLowerN = 0x7f08009d;
    public static int stringLowerN0 = 0x7f0801b7;
    public static int stringLowerN1 = 0x7f0802e4;
    public static int stringLowerO = 0x7f08009e;
    public static int stringLowerO0 = 0x7f0801b8;
    public static int stringLowerO1 = 0x7f0802e5;
    public static int stringLowerP = 0x7f08009f;
    public static int stringLowerP0 = 0x7f0801b9;
    public static int stringLowerP1 = 0x7f0802eb;
    public static int stringLowerQ = 0x7f0800b6;
    public static int stringLowerQ0 = 0x7f0801bf;
    public static int stringLowerQ1 = 0x7f0802f3;
    public static int stringLowerR = 0x7f0800b7;
    public static int stringLowerR0 = 0x7f0801c9;
    public static int stringLowerR1 = 0x7f0802f7;
    public static int stringLowerS = 0x7f0800c2;
    public static int stringLowerS0 = 0x7f0801ca;
    public static int stringLowerS1 = 0x7f0802f8;
    public static int stringLowerT = 0x7f0800c3;
    public static int stringLowerT0 = 0x7f0801d0;
    public static int stringLowerT1 = 0x7f0802ff;
    public static int stringLowerU = 0x7f0800c6;
    public static int stringLowerU0 = 0x7f0801d1;
    public static int stringLowerU1 = 0x7f08030a;
    /**
     * Letters V to Z carry only plain and 0-suffixed literals.
     */
    public static int stringLowerV = 0x7f080127;
    public static int stringLowerV0 = 0x7f0801d2;
    public static int stringLowerW = 0x7f080128;
    public static int stringLowerW0 = 0x7f0801d3;
    public static int stringLowerX = 0x7f08013e;
    public static int stringLowerX0 = 0x7f0801d4;
    public static int stringLowerY = 0x7f08013f;
    public static int stringLowerY0 = 0x7f0801d8;
    public static int stringLowerZ = 0x7f08014a;
    public static int stringLowerZ0 = 0x7f0801d9;
    /**
     * defaultPoster is a third copy of R.drawable.vod_poster_placeholder. It sits after the
     * literal series and, like every field, is assigned in declaration order during class
     * initialization.
     */
    public static int defaultPoster = com.pelsatro.global.mobile.R.drawable.vod_poster_placeholder;
}
