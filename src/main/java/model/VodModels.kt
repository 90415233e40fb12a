package model

// Data models of the Kotlin generation's VOD catalogue (/api/box/v1). Gson fills them; every
// property has a default so the no-argument constructor exists.

/** A film or series in a list (card, row, search result, history). */
data class VodItem(
    @JvmField val id: Long = 0L,
    @JvmField val title: String = "",
    @JvmField val year: Int? = null,
    @JvmField val contentType: String = "",
    @JvmField val status: String = "",
    @JvmField val latestEpisode: Int? = null,
    @JvmField val totalEpisodes: Int? = null,
    @JvmField val airing: Boolean = false,
    @JvmField val posterUrl: String? = null,
    @JvmField val coverUrl: String? = null,
    @JvmField val backdropUrl: String? = null,
    @JvmField val imageUrl: String? = null,
    @JvmField val fallbackImageUrl: String? = null,
    @JvmField val rating: Double? = null,
    @JvmField val remarks: String? = null,
    @JvmField val area: String? = null,
    @JvmField val typeName: String? = null,
    @JvmField val category: String? = null,
    @JvmField val genre: String? = null,
    @JvmField val actors: String? = null,
    @JvmField val director: String? = null,
    @JvmField val description: String? = null,
    @JvmField val duration: Int? = null,
    @JvmField val updateTime: String? = null,
    @JvmField val playCount: Long = 0L,
    @JvmField val platform: String? = null,
    @JvmField val episodeCount: Int? = null,
    @JvmField val favorite: Boolean = false,
) {
    val name: String get() = title
    val poster: String? get() = posterUrl ?: coverUrl
    val cover: String? get() = coverUrl ?: posterUrl
    val score: Double? get() = rating
    val remark: String? get() = remarks
    val type: String get() = contentType
    val isSeries: Boolean get() = contentType == "tv" || (totalEpisodes ?: 0) > 1
    val series: Boolean get() = isSeries
    val isFinished: Boolean get() = !airing && totalEpisodes != null && (latestEpisode ?: 0) >= totalEpisodes
}

/**
 * A card of a recommend row (built from a [VodItem]) or, with [items], a named section of the
 * home recommendation; [key] is the section key ("__all__" for the whole list).
 */
data class SectionItem(
    @JvmField val id: Long = 0L,
    @JvmField val title: String = "",
    @JvmField val poster: String? = null,
    @JvmField val remarks: String? = null,
    @JvmField val year: Int? = null,
    @JvmField val area: String? = null,
    @JvmField val imageUrl: String? = null,
    @JvmField val typeName: String? = null,
    @JvmField val score: Double? = null,
    @JvmField val actors: String? = null,
    @JvmField val director: String? = null,
    @JvmField val updateTime: String? = null,
    @JvmField val playCount: Long = 0L,
    @JvmField val items: List<VodItem> = emptyList(),
    @JvmField val key: String = "",
    @JvmField val bannerUrl: String? = null,
    @JvmField val posterUrl: String? = null,
    @JvmField val episodeCount: Int? = null,
    @JvmField val isUpdating: Boolean = false,
    @JvmField val type: String = "",
) {
    val name: String get() = title
    val rating: Double? get() = score
}

/** A video of a [VodSection] row. */
data class VodSectionItem(
    @JvmField val id: Long = 0L,
    @JvmField val title: String = "",
    @JvmField val coverUrl: String? = null,
    @JvmField val isSeries: Boolean = false,
    @JvmField val category: String? = null,
    @JvmField val posterUrl: String? = null,
    @JvmField val backdropUrl: String? = null,
    @JvmField val year: Int? = null,
    @JvmField val score: Double? = null,
    @JvmField val remark: String? = null,
    @JvmField val episodeCount: Int? = null,
    @JvmField val isFinished: Boolean = false,
    @JvmField val totalEpisodes: Int? = null,
) {
    val name: String get() = title
}

/** A row of videos under a title. */
data class VodSection(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val items: List<VodSectionItem> = emptyList(),
) {
    val title: String get() = name
}

