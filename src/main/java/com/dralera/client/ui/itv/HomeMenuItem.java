/*
 * Immutable description of one home-menu tile: text, an icon by resource or URL, color,
 * background, layout flags and the action run on click. The full constructor sets every field, the
 * masked constructor fills defaults for call sites that leave fields out, and copyMasked builds a
 * changed copy of an existing item. equals and hashCode compare all thirteen fields, including
 * onClick by its own equals, so items built with different function instances are not equal.
 */
package com.dralera.client.ui.itv;

import java.util.Objects;

public final class HomeMenuItem {
    public final String title;
    public final Integer icon;
    public final int color;
    public final String iconUrl;
    public final Integer background;
    public final boolean showIcon;
    public final boolean hidden;
    public final boolean narrow;
    public final int titleOffsetLines;
    public final boolean stackBelowPrevious;
    public final String auroraRole;
    public final boolean isContentButton;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onClick;

    public HomeMenuItem(String title, Integer icon, int color, String iconUrl, Integer background, boolean showIcon,
            boolean hidden, boolean narrow, int titleOffsetLines, boolean stackBelowPrevious, String auroraRole,
            boolean isContentButton, kotlin.jvm.functions.Function0<kotlin.Unit> onClick) {
        this.title = title;
        this.icon = icon;
        this.color = color;
        this.iconUrl = iconUrl;
        this.background = background;
        this.showIcon = showIcon;
        this.hidden = hidden;
        this.narrow = narrow;
        this.titleOffsetLines = titleOffsetLines;
        this.stackBelowPrevious = stackBelowPrevious;
        this.auroraRole = auroraRole;
        this.isContentButton = isContentButton;
        this.onClick = onClick;
    }

    // Each set bit of the mask selects the default value for the matching parameter
    public HomeMenuItem(String title, Integer icon, int color, String iconUrl, boolean hidden, boolean narrow,
            boolean stackBelowPrevious, String auroraRole, kotlin.jvm.functions.Function0<kotlin.Unit> onClick, int mask) {
        // Bits follow the full constructor's parameter positions: 8 iconUrl, 0x20 showIcon, 0x40
        // hidden, 0x80 narrow, 0x200 stackBelowPrevious, 0x400 auroraRole, 0x800 isContentButton,
        // and other bits have no effect. showIcon and isContentButton have no parameter here and
        // are true exactly when their bit is set, while background is always null and
        // titleOffsetLines always 0. Example: mask 0x28 gives iconUrl null and showIcon true, with
        // the rest as passed.
        this(title, icon, color, (mask & 8) != 0 ? null : iconUrl, null, (mask & 0x20) != 0,
                (mask & 0x40) != 0 ? false : hidden, (mask & 0x80) != 0 ? false : narrow, 0,
                (mask & 0x200) != 0 ? false : stackBelowPrevious, (mask & 0x400) != 0 ? null : auroraRole,
                (mask & 0x800) != 0, onClick);
    }

    // Each set bit of the mask keeps the value of the given item for the matching field
    public static HomeMenuItem copyMasked(HomeMenuItem item, String title, Integer background, boolean showIcon,
            int titleOffsetLines, String auroraRole, kotlin.jvm.functions.Function0<kotlin.Unit> onClick, int mask) {
        // Only title, background, showIcon, titleOffsetLines, auroraRole and onClick can take new
        // values; icon and iconUrl have no parameter, so a cleared bit 2 or 8 empties them, and
        // color, hidden, narrow, stackBelowPrevious and isContentButton are always copied.
        // Example: mask 0x0B keeps title, icon and iconUrl and takes the other five changeable
        // fields from the arguments.
        String newTitle = (mask & 1) != 0 ? item.title : title;
        Integer icon = (mask & 2) != 0 ? item.icon : null;
        int color = item.color;
        String iconUrl = (mask & 8) != 0 ? item.iconUrl : null;
        Integer newBackground = (mask & 0x10) != 0 ? item.background : background;
        boolean newShowIcon = (mask & 0x20) != 0 ? item.showIcon : showIcon;
        boolean hidden = item.hidden;
        boolean narrow = item.narrow;
        int newTitleOffsetLines = (mask & 0x100) != 0 ? item.titleOffsetLines : titleOffsetLines;
        boolean stackBelowPrevious = item.stackBelowPrevious;
        String newAuroraRole = (mask & 0x400) != 0 ? item.auroraRole : auroraRole;
        boolean isContentButton = item.isContentButton;
        kotlin.jvm.functions.Function0<kotlin.Unit> newOnClick = (mask & 0x1000) != 0 ? item.onClick : onClick;
        return new HomeMenuItem(newTitle, icon, color, iconUrl, newBackground, newShowIcon, hidden, narrow,
                newTitleOffsetLines, stackBelowPrevious, newAuroraRole, isContentButton, newOnClick);
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with a factor of 31 in the order equals uses; null counts as 0
        // and booleans as 1231 or 1237, the values Boolean.hashCode uses, so equal items hash
        // alike. title and onClick must be non-null, since their hashCode is called directly.
        int result = title.hashCode() * 31;
        result = ((result + (icon == null ? 0 : icon.hashCode())) * 31 + color) * 31;
        result = (result + (iconUrl == null ? 0 : iconUrl.hashCode())) * 31;
        result = ((((((result + (background == null ? 0 : background.hashCode())) * 31 + (showIcon ? 1231 : 1237)) * 31
                + (hidden ? 1231 : 1237)) * 31 + (narrow ? 1231 : 1237)) * 31 + titleOffsetLines) * 31
                + (stackBelowPrevious ? 1231 : 1237)) * 31;
        result = ((result + (auroraRole != null ? auroraRole.hashCode() : 0)) * 31 + (isContentButton ? 1231 : 1237)) * 31;
        return onClick.hashCode() + result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HomeMenuItem)) {
            return false;
        }
        HomeMenuItem other = (HomeMenuItem) o;
        if (!Objects.equals(title, other.title)) {
            return false;
        }
        if (!Objects.equals(icon, other.icon)) {
            return false;
        }
        if (color != other.color) {
            return false;
        }
        if (!Objects.equals(iconUrl, other.iconUrl)) {
            return false;
        }
        if (!Objects.equals(background, other.background)) {
            return false;
        }
        if (showIcon != other.showIcon) {
            return false;
        }
        if (hidden != other.hidden) {
            return false;
        }
        if (narrow != other.narrow) {
            return false;
        }
        if (titleOffsetLines != other.titleOffsetLines) {
            return false;
        }
        if (stackBelowPrevious != other.stackBelowPrevious) {
            return false;
        }
        if (!Objects.equals(auroraRole, other.auroraRole)) {
            return false;
        }
        if (isContentButton != other.isContentButton) {
            return false;
        }
        if (!Objects.equals(onClick, other.onClick)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "ItvHomeMenuItem(title=" + title + ", icon=" + icon + ", color=" + color + ", iconUrl=" + iconUrl
                + ", background=" + background + ", showIcon=" + showIcon + ", hidden=" + hidden + ", narrow=" + narrow
                + ", titleOffsetLines=" + titleOffsetLines + ", stackBelowPrevious=" + stackBelowPrevious
                + ", auroraRole=" + auroraRole + ", isContentButton=" + isContentButton + ", onClick=" + onClick + ")";
    }
}
