/*
 * Holds the VOD catalogue state as StateFlows and runs its loads through a RequestRegistry bound
 * to the view model's scope. loadContent increments a generation counter, cancels the previous
 * section collector and starts a new one for that generation. It then enqueues a sections task
 * and, depending on the category id and loadAll, a content or batch task under the key
 * "vod-content". applyCategories turns loaded sections into groups and picks the initial content.
 * handleError publishes an error only when no successful content is already shown. Several fields
 * are aliases of one flow: errorFlow of episodesFlow, errorMessage of loadState, categoriesFlow of
 * categories and groupsFlow of groupsState.
 */
package app.vod;

import androidx.lifecycle.ViewModel;

import app.cache.ApiException;
import app.cache.FetchTrigger;
import app.belroria.EpgLoading;
import app.belroria.RequestRegistry;
import app.belroria.ResultError;
import app.belroria.ResultSuccess;
import app.data.CategoryRepository;
import model.BundleCategoriesSnapshot;
import model.SectionItem;
import model.VodSectionItem;
import model.VodItem;
import model.VodSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class VodViewModel extends ViewModel {
    /**
     * Incremented on every loadContent call. Section results from an older generation are dropped
     * by GenerationCollector.
     */
    public long generation;
    /**
     * The section collector of the current load, cancelled before the next one starts.
     */
    public Job loadJob;
    /**
     * The (category name, category id) pair of the previous load. An equal pair keeps the content
     * already shown.
     */
    public Pair lastRequest;
    public final CategoryRepository content;
    public final String tag;
    public final RequestRegistry repository;
    public final MutableStateFlow loadStateFlow;
    public final MutableStateFlow sectionsFlow;
    public final MutableStateFlow contentFlow;
    public final MutableStateFlow episodesFlow;
    public final MutableStateFlow errorFlow;
    public final MutableStateFlow loadState;
    public final MutableStateFlow errorMessage;
    public final MutableStateFlow categories;
    public final MutableStateFlow categoriesFlow;
    public final MutableStateFlow categoryList;
    public final MutableStateFlow groupsState;
    public final MutableStateFlow groupsFlow;

    /** What the VOD home shows: the items of the category and the recommend rows (VodViewModelLoads). */
    public final MutableStateFlow<VodUiState> uiState = StateFlowKt.MutableStateFlow(new VodUiState());
    /** The bundles and their categories, as last loaded. */
    public final MutableStateFlow<java.util.List<BundleCategoriesSnapshot>> bundles = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);

    /** The view model the fragments get from the default factory: the application's catalogue. */
    public VodViewModel() {
        // Uses the category repository from the application's container.
        this(app.helpers.AppUtils.getAppContainer(com.dralera.client.ClientApp.Companion.getInstance()).categoryRepository);
    }

    public VodViewModel(CategoryRepository content) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
        this.tag = "VodViewModel";
        this.repository = new RequestRegistry(androidx.lifecycle.ViewModelKt.getViewModelScope(this));
        // The registry is enabled immediately, so tasks enqueued by the first load can run.
        this.repository.setEnabled(true);
        // These three flows belong to the registry and are exposed as they are, not copied.
        this.loadStateFlow = this.repository.countFlow;
        this.sectionsFlow = this.repository.activeFlow;
        this.contentFlow = this.repository.keysFlow;
        this.episodesFlow = StateFlowKt.MutableStateFlow(null);
        // errorFlow and episodesFlow are the same object, so handleError clearing one clears the
        // other.
        this.errorFlow = this.episodesFlow;
        this.loadState = StateFlowKt.MutableStateFlow(EpgLoading.INSTANCE);
        this.errorMessage = this.loadState;
        EmptyList emptyList = EmptyList.INSTANCE;
        this.categories = StateFlowKt.MutableStateFlow(emptyList);
        this.categoriesFlow = this.categories;
        this.categoryList = StateFlowKt.MutableStateFlow(emptyList);
        this.groupsState = StateFlowKt.MutableStateFlow(emptyList);
        this.groupsFlow = this.groupsState;
    }

    public static final void applyCategories(VodViewModel viewModel, ArrayList sections) {
        viewModel.categoryList.setValue(sections);
        EmptyList emptyList = EmptyList.INSTANCE;
        Object groups;
        if (sections.isEmpty()) {
            groups = emptyList;
        } else {
            ArrayList sectionGroups = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sections, 10));
            int index = 0;
            for (Object element : sections) {
                int nextIndex = index + 1;
                // The index goes negative only on int overflow, which is reported instead of
                // producing wrong ids.
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                SectionItem section = (SectionItem) element;
                Iterable sectionItems = section.items;
                ArrayList groupItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sectionItems, 10));
                for (VodItem item : (Iterable<VodItem>) sectionItems) {
                    // Each VodItem is copied field by field into a VodSectionItem, so group items
                    // do not share objects with section items.
                    groupItems.add(new VodSectionItem(item.id, item.getName(), item.getCover(), item.getSeries(), item.description, item.genre, item.director, item.year, item.rating, item.actors, item.duration, item.favorite, item.episodeCount));
                }
                // Group ids are 1-based positions, not values from the section data: the third
                // section always gets id 3.
                sectionGroups.add(new VodSection(index + 1L, section.getName(), groupItems));
                index = nextIndex;
            }
            groups = sectionGroups;
        }

        viewModel.groupsState.setValue(groups);

        // The "__all__" section is preferred for the initial content.
        SectionItem selected = null;
        Iterator iterator = sections.iterator();
        // The first section keyed "__all__" wins, even if more follow.
        while (iterator.hasNext()) {
            SectionItem candidate = (SectionItem) iterator.next();
            if (kotlin.jvm.internal.Intrinsics.areEqual(candidate.key, "__all__")) {
                selected = candidate;
                break;
            }
        }

        if (selected == null) {
            // Without an "__all__" section, the choice falls back to the first section. A
            // null result yields empty content.
            selected = (SectionItem) kotlin.collections.CollectionsKt.firstOrNull(sections);
        }

        List items = selected != null ? selected.items : null;
        // For example, sections [movies, __all__] show the __all__ items, and [movies, series]
        // show the movies items. An empty list produces a success with an empty list.
        viewModel.loadState.setValue(new ResultSuccess(items == null ? emptyList : items));
    }

    public static final void handleError(VodViewModel viewModel, Throwable t) {
        MutableStateFlow loadState = viewModel.loadState;
        // An existing success is kept, so a failed refresh does not replace visible content.
        // Otherwise the error carries the ApiException code (null for other throwables) and the
        // message, or the built-in fallback text when the message is null.
        if (!(loadState.getValue() instanceof ResultSuccess)) {
            ApiException apiException = t instanceof ApiException ? (ApiException) t : null;
            String message = t.getMessage();
            loadState.setValue(new ResultError(apiException != null ? apiException.code : null, message == null ? "加载失败" : message));
        }
        // Runs whether or not the error was published.
        viewModel.episodesFlow.setValue(null);
    }

    public static void refresh(VodViewModel viewModel, boolean forceRefresh, boolean skipSections) {
        // With no category id and loadAll false, this re-enqueues only the sections task and
        // immediately shows an empty success.
        viewModel.loadContent(forceRefresh, null, null, skipSections, false);
    }

    /** The VOD home's load (VodFragment): loadContent, whose results reach {@link #uiState}. */
    public final void loadVods(boolean forceRefresh, String filter, Long categoryId, boolean skipSections, boolean loadAll) {
        loadContent(forceRefresh, filter, categoryId, skipSections, loadAll);
    }

    /** Loads the bundles into {@link #bundles}: the kept ones, and the server's when asked ({@code network}). */
    public final void loadBundles(boolean network, Long bundleId) {
        VodViewModelLoads.loadBundles(this, network, bundleId);
    }

    /** Loads the recommend rows of the VOD home into {@link #uiState}. */
    public final void loadTopSections(boolean forceServerRefresh, boolean allowCache) {
        VodViewModelLoads.loadTopSections(this, forceServerRefresh, allowCache);
    }

    public final void loadContent(boolean forceRefresh, String activeCategoryName, Long currentCategoryId, boolean skipSections, boolean loadAll) {
        RequestRegistry repository = this.repository;
        // The entry under "vod-content" is dropped first, before any new task is enqueued under
        // that key.
        repository.remove("vod-content");
        Pair request = new Pair(activeCategoryName, currentCategoryId);
        boolean sameRequest = kotlin.jvm.internal.Intrinsics.areEqual(this.lastRequest, request);
        EmptyList emptyList = EmptyList.INSTANCE;
        EpgLoading loading = EpgLoading.INSTANCE;
        MutableStateFlow loadState = this.loadState;
        // A new request resets to loading and clears both lists. A repeated request keeps a
        // success visible and resets only other states to loading.
        if (!sameRequest) {
            this.lastRequest = request;
            loadState.setValue(loading);
            this.categoryList.setValue(emptyList);
            this.groupsState.setValue(emptyList);
        } else if (!(loadState.getValue() instanceof ResultSuccess)) {
            loadState.setValue(loading);
        }

        // The generation is advanced before the collector and tasks are created, so all of them
        // carry the new value.
        long nextGeneration = this.generation + 1L;
        this.generation = nextGeneration;
        Job job = this.loadJob;
        if (job != null) {
            job.cancel(null);
        }

        this.loadJob = VodViewModelLoads.collectSections(this, nextGeneration);
        // A forced refresh is marked as user-initiated; every other load runs as background.
        FetchTrigger trigger = forceRefresh ? FetchTrigger.USER_INITIATED : FetchTrigger.BACKGROUND;
        repository.enqueue("vod-sections", trigger, VodViewModelLoads.sectionsTask(this, forceRefresh, skipSections, nextGeneration));
        // Only a positive id loads one category. Null, zero or a negative id falls through to the
        // cases below.
        if (currentCategoryId != null && currentCategoryId > 0L) {
            repository.enqueue("vod-content", forceRefresh ? FetchTrigger.USER_INITIATED : FetchTrigger.BACKGROUND, VodViewModelLoads.contentTask(this, currentCategoryId));
            return;
        }
        if (!loadAll) {
            loadState.setValue(new ResultSuccess(emptyList));
            return;
        }
        // With loadAll and no valid id, the batch task loads by category name, which may be null.
        repository.enqueue("vod-content", forceRefresh ? FetchTrigger.USER_INITIATED : FetchTrigger.BACKGROUND, VodViewModelLoads.batchTask(this, forceRefresh, activeCategoryName));
    }
}
