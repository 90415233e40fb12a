package com.dralera.client.ui.itv

/**
 * The Kotlin form of [HomeMenuItem]'s constructor and copy, with the defaults the homes use: no background, icon shown,
 * not hidden, not narrow, no title offset, not stacked, no Aurora role, not a content button.
 */
fun HomeMenuItem(
    title: String,
    icon: Int?,
    color: Int,
    iconUrl: String? = null,
    backgroundRes: Int? = null,
    showIcon: Boolean = true,
    onClick: () -> Unit,
): HomeMenuItem = HomeMenuItem(title, icon, color, iconUrl, backgroundRes, showIcon, false, false, 0, false, null, false, onClick)

fun HomeMenuItem.copy(
    title: String = this.title,
    backgroundRes: Int? = this.background,
    showIcon: Boolean = this.showIcon,
): HomeMenuItem = HomeMenuItem(
    title, icon, color, iconUrl, backgroundRes, showIcon, hidden, narrow, titleOffsetLines, stackBelowPrevious,
    auroraRole, isContentButton, onClick
)
