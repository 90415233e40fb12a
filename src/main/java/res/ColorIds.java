package res;

import com.pelsatro.global.mobile.R;

/** Colour ids of the focus frame (border and shadow) read through named fields. */
public abstract class ColorIds {
    public static int focusBorder = R.color.vod_focus_border;
    public static int focusShadow = R.color.vod_focus_shadow;
}
