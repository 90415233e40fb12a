package res;

import com.pelsatro.global.mobile.R;

/** Drawable ids read through named fields: the backgrounds of the xingchen and yueyu apps. */
public abstract class Drawables {
    public static int bgXingchen = R.drawable.xingchen_background;
    public static int bgYueyu = R.drawable.yueyu_background;
}
