package app.ktv

import ktv.KtvSongSource

/**
 * The singers' list of the KTV screen: [artistId] the singer whose songs it shows (null: the singers themselves);
 * [artistName] the name of that singer (the status line shows it).
 */
data class KtvListBrowse(@JvmField val artistId: Long?, @JvmField val artistName: String?) : KtvSongSource
