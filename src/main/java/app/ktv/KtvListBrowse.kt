package app.ktv

import app.ui.search.KtvItem

/**
 * What the KTV screen lists: the songs of a list ([query]: null the hot list), with [selection] the song focused
 * in it (null when none).
 */
data class KtvListBrowse(@JvmField val selection: Long?, @JvmField val query: String?) : KtvItem
