package app.vod

import app.data.CategoryRepository
import app.data.ItemsRequest

class VodCategoryFetcher(
    private val repository: CategoryRepository,
    private val groupId: String?,
    private val dictId: String?
) {
    /**
     * Only categoryId changes per call. groupId and dictId stay fixed for the life of this
     * fetcher.
     */
    suspend operator fun invoke(categoryId: Long) =
        repository.loadTypeItems(
            50,
            null,
            ItemsRequest(repository, null, categoryId, null, null, null, groupId, dictId, null)
        )
}
