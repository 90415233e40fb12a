/*
 * Destinations a home entry can open; CategoryItem's short constructor uses VOD.
 */
package com.dralera.client.ui.itv;

public enum EntryAction {
    VOD,
    LIVE,
    CATCHUP,
    AFTER_SALES,
    SETTINGS,
    SHARE_DEVICE
}