/** A titled row of recommended cards. */
data class RecommendSection(
    @JvmField val id: Long = 0L,
    @JvmField val title: String = "",
    @JvmField val items: List<SectionItem> = emptyList(),
)

/** A second-level category of a bundle. */
data class SecondCategory(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val sortOrder: Int = 0,
    @JvmField val iconUrl: String? = null,
    @JvmField val imageUrl: String? = null,
) {
    val icon: String? get() = iconUrl
}

/** The VOD pages name a bundle's category a VodCategory. */
typealias VodCategory = SecondCategory

/** A top-level VOD bundle (film, series, ...) with its categories. */
data class BundleCategoriesSnapshot(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val sortOrder: Int = 0,
    @JvmField val iconUrl: String? = null,
    @JvmField val imageUrl: String? = null,
    @JvmField val categories: List<SecondCategory> = emptyList(),
    /** The adult bundle: its titles open only after the unlock code (the server checks it too). */
    @JvmField val locked: Boolean = false,
    /** A line under the name (the Aurora VOD screen's slots). */
    @JvmField val detail: String? = null,
) {
    val bundleId: Long get() = id
    val position: Int get() = sortOrder
    val children: List<SecondCategory> get() = categories
}

typealias VodBundle = BundleCategoriesSnapshot

/** An option of a filter row (region, genre, year): [value] is sent, [label] shown. */
data class VodFilterItem(
    @JvmField val value: String = "",
    @JvmField val label: String = "",
    @JvmField val children: List<VodFilterItem> = emptyList(),
)

/** The detail of one film or series. */
data class VodDetail(
    @JvmField val id: Long = 0L,
    @JvmField val title: String = "",
    @JvmField val year: Int? = null,
    @JvmField val contentType: String = "",
    @JvmField val status: String = "",
    @JvmField val totalEpisodes: Int? = null,
    @JvmField val latestEpisode: Int? = null,
    @JvmField val playable: Boolean = false,
    @JvmField val url: String? = null,
    @JvmField val posterUrl: String? = null,
    @JvmField val backdropUrl: String? = null,
    @JvmField val description: String? = null,
    @JvmField val actors: String? = null,
    @JvmField val director: String? = null,
    @JvmField val area: String? = null,
    @JvmField val genre: String? = null,
    @JvmField val rating: Double? = null,
    @JvmField val episodes: List<VodEpisode> = emptyList(),
)

/** An episode of a series; [index] counts from 1. */
data class VodEpisode(
    @JvmField val id: Long = 0L,
    @JvmField val index: Int = 0,
    @JvmField val title: String = "",
    @JvmField val url: String = "",
) {
    val number: Int get() = index
    val playUrl: String get() = url

    /** The episode's own title, or the series title with the episode number. */
    fun displayTitle(seriesTitle: String): String =
        if (title.isNotBlank() && title != seriesTitle) "$seriesTitle $title" else "$seriesTitle 第${index}集"
}

/** A notice shown in the marquee, in [sortOrder]. */
data class SystemNotice(
    @JvmField val id: Long = 0L,
    @JvmField val content: String = "",
    @JvmField val sortOrder: Int = 0,
)

/** A live channel. */
data class Channel(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val number: Int = 0,
    @JvmField val sortIndex: Int = 0,
    @JvmField val logoUrl: String? = null,
    @JvmField val categoryId: Long? = null,
    @JvmField val locked: Boolean = false,
    @JvmField val favorite: Boolean = false,
    @JvmField val catchupDays: Int = 0,
    /** Set on a channel whose row must take focus again after the list is rebuilt. */
    @JvmField val needsRefocus: Boolean = false,
) {
    val displayNumber: String get() = if (number > 0) number.toString().padStart(3, '0') else ""
}

/** A programme of a channel's guide; times in epoch milliseconds. */
data class EpgProgram(
    @JvmField val id: Long = 0L,
    @JvmField val channelId: Long = 0L,
    @JvmField val title: String = "",
    @JvmField val startMillis: Long = 0L,
    @JvmField val endMillis: Long = 0L,
    @JvmField val catchupAvailable: Boolean = false,
    @JvmField val sortOrder: Int = 0,
) {
    val startTime: Long get() = startMillis
}
