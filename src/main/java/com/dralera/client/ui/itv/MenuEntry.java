package com.dralera.client.ui.itv;

/**
 * Row data for a menu list: title, the names of its background and icon drawables. onClick runs when the row is
 * chosen.
 */
public final class MenuEntry {
    public final String title;
    public final String backgroundName;
    public final String iconName;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onClick;

    public MenuEntry(String title, String backgroundName, String iconName, kotlin.jvm.functions.Function0<kotlin.Unit> onClick) {
        this.title = title;
        this.backgroundName = backgroundName;
        this.iconName = iconName;
        this.onClick = onClick;
    }
}
