package app.vod

import model.VodDetail
import model.VodEpisode
import model.VodItem

/**
 * What the detail screen loads for one title: the detail, its episodes ([genres], the name loadSimilarVods gives
 * them) and similar titles.
 */
data class DetailPayload(
    @JvmField val detail: VodDetail,
    @JvmField val genres: List<VodEpisode>,
    @JvmField val similar: List<VodItem>,
) {
    val episodes: List<VodEpisode> get() = genres
}

/**
 * The image a title falls back to after its poster and backdrop (FavoriteVodUpdater). This generation's detail reply
 * carries no third image, so there is none: the card shows its placeholder.
 */
fun VodDetail.fallbackImageUrl(): String? = null

/** The wide image of a title (StartVodContinuation's first choice for the player's poster). */
val VodDetail.horizontalPoster: String? get() = backdropUrl

/** The upright poster of a title. */
val VodDetail.poster: String? get() = posterUrl

/** The poster, else the wide image. */
fun VodDetail.posterUrl(): String? = posterUrl ?: backdropUrl
