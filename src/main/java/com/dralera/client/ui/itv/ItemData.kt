package com.dralera.client.ui.itv

/**
 * A card of the homes' hot row: a video ([vodId], opens its detail) or, with [isWeb], a link that opens in
 * ItvWebPreviewActivity (the advertising item, id -1). [isAppInstalled] marks an app card whose package is installed.
 */
data class ItemData(
    @JvmField val id: Long,
    @JvmField val title: String,
    @JvmField val imageUrl: String?,
    @JvmField val isWeb: Boolean = false,
    @JvmField val url: String? = null,
    @JvmField val isAppInstalled: Boolean = false,
) {
    @JvmField
    val vodId: Long = id
}
