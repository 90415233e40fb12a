package app.vod

/**
 * A recommend section of the Aurora VOD screen's quick buttons (vod/sections, vod/featured, vod/quick): a category
 * ([id]) of a bundle ([bundleId]) and the button's label.
 */
data class CategoryItem(
    @JvmField val id: Long = 0L,
    @JvmField val bundleId: Long = 0L,
    @JvmField val name: String = "",
)
