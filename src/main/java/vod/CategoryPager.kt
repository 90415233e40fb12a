package vod

import app.vod.CategoryPageRequest
import app.vod.PageRequest
import model.VodItem

/**
 * The paging state of the poster grid of one category: the items loaded so far (pages
 * [firstPage] until [nextPage] - 1, each item's page in [itemPages]), the total from the server
 * and the request that is current. [reset] starts a new generation, so that answers to older
 * requests are refused by [accepts]/[isActive]/[isCurrent].
 */
class CategoryPager {
    var items: List<VodItem> = emptyList()
    var itemPages: List<Int> = emptyList()
    var firstPage = 1
    var nextPage = 1
    var totalPages = 0
    var totalCount = 0
    var hasMore = false
    var generation = 0L
    var requestCounter = 0L
    var category: CategoryPageRequest? = null
    var current: PageRequest? = null

    /** The page of each loaded item, in grid order. */
    val pageNumbers: List<Int> get() = itemPages

    val pageCount: Int get() = totalPages

    /** The category to load the next page from, while more pages remain. */
    val nextSource: CategoryPageRequest? get() = category?.takeIf { hasMore }

    fun reset(request: CategoryPageRequest) {
        generation = ++requestCounter
        category = request
        items = emptyList()
        itemPages = emptyList()
        firstPage = 1
        nextPage = 1
        totalPages = 0
        totalCount = 0
        hasMore = true
        current = PageRequest(generation, request, 1)
    }

    /** Drops the state (and with it every request in flight) of [request]'s category, or of any. */
    fun invalidate(request: CategoryPageRequest?) {
        if (request == null || request == category) {
            generation = ++requestCounter
            category = null
            current = null
            hasMore = false
        }
    }

    /** A request of the current category (its first load, a next page or a page jump). */
    fun isActive(request: PageRequest): Boolean = category != null && request.category == category &&
        (request.generation == generation || request == current)

    /** The request the grid waits for right now. */
    fun isCurrent(request: PageRequest): Boolean = request == current || (request.generation == generation && request.category == category)

    /** An appended page is taken only while its category is current and it is the next page. */
    fun accepts(request: PageRequest): Boolean = isActive(request) && request.page <= nextPage

    /** The page before the first loaded one, while there is one. */
    fun previousPageRequest(): PageRequest? {
        val source = category ?: return null
        if (firstPage <= 1) return null
        return PageRequest(generation, source, firstPage - 1)
    }

    fun previousRequest(): PageRequest? = previousPageRequest()

    companion object {
        const val PAGE_SIZE = 50

        /** Pages of [PAGE_SIZE] items needed for [total] items (0 for none). */
        @JvmStatic
        fun pageCount(total: Int): Int = if (total <= 0) 0 else (total + PAGE_SIZE - 1) / PAGE_SIZE
    }
}

typealias VodCategoryPager = CategoryPager
