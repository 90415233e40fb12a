package res;

/**
 * Drawable ids read through named fields: the two states of the search keyboard tabs.
 */
public abstract class DrawableRes {
    public static int tabBackgroundHighlighted = com.pelsatro.global.mobile.R.drawable.vod_tab_highlighted;
    public static int tabBackgroundNormal = com.pelsatro.global.mobile.R.drawable.vod_tab_normal;
}
