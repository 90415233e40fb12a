/*
 * Holds one R.array identifier copied from the generated R class and three hex literals, all as
 * public, non-final static fields.
 */
package app.res2;

public abstract class LayoutIds {
    public static int languages = com.pelsatro.global.mobile.R.array.languages;
    public static int layoutLowerA = 0x7f030001;
    public static int layoutLowerB = 0x7f030002;
    public static int layoutLowerC = 0x7f030004;
}
