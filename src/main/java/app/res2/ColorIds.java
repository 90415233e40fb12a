/*
 * Collects integer resource identifiers in public static fields. The first block and the fields
 * after the VOD note copy values from the app's generated R class, and those R copies include both
 * R.dimen and R.color entries despite the class name. Every other field is a hex literal. No field
 * is final, so none is a compile-time constant: a field cannot serve as a switch case label, and
 * each read returns whatever the field currently holds. Fields are assigned in declaration order
 * when the class is first initialized.
 */
package app.res2;

/**
 * Declared abstract and holding nothing but static fields, so it acts as a namespace and is not
 * instantiated directly.
 */
public abstract class ColorIds {
    /**
     * This field and most of the block below hold R.dimen identifiers rather than colour
     * identifiers. In this first block only defaultCardColor, focusedColor and focusedTextColor
     * come from R.color.
     */
    public static int adapt_folder = com.pelsatro.global.mobile.R.dimen.adapt_folder;
    public static int defaultCardColor = com.pelsatro.global.mobile.R.color.default_card_color;
    public static int dimenBase = com.pelsatro.global.mobile.R.dimen.dimen_base;
    public static int dimenHeight = com.pelsatro.global.mobile.R.dimen.dimen_height;
    public static int dimenLeft = com.pelsatro.global.mobile.R.dimen.dimen_left;
    public static int dimenSpacing = com.pelsatro.global.mobile.R.dimen.dimen_spacing;
    public static int dimenTop = com.pelsatro.global.mobile.R.dimen.dimen_top;
    public static int dimenWidth = com.pelsatro.global.mobile.R.dimen.dimen_width;
    public static int focusedColor = com.pelsatro.global.mobile.R.color.focused_color;
    public static int focusedTextColor = com.pelsatro.global.mobile.R.color.focused_text_color;
    public static int group_spacing = com.pelsatro.global.mobile.R.dimen.group_spacing;
    public static int group_spacing_horizontal = com.pelsatro.global.mobile.R.dimen.group_spacing_horizontal;
    public static int group_spacing_vertical = com.pelsatro.global.mobile.R.dimen.group_spacing_vertical;
    /**
     * The player_ and player_small_ fields read separate R.dimen entries, so the regular and small
     * player geometry resolve independently.
     */
    public static int player_height = com.pelsatro.global.mobile.R.dimen.player_height;
    public static int player_left = com.pelsatro.global.mobile.R.dimen.player_left;
    public static int player_small_height = com.pelsatro.global.mobile.R.dimen.player_small_height;
    public static int player_small_left = com.pelsatro.global.mobile.R.dimen.player_small_left;
    public static int player_small_top = com.pelsatro.global.mobile.R.dimen.player_small_top;
    public static int player_small_width = com.pelsatro.global.mobile.R.dimen.player_small_width;
    public static int player_top = com.pelsatro.global.mobile.R.dimen.player_top;
    public static int player_width = com.pelsatro.global.mobile.R.dimen.player_width;
    /**
     * From here the fields are hex literals, not R lookups. Their values are whatever is written
     * in source, and nothing in this file ties any of them to a named resource.
     */
    public static int colorUpperA = 0x7f070a77;
    public static int colorUpperB = 0x7f070ac5;
    public static int colorUpperC = 0x7f070ca1;
    public static int colorUpperD = 0x7f070ca2;
    public static int colorUpperE = 0x7f070cba;
    public static int colorUpperF = 0x7f070cc1;
    public static int colorUpperG = 0x7f070cd8;
    public static int colorUpperH = 0x7f070cd9;
    public static int colorUpperI = 0x7f070d10;
    public static int colorUpperJ = 0x7f070d42;
    public static int colorUpperK = 0x7f070d5d;
    public static int colorUpperL = 0x7f070d9b;
    public static int colorUpperM = 0x7f070db4;
    public static int colorUpperN = 0x7f070db6;
    public static int colorUpperO = 0x7f070dc0;
    public static int colorUpperP = 0x7f070dee;
    public static int colorUpperQ = 0x7f070e26;
    public static int colorUpperR = 0x7f070e31;
    public static int colorUpperS = 0x7f070e47;
    public static int colorUpperT = 0x7f070e5e;
    public static int colorUpperU = 0x7f070e74;
    // VOD home screens (vodhomes).
    public static int dialogWidth = com.pelsatro.global.mobile.R.dimen.vod_dialog_width;
    public static int dialogHeight = com.pelsatro.global.mobile.R.dimen.vod_dialog_height;
    /**
     * focus_border_color and focus_shadow_color copy the same R.color entries that DrawableIds
     * also copies under several names. Each copy is an independent int, so reassigning one at
     * runtime leaves the others unchanged.
     */
    public static int focus_border_color = com.pelsatro.global.mobile.R.color.vod_focus_border;
    public static int focus_shadow_color = com.pelsatro.global.mobile.R.color.vod_focus_shadow;
    /**
     * The uppercase literal series resumes here. The R-copied fields placed between colorUpperU
     * and colorUpperV do not change any literal value, because each field is initialized on its
     * own.
     */
    public static int colorUpperV = 0x7f070eaa;
    public static int colorUpperW = 0x7f070eb0;
    public static int colorUpperX = 0x7f070ed8;
    public static int colorUpperY = 0x7f070ee3;
    public static int colorUpperZ = 0x7f070f04;
    /**
     * Fields with a 0 suffix are separate literals interleaved with their unsuffixed neighbours.
     * For example, colorLowerA is 0x7f070092 while colorLowerA0 is 0x7f070f08, so the two are not
     * interchangeable.
     */
    public static int colorLowerA = 0x7f070092;
    public static int colorLowerA0 = 0x7f070f08;
    public static int colorLowerB = 0x7f0700c6;
    public static int colorLowerB0 = 0x7f070f0f;
    public static int colorLowerC = 0x7f0700c7;
    public static int colorLowerC0 = 0x7f070f25;
    public static int colorLowerD = 0x7f07012e;
    public static int colorLowerD0 = 0x7f070f48;
    public static int colorLowerE = 0x7f070144;
    public static int colorLowerF = 0x7f070154;
    public static int colorLowerG = 0x7f070165;
    public static int colorLowerH = 0x7f070180;
    public static int colorLowerI = 0x7f070186;
    public static int colorLowerJ = 0x7f0701a2;
    public static int colorLowerK = 0x7f0701f5;
    public static int colorLowerL = 0x7f070221;
    public static int colorLowerM = 0x7f070227;
    public static int colorLowerN = 0x7f070265;
    public static int colorLowerO = 0x7f070280;
    public static int colorLowerP = 0x7f07029e;
    public static int colorLowerQ = 0x7f0702d3;
    public static int colorLowerR = 0x7f0703ad;
    public static int colorLowerS = 0x7f070508;
    public static int colorLowerT = 0x7f070781;
    public static int colorLowerU = 0x7f070784;
    public static int colorLowerV = 0x7f070785;
    public static int colorLowerW = 0x7f070786;
    public static int colorLowerX = 0x7f070787;
    public static int colorLowerY = 0x7f070978;
    public static int colorLowerZ = 0x7f070a1e;
}
