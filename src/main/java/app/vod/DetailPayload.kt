package app.vod

import model.VodDetail
import model.VodEpisode
import model.VodItem

/** What the detail screen loads for one title: the detail, its episodes and similar titles. */
data class DetailPayload(
    @JvmField val detail: VodDetail,
    @JvmField val episodes: List<VodEpisode>,
    @JvmField val similar: List<VodItem>,
)
