package app.vod

import app.data.CategoryRepository
import model.VodItem

class VodCategoryFetcher(
    private val repository: CategoryRepository,
    private val region: String?,
    private val type: String?
) : suspend (Long) -> List<VodItem> {
    /**
     * Only categoryId changes per call. region and type stay fixed for the life of this
     * fetcher.
     */
    override suspend operator fun invoke(categoryId: Long): List<VodItem> =
        repository.loadTypeItems(categoryId, region, type)
}
