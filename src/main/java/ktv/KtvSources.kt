package ktv

import app.ipc.KtvSong
import app.model.KtvArtist
import app.ui.search.KtvItem

/** A song list of the KTV screen that [KtvSongLoader] loads page by page; each is also an entry of the screen's nav. */
interface KtvSongSource : KtvItem

/** The hot list (most sung first): the screen's default. */
object DefaultBrowse : KtvSongSource

/** The newest songs first. */
object NewSongs : KtvSongSource

/** The songs of one region. */
data class RegionSongs(@JvmField val region: String) : KtvSongSource

/** The songs of one tag. */
data class TagSongs(@JvmField val tag: String) : KtvSongSource

/** The songs of one singer, from the song list's artist filter. */
data class ArtistSongs(@JvmField val artistId: Long) : KtvSongSource

/** The songs a typed keyword finds. */
data class SearchBrowse(@JvmField val keyword: String) : KtvSongSource

/** One page of a list: its songs (or, for the singers' list, its singers) and the list's total. */
data class KtvLoadResult(
    @JvmField val songs: List<KtvSong>,
    @JvmField val total: Int,
    @JvmField val artists: List<KtvArtist>,
)
