package vodui

import model.SectionItem

/** The genre chips of the VOD category page: "all" (key "__all__") first, then each genre once. */
object GenreSections {
    @JvmStatic
    fun fromGenres(genres: List<String>): List<SectionItem> {
        val all = SectionItem(title = "全部", key = "__all__")
        val rest = genres.map { it.trim() }
            .filter { it.isNotEmpty() && it != "__all__" && it != "全部" }
            .distinct()
            .map { SectionItem(title = it, key = it) }
        return listOf(all) + rest
    }
}
