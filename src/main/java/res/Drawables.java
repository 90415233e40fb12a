package res;

import com.pelsatro.global.mobile.R;

/**
 * Drawable ids read through named fields: the backgrounds of the xingchen and yueyu apps, and the
 * icons and tile colours of the group sorts on the Hong Kong VOD home.
 */
public abstract class Drawables {
    public static int bgXingchen = R.drawable.xingchen_background;
    public static int bgYueyu = R.drawable.yueyu_background;
    public static int sort1Drawable = R.drawable.group_sort1_icon;
    public static int sort1Color = R.color.group_sort1_color;
    public static int sort2Drawable = R.drawable.group_sort2_icon;
    public static int sort2Color = R.color.group_sort_2;
    public static int sort3Drawable = R.drawable.group_sort3_icon;
    public static int sort3Color = R.color.group_sort3_color;
    public static int sort4Drawable = R.drawable.group_sort4_icon;
    public static int sort4Color = R.color.group_sort4_color;
    public static int sort11Drawable = R.drawable.group_sort11_icon;
}
