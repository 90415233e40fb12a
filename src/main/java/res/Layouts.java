package res;

/**
 * Layout ids read through named fields, pointing at the generated R.layout values.
 */
public abstract class Layouts {
    public static int activity_ijk_player = com.pelsatro.global.mobile.R.layout.activity_ijk_player;
    public static int layout_notice_dialog = com.pelsatro.global.mobile.R.layout.layout_notice_dialog;
}
