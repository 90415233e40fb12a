package res;

import com.pelsatro.global.mobile.R;

/** Colour ids read through named fields: the focus frame and the filter rows of the VOD list. */
public abstract class Colors {
    public static int focusBorder = R.color.vod_focus_border;
    public static int focusDefault = R.color.vod_focus_default;
    public static int selectedText = R.color.vod_filter_selected;
    public static int focusBorderColor = R.color.vod_focus_border;
    public static int focusShadowColor = R.color.vod_focus_shadow;
    public static int normalText = R.color.vod_filter_normal;
}
