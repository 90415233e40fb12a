package app.vod

import app.data.CategoryRepository
import model.VodItem

class VodCategoryFetcher(
    private val repository: CategoryRepository,
    private val groupId: String?,
    private val dictId: String?
) : suspend (Long) -> List<VodItem> {
    /**
     * Only categoryId changes per call. groupId and dictId stay fixed for the life of this
     * fetcher.
     */
    override suspend operator fun invoke(categoryId: Long): List<VodItem> =
        repository.loadTypeItems(categoryId, groupId, dictId)
}
