/*
 * Dimension resource ids for UI code: three fixed numeric values and one read from the generated R
 * class.
 */
package app.ui.ids;

/**
 * Dimension ID constants
 */
public abstract class DimenIds {
    public static int logoHeight = 0x7F0700C3;
    public static int logoMargin = 0x7F0700C4;
    public static int logoWidth = 0x7F0700C2;
    public static int itemHeight = com.pelsatro.global.mobile.R.dimen.vod_row_item_height;

}
