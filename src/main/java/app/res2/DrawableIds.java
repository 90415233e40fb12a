package app.res2;

/**
 * Every value here shares the 0x7f06 upper half. The fields are not final, so any assignment at
 * run time changes what later readers see.
 */
public abstract class DrawableIds {
    /**
     * The Upper entries all sit above the Lower ones numerically, so declaration order is not
     * numeric order.
     */
    public static int drawableUpperA = 0x7f06038b;
    public static int drawableUpperB = 0x7f060393;
    public static int drawableUpperC = 0x7f060396;
    public static int drawableUpperD = 0x7f060397;
    public static int drawableUpperE = 0x7f06039c;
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
    public static int drawableLowerV = 0x7f060363;
    public static int drawableLowerW = 0x7f060364;
    public static int drawableLowerX = 0x7f060374;
    public static int drawableLowerY = 0x7f06037b;
    public static int drawableLowerZ = 0x7f060382;
    // title column colours of the VOD list (SelectableTitleAdapter; colour ids)
    public static int selectedColor = com.pelsatro.global.mobile.R.color.vod_filter_selected;
    public static int normalColor = com.pelsatro.global.mobile.R.color.vod_filter_normal;
}
