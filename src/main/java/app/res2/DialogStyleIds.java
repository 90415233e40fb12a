package app.res2;

/**
 * Style ids read through named fields, pointing at the generated R.style values.
 */
public abstract class DialogStyleIds {
    public static int seek_dialog_style = com.pelsatro.global.mobile.R.style.SeekDialogStyle;
    public static int dialogStyle = com.pelsatro.global.mobile.R.style.NoticeDialogStyle;
}
