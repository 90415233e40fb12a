@file:JvmName("VodViewModelLoads")

package app.vod

import androidx.lifecycle.viewModelScope
import app.belroria.ResultError
import app.belroria.ResultSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import model.RecommendSection
import model.SectionItem
import model.VodItem
import vod.requestBlock

/** What the VOD home shows: the items of the category, the recommend rows, and whether the last load failed. */
data class VodUiState(
    @JvmField val items: List<VodItem> = emptyList(),
    @JvmField val sections: List<RecommendSection> = emptyList(),
    @JvmField val failed: Boolean = false,
)

// The loads of VodViewModel: the tasks loadContent hands its RequestRegistry, and the VOD home's
// bundle and recommend-row loads. All run in the view model's scope.

/**
 * Mirrors the content load of generation [gen] into [VodViewModel.uiState]: the items of a
 * success, and a failure flag for an error (rows loaded before are kept).
 */
fun collectSections(vm: VodViewModel, gen: Long): Job = vm.viewModelScope.launch {
    vm.loadState.combine(vm.categoryList) { state, _ -> state }.collect { state ->
        if (gen != vm.generation) return@collect
        val current = vm.uiState.value
        vm.uiState.value = when (state) {
            is ResultSuccess -> current.copy(items = (state.data as? List<*>).orEmpty().filterIsInstance<VodItem>(), failed = false)
            is ResultError -> current.copy(failed = true)
            else -> current
        }
    }
}

/** Loads the recommend rows (unless [skipSections]) for the load of generation [gen]. */
fun sectionsTask(vm: VodViewModel, forceRefresh: Boolean, skipSections: Boolean, gen: Long): Function1<Any?, Any?> = requestBlock {
    if (skipSections) return@requestBlock
    val rows = vm.content.loadHomeSections(forceRefresh)
    if (gen == vm.generation) vm.uiState.value = vm.uiState.value.copy(sections = rows)
}

/** Loads the sections of one category and applies them (its "__all__" section becomes the content). */
fun contentTask(vm: VodViewModel, categoryId: Long): Function1<Any?, Any?> = requestBlock {
    val gen = vm.generation
    try {
        val sections = vm.content.loadSections(categoryId, false, false).sections
        if (gen == vm.generation) VodViewModel.applyCategories(vm, ArrayList(sections))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (gen == vm.generation) VodViewModel.handleError(vm, e)
        throw e
    }
}

/**
 * Loads every title of the category named [categoryName] (in any bundle), as one "__all__"
 * section; without such a category the content is empty.
 */
fun batchTask(vm: VodViewModel, forceRefresh: Boolean, categoryName: String?): Function1<Any?, Any?> = requestBlock {
    val gen = vm.generation
    try {
        val category = vm.content.refreshCategories(forceRefresh)
            .flatMap { it.categories }
            .firstOrNull { it.name == categoryName }
        val items = if (category == null) emptyList() else vm.content.loadCategoryPage(category.id, 1, null, forceRefresh).first
        val all = SectionItem(title = categoryName.orEmpty(), key = "__all__", items = items)
        if (gen == vm.generation) VodViewModel.applyCategories(vm, arrayListOf(all))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (gen == vm.generation) VodViewModel.handleError(vm, e)
        throw e
    }
}

/** Publishes the kept bundles at once, then (when [network]) the server's. */
fun loadBundles(vm: VodViewModel, network: Boolean, bundleId: Long?) {
    vm.viewModelScope.launch {
        vm.content.cachedCategories()?.let { vm.bundles.value = it }
        if (network || vm.bundles.value.isEmpty() || (bundleId != null && vm.bundles.value.none { it.id == bundleId })) {
            try {
                vm.bundles.value = vm.content.refreshCategories(true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                vm.uiState.value = vm.uiState.value.copy(failed = true)
            }
        }
    }
}

/** Loads the recommend rows into uiState ([allowCache]: the rows held may answer). */
fun loadTopSections(vm: VodViewModel, forceServerRefresh: Boolean, allowCache: Boolean) {
    vm.viewModelScope.launch {
        try {
            val rows = vm.content.loadHomeSections(forceServerRefresh || !allowCache)
            vm.uiState.value = vm.uiState.value.copy(sections = rows, failed = false)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            vm.uiState.value = vm.uiState.value.copy(failed = true)
        }
    }
}

/** The first page of a category's titles, for one recommend row. */
suspend fun VodViewModel.loadRecommendItems(categoryId: Long, forceRefresh: Boolean): List<VodItem> =
    content.loadCategoryPage(categoryId, 1, null, forceRefresh).first
