package app.ktv

import ktv.PlayerBinding

/**
 * The singers' list of the KTV screen: [selection] the singer whose songs it shows (null: the singers themselves);
 * [query] the name of that singer (the status line shows it).
 */
data class KtvListBrowse(@JvmField val selection: Long?, @JvmField val query: String?) : PlayerBinding
