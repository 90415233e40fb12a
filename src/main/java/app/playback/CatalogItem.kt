package app.playback

/** An entry of the live player's catalogue menu: a channel group (LiveCategory) or a VOD/search entry. */
abstract class CatalogItem
