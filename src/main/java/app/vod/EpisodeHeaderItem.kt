package app.vod

/** One episode range of the detail screen (its button): the numbers of its first and last episode. */
data class EpisodeHeaderItem(val firstEpisodeNo: Int, val lastEpisodeNo: Int)
