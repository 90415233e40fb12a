package com.dralera.client.ui.itv;

/**
 * Row data for a menu list. onClick runs when the row is chosen.
 */
public final class MenuEntry {
    public final String title;
    public final String subtitle;
    public final String iconUrl;
    public final V3.a_2 onClick;

    public MenuEntry(String title, String subtitle, String iconUrl, V3.a_2 onClick) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.onClick = onClick;
    }
}
