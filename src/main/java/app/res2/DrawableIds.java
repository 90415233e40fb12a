/*
 * Gathers integer resource identifiers in public, non-final static fields. They mix R.drawable and
 * R.color entries copied from the generated R class with a tail of hex literals. Several fields
 * alias one resource: five copy R.color.vod_focus_border and four copy R.color.vod_focus_shadow,
 * and each keeps its own independent int. Look-alike names can point at different resource kinds,
 * such as focusBorder (a drawable) beside focus_border (a colour). Values are assigned in
 * declaration order when the class is first initialized.
 */
package app.res2;

/**
 * Abstract and holding only static fields, so it serves as a namespace rather than an instantiable
 * type.
 */
public abstract class DrawableIds {
    public static int A = com.pelsatro.global.mobile.R.drawable.a;
    public static int C = com.pelsatro.global.mobile.R.drawable.c;
    /**
     * Despite the holder's name, this field and many that follow copy R.color identifiers, not
     * drawables. Check the R section on each line before passing a field to a drawable or colour
     * lookup.
     */
    public static int app_group_color = com.pelsatro.global.mobile.R.color.app_group_color;
    public static int cardFocused = com.pelsatro.global.mobile.R.drawable.card_focused;
    public static int cardInner = com.pelsatro.global.mobile.R.drawable.card_inner;
    public static int cardNormal = com.pelsatro.global.mobile.R.drawable.card_normal;
    public static int catch_up_color = com.pelsatro.global.mobile.R.color.catch_up_color;
    public static int colorApp = com.pelsatro.global.mobile.R.color.color_app;
    public static int colorAppGroup = com.pelsatro.global.mobile.R.color.color_app_group;
    /**
     * colorBrand is an R.drawable entry even though its name reads like a colour. The same holds
     * for colorGroupNormal, colorSelected and colorTitle.
     */
    public static int colorBrand = com.pelsatro.global.mobile.R.drawable.color_brand;
    public static int colorCartoon = com.pelsatro.global.mobile.R.color.color_cartoon;
    public static int colorCartoonGroup = com.pelsatro.global.mobile.R.color.color_cartoon_group;
    public static int colorDocumentary = com.pelsatro.global.mobile.R.color.color_documentary;
    public static int colorDocumentaryGroup = com.pelsatro.global.mobile.R.color.color_documentary_group;
    public static int colorExit = com.pelsatro.global.mobile.R.color.color_exit;
    public static int colorExitGroup = com.pelsatro.global.mobile.R.color.color_exit_group;
    public static int colorFilm = com.pelsatro.global.mobile.R.color.color_film;
    public static int colorFilmGroup = com.pelsatro.global.mobile.R.color.color_film_group;
    public static int colorFirstGroup = com.pelsatro.global.mobile.R.color.color_first_group;
    public static int colorFocus = com.pelsatro.global.mobile.R.color.color_focus;
    /**
     * colorGroup1 to colorGroup8 jump from 3 to 6, so this holder has six numbered group colours
     * in all.
     */
    public static int colorGroup1 = com.pelsatro.global.mobile.R.color.color_group1;
    public static int colorGroup2 = com.pelsatro.global.mobile.R.color.color_group2;
    public static int colorGroup3 = com.pelsatro.global.mobile.R.color.color_group3;
    public static int colorGroup6 = com.pelsatro.global.mobile.R.color.color_group6;
    public static int colorGroup7 = com.pelsatro.global.mobile.R.color.color_group7;
    public static int colorGroup8 = com.pelsatro.global.mobile.R.color.color_group8;
    public static int colorGroupNormal = com.pelsatro.global.mobile.R.drawable.color_group_normal;
    public static int colorHistory = com.pelsatro.global.mobile.R.color.color_history;
    public static int colorHistoryGroup = com.pelsatro.global.mobile.R.color.color_history_group;
    public static int colorItemNormal = com.pelsatro.global.mobile.R.color.color_item_normal;
    public static int colorLabel = com.pelsatro.global.mobile.R.color.color_label;
    public static int colorPlaybackGroup = com.pelsatro.global.mobile.R.color.color_playback_group;
    public static int colorSecondGroup = com.pelsatro.global.mobile.R.color.color_second_group;
    public static int colorSelected = com.pelsatro.global.mobile.R.drawable.color_selected;
    public static int colorSeries = com.pelsatro.global.mobile.R.color.color_series;
    public static int colorSetting = com.pelsatro.global.mobile.R.color.color_setting;
    public static int colorSettingsGroup = com.pelsatro.global.mobile.R.color.color_settings_group;
    public static int colorSport = com.pelsatro.global.mobile.R.color.color_sport;
    public static int colorSportsGroup = com.pelsatro.global.mobile.R.color.color_sports_group;
    public static int colorTitle = com.pelsatro.global.mobile.R.drawable.color_title;
    public static int colorVideoGroup = com.pelsatro.global.mobile.R.color.color_video_group;
    public static int exit_color = com.pelsatro.global.mobile.R.color.exit_color;
    public static int exit_group_color = com.pelsatro.global.mobile.R.color.exit_group_color;
    /**
     * focusBorder and focusShadow are drawable identifiers, while focus_border and focus_shadow
     * below are colour identifiers. The near-identical names do not make them interchangeable.
     */
    public static int focusBorder = com.pelsatro.global.mobile.R.drawable.focus_border;
    public static int focusShadow = com.pelsatro.global.mobile.R.drawable.focus_shadow;
    /**
     * focus_border, focus_border_color and focus_color all hold the R.color.vod_focus_border
     * value, as do vodBorderColor and appBorderColor further down. Reassigning any one of them at
     * runtime changes only that field.
     */
    public static int focus_border = com.pelsatro.global.mobile.R.color.vod_focus_border;
    public static int focus_border_color = com.pelsatro.global.mobile.R.color.vod_focus_border;
    public static int focus_color = com.pelsatro.global.mobile.R.color.vod_focus_border;
    /**
     * focus_shadow and focus_shadow_color hold the same value as vodShadowColor and
     * appShadowColor, all copied from R.color.vod_focus_shadow.
     */
    public static int focus_shadow = com.pelsatro.global.mobile.R.color.vod_focus_shadow;
    public static int focus_shadow_color = com.pelsatro.global.mobile.R.color.vod_focus_shadow;
    public static int focusedBackground = com.pelsatro.global.mobile.R.drawable.focused_background;
    public static int group_exit = com.pelsatro.global.mobile.R.color.group_exit;
    /**
     * group_normal_color is an R.drawable entry, unlike the R.color group_ fields around it.
     */
    public static int group_normal_color = com.pelsatro.global.mobile.R.drawable.group_normal_color;
    public static int group_service = com.pelsatro.global.mobile.R.color.group_service;
    /**
     * The group sort colours use two spellings, group_sortN_color and group_sort_N, and each reads
     * a distinct R.color entry. Picking one spelling over the other therefore selects a different
     * resource.
     */
    public static int group_sort1_color = com.pelsatro.global.mobile.R.color.group_sort1_color;
    public static int group_sort3_color = com.pelsatro.global.mobile.R.color.group_sort3_color;
    public static int group_sort4_color = com.pelsatro.global.mobile.R.color.group_sort4_color;
    public static int group_sort5_color = com.pelsatro.global.mobile.R.color.group_sort5_color;
    public static int group_sort_1 = com.pelsatro.global.mobile.R.color.group_sort_1;
    public static int group_sort_2 = com.pelsatro.global.mobile.R.color.group_sort_2;
    public static int group_sort_6 = com.pelsatro.global.mobile.R.color.group_sort_6;
    public static int group_sort_8 = com.pelsatro.global.mobile.R.color.group_sort_8;
    public static int group_sort_9 = com.pelsatro.global.mobile.R.color.group_sort_9;
    public static int group_sort_default = com.pelsatro.global.mobile.R.color.group_sort_default;
    public static int history_group_color = com.pelsatro.global.mobile.R.color.history_group_color;
    public static int i = com.pelsatro.global.mobile.R.drawable.i;
    public static int iconDisconnected = com.pelsatro.global.mobile.R.drawable.icon_disconnected;
    public static int item_normal_color = com.pelsatro.global.mobile.R.color.item_normal_color;
    public static int live_group_color = com.pelsatro.global.mobile.R.color.live_group_color;
    public static int no_network = com.pelsatro.global.mobile.R.drawable.no_network;
    /**
     * normalColor and selectedColor are R.drawable entries, so they resolve to drawables, not
     * plain colour values.
     */
    public static int normalColor = com.pelsatro.global.mobile.R.drawable.normal_color;
    public static int placeholderImage = com.pelsatro.global.mobile.R.drawable.placeholder_image;
    public static int plus_title_background = com.pelsatro.global.mobile.R.drawable.plus_title_background;
    public static int posterPlaceholder = com.pelsatro.global.mobile.R.drawable.poster_placeholder;
    public static int selectedColor = com.pelsatro.global.mobile.R.drawable.selected_color;
    public static int setting_group_color = com.pelsatro.global.mobile.R.color.setting_group_color;
    public static int shadow_color = com.pelsatro.global.mobile.R.color.shadow_color;
    public static int signal_offline = com.pelsatro.global.mobile.R.drawable.signal_offline;
    /**
     * The sort_N_color fields cover only the numbers 1, 2, 6, 7 and 8.
     */
    public static int sort_1_color = com.pelsatro.global.mobile.R.color.sort_1_color;
    public static int sort_2_color = com.pelsatro.global.mobile.R.color.sort_2_color;
    public static int sort_6_color = com.pelsatro.global.mobile.R.color.sort_6_color;
    public static int sort_7_color = com.pelsatro.global.mobile.R.color.sort_7_color;
    public static int sort_8_color = com.pelsatro.global.mobile.R.color.sort_8_color;
    /**
     * The frame, text and plain unfocused backgrounds are three separate drawables, so each can
     * differ from the others.
     */
    public static int unfocusedBackground = com.pelsatro.global.mobile.R.drawable.unfocused_background;
    public static int unfocusedFrameBackground = com.pelsatro.global.mobile.R.drawable.unfocused_frame_background;
    public static int unfocusedTextBackground = com.pelsatro.global.mobile.R.drawable.unfocused_text_background;
    /**
     * vodBorderColor and vodShadowColor repeat the values already held by focus_border and
     * focus_shadow, because they read the same R.color entries.
     */
    public static int vodBorderColor = com.pelsatro.global.mobile.R.color.vod_focus_border;
    public static int vodShadowColor = com.pelsatro.global.mobile.R.color.vod_focus_shadow;
    /**
     * The hex literals start here. They are written out in source rather than read from R, so they
     * do not follow any regeneration of the R class.
     */
    public static int drawableUpperA = 0x7f06038b;
    public static int drawableUpperB = 0x7f060393;
    public static int drawableUpperC = 0x7f060396;
    public static int drawableUpperD = 0x7f060397;
    public static int drawableUpperE = 0x7f06039c;
    /**
     * The lowercase literals rise steadily from drawableLowerA at 0x7f06001d through
     * drawableLowerZ at 0x7f060382. The R-copied pair inserted after drawableLowerH does not break
     * that order. All uppercase literals lie above the last lowercase one.
     */
    public static int drawableLowerA = 0x7f06001d;
    public static int drawableLowerB = 0x7f06001e;
    public static int drawableLowerC = 0x7f060025;
    public static int drawableLowerD = 0x7f060027;
    public static int drawableLowerE = 0x7f06003f;
    public static int drawableLowerF = 0x7f060041;
    public static int drawableLowerG = 0x7f060042;
    public static int drawableLowerH = 0x7f060043;
    // VOD home screens (vodhomes).
    public static int appBorderColor = com.pelsatro.global.mobile.R.color.vod_focus_border;
    public static int appShadowColor = com.pelsatro.global.mobile.R.color.vod_focus_shadow;
    public static int drawableLowerI = 0x7f060046;
    public static int drawableLowerJ = 0x7f060047;
    public static int drawableLowerK = 0x7f06007c;
    public static int drawableLowerL = 0x7f06007d;
    public static int drawableLowerM = 0x7f06007e;
    public static int drawableLowerN = 0x7f060082;
    public static int drawableLowerO = 0x7f060084;
    public static int drawableLowerP = 0x7f060085;
    public static int drawableLowerQ = 0x7f06008a;
    public static int drawableLowerR = 0x7f06008f;
    public static int drawableLowerS = 0x7f060090;
    public static int drawableLowerT = 0x7f060091;
    public static int drawableLowerU = 0x7f0600ca;
    /**
     * drawableLowerV, at 0x7f060363, sits well above drawableLowerU at 0x7f0600ca. The series is
     * not contiguous, so a value cannot be derived from its neighbours.
     */
    public static int drawableLowerV = 0x7f060363;
    public static int drawableLowerW = 0x7f060364;
    public static int drawableLowerX = 0x7f060374;
    public static int drawableLowerY = 0x7f06037b;
    public static int drawableLowerZ = 0x7f060382;
    // title column colours of the VOD list (SelectableTitleAdapter; colour ids)
}
