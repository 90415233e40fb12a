/*
 * Turns the selected KtvSongSource into a request and returns a KtvLoadResult. In each result,
 * either the song list or the artist list is empty, depending on what was fetched. Search and list
 * sources return early from dedicated calls with a page size of 50. Every other source builds a
 * KtvSongQuery that goes to fetchSongs.
 */
package ktv

import app.helpers.AppUtils
import app.model.KtvArtistQuery
import app.model.KtvPage
import app.model.KtvSongQuery
import app.ktv.KtvListBrowse
import com.dralera.client.ui.ktv.KtvActivity

/** Loads one page of songs, or of artists, for the selected KTV source. */
class KtvSongLoader(
    private val activity: KtvActivity,
    private val source: KtvSongSource,
    private val pageIndex: Int,
) {
    suspend fun load(): KtvLoadResult {
        val http = AppUtils.getAppContainer(activity).api
        // The when only produces a query for the query-based sources. Returning branches skip the
        // shared fetchSongs call below.
        val query = when (source) {
            // DefaultBrowse and NewSongs differ only in mode. For example, NewSongs with pageIndex
            // 2 sends mode "new" and page 2.
            DefaultBrowse -> KtvSongQuery(page = pageIndex, mode = "hot")
            NewSongs -> KtvSongQuery(page = pageIndex, mode = "new")
            is RegionSongs -> KtvSongQuery(page = pageIndex, region = source.region)
            is TagSongs -> KtvSongQuery(page = pageIndex, tag = source.tag)
            is ArtistSongs -> KtvSongQuery(page = pageIndex, artistId = source.artistId)
            is SearchBrowse ->
                return toLoadResult(http.searchSongs(source.keyword, pageIndex, 50))
            is KtvListBrowse -> if (source.artistId == null) {
                // Without a selected artist the page lists artists instead of songs.
                val artists = http.fetchArtists(
                    KtvArtistQuery(activity.artistRegion, pageIndex, activity.artistGender),
                )
                // The artist total and artist items fill the result, so total counts artists, not
                // songs, on this path.
                return KtvLoadResult(
                    emptyList(),
                    artists.total,
                    artists.items,
                )
            } else {
                // This branch passes a page size of 50, while query-based sources leave the page
                // size to KtvSongQuery.
                return toLoadResult(
                    http.fetchArtistSongs(source.artistId, pageIndex, 50),
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Reached only by DefaultBrowse, NewSongs, RegionSongs, TagSongs and ArtistSongs.
        return toLoadResult(http.fetchSongs(query))
    }

    companion object {
        /** Wraps a song page, leaving the artist list empty. */
        private fun toLoadResult(f: KtvPage): KtvLoadResult =
            KtvLoadResult(
                f.items,
                f.total,
                emptyList(),
            )
    }
}
