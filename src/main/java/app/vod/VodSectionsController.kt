package app.vod

import androidx.lifecycle.ViewModel
import app.belroria.EpgState
import app.belroria.ResultError
import app.data.CategoryRepository
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The view model of the VOD type lists: the type options loaded from [repository]
 * (VodCategoryBatchLoader.LoadTypeData) and the last load error.
 */
class VodSectionsController(@JvmField val repository: CategoryRepository) : ViewModel() {
    @JvmField val typeDataListState = MutableStateFlow<EpgState?>(null)
    @JvmField val typeDataErrorState = MutableStateFlow<Throwable?>(null)

    fun handleError(error: Throwable) {
        typeDataErrorState.value = error
        typeDataListState.value = ResultError((error as? app.cache.ApiException)?.code, error.message ?: error.toString())
    }
}
