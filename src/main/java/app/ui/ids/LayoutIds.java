package app.ui.ids;

/**
 * Layout ID constants
 */
public abstract class LayoutIds {
    public static int mainLayout = 0x7F0404A9;
}
