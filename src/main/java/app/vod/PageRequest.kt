package app.vod

/** The category (and type key, null for all types) whose posters are paged. */
data class CategoryPageRequest(
    @JvmField val id: Long,
    @JvmField val key: String?,
) {
    /** The repository's cache scope and filter of this category. */
    val scope: Long get() = id
    val filter: String? get() = key
}

/**
 * One page load of a category: [generation] tells loads of an earlier category (or of a page jump)
 * from the current one, so their late answers are dropped.
 */
data class PageRequest(
    @JvmField val generation: Long,
    @JvmField val category: CategoryPageRequest,
    @JvmField val page: Int,
) {
    val source: CategoryPageRequest get() = category
    val pageNumber: Int get() = page
}
