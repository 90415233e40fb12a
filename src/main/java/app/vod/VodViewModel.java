package app.vod;

import androidx.lifecycle.ViewModel;

import app.cache.ApiException;
import app.cache.FetchTrigger;
import app.belroria.EpgLoading;
import app.belroria.RequestRegistry;
import app.belroria.ResultError;
import app.belroria.ResultSuccess;
import app.model.SectionItem;
import app.model.SectionItem2;
import app.model.VodItem;
import app.model.VodSection;
import app.repository.CategoryRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlinx.coroutines.Job;

/**
 * Loads VOD categories and content through a RequestRegistry. A generation counter lets results
 * from superseded loads be dropped.
 */
public final class VodViewModel extends ViewModel {
    /**
     * Incremented on every loadContent call. Collectors created for older values ignore their
     * emissions.
     */
    public long generation;
    public Job loadJob;
    public Pair lastRequest;
    public final CategoryRepository content;
    public final String tag;
    public final RequestRegistry repository;
    public final i4.p_2 loadStateFlow;
    public final i4.p_2 sectionsFlow;
    public final i4.p_2 contentFlow;
    public final i4.p_2 episodesFlow;
    public final i4.p_2 errorFlow;
    public final i4.p_2 loadState;
    public final i4.p_2 errorMessage;
    public final i4.p_2 categories;
    public final i4.p_2 categoriesFlow;
    public final i4.p_2 categoryList;
    public final i4.p_2 groupsState;
    public final i4.p_2 groupsFlow;

    public VodViewModel(CategoryRepository content) {
        W3.h_2.e(content, "content");
        this.content = content;
        this.tag = "VodViewModel";
        this.repository = new RequestRegistry(androidx.lifecycle.T_2.h(this));
        this.loadStateFlow = this.repository.count;
        this.sectionsFlow = this.repository.active;
        this.contentFlow = this.repository.keys;
        this.episodesFlow = i4.l_2.a(null);
        // errorFlow and episodesFlow are the same flow, so clearing one clears the other.
        this.errorFlow = this.episodesFlow;
        this.loadState = i4.l_2.a(EpgLoading.INSTANCE);
        // errorMessage is the same flow as loadState, not a separate error channel.
        this.errorMessage = this.loadState;
        EmptyList emptyList = EmptyList.INSTANCE;
        this.categories = i4.l_2.a(emptyList);
        this.categoriesFlow = this.categories;
        this.categoryList = i4.l_2.a(emptyList);
        this.groupsState = i4.l_2.a(emptyList);
        this.groupsFlow = this.groupsState;
    }

    /**
     * Publishes the raw sections, builds VodSection copies with ids from 1, then picks the initial
     * content.
     */
    public static final void applyCategories(VodViewModel viewModel, ArrayList sections) {
        viewModel.categoryList.f(sections);
        EmptyList emptyList = EmptyList.INSTANCE;
        Object groups;
        if (sections.isEmpty()) {
            groups = emptyList;
        } else {
            ArrayList sectionGroups = new ArrayList<>(J3.o_2.n(sections));
            int index = 0;
            for (Object element : sections) {
                int nextIndex = index + 1;
                // Guards the running index against int overflow before it is used.
                if (index < 0) {
                    J3.n_2.m();
                    throw null;
                }
                SectionItem section = (SectionItem) element;
                Iterable sectionItems = section.items;
                ArrayList groupItems = new ArrayList<>(J3.o_2.n(sectionItems));
                for (VodItem item : (Iterable<VodItem>) sectionItems) {
                    groupItems.add(new SectionItem2(item.id, item.name, item.cover, item.series, item.description, item.genre, item.director, item.year, item.rating, item.actors, item.duration, item.favorite, item.episodeCount));
                }
                // Section ids are 1-based by list order, e.g. the third section gets id 3.
                sectionGroups.add(new VodSection(index + 1L, section.name, groupItems));
                index = nextIndex;
            }
            groups = sectionGroups;
        }

        viewModel.groupsState.f(groups);

        // The "__all__" section is preferred for the initial content.
        SectionItem selected = null;
        Iterator iterator = sections.iterator();
        while (iterator.hasNext()) {
            SectionItem candidate = (SectionItem) iterator.next();
            if (W3.h_2.a(candidate.id, "__all__")) {
                selected = candidate;
                break;
            }
        }

        if (selected == null) {
            // Without an "__all__" section, the choice falls back to J3.l_2.C over the list. A
            // null result yields empty content.
            selected = (SectionItem) J3.l_2.C(sections);
        }

        List items = selected != null ? selected.items : null;
        viewModel.loadState.f(new ResultSuccess(items == null ? emptyList : items));
    }

    public static final void handleError(VodViewModel viewModel, Throwable t) {
        i4.p_2 loadState = viewModel.loadState;
        // An error never replaces content already loaded successfully. episodesFlow is cleared in
        // every case.
        if (!(loadState.getValue() instanceof ResultSuccess)) {
            ApiException apiException = t instanceof ApiException ? (ApiException) t : null;
            String message = t.getMessage();
            // Falls back to a fixed message when the throwable carries none. The code is null
            // unless the throwable is an ApiException.
            loadState.f(new ResultError(apiException != null ? apiException.code : null, message == null ? "加载失败" : message));
        }
        viewModel.episodesFlow.f(null);
    }

    /**
     * Loads without a category name or id, so content ends as an empty success.
     */
    public static void refresh(VodViewModel viewModel, boolean forceRefresh, boolean skipSections) {
        viewModel.loadContent(forceRefresh, null, null, skipSections, false);
    }

    public final void loadContent(boolean forceRefresh, String activeCategoryName, Long currentCategoryId, boolean skipSections, boolean loadAll) {
        RequestRegistry repository = this.repository;
        // Drops any queued content task before deciding what to load next.
        repository.remove("vod-content");
        Pair request = new Pair(activeCategoryName, currentCategoryId);
        boolean sameRequest = W3.h_2.a(this.lastRequest, request);
        EmptyList emptyList = EmptyList.INSTANCE;
        EpgLoading loading = EpgLoading.INSTANCE;
        i4.p_2 loadState = this.loadState;
        // A new name/id pair clears both lists and shows loading. For the same pair, an existing
        // success stays visible.
        if (!sameRequest) {
            this.lastRequest = request;
            loadState.f(loading);
            this.categoryList.f(emptyList);
            this.groupsState.f(emptyList);
        } else if (!(loadState.getValue() instanceof ResultSuccess)) {
            loadState.f(loading);
        }

        // Bumped before the new job starts, so emissions from the cancelled job are discarded.
        long nextGeneration = this.generation + 1L;
        this.generation = nextGeneration;
        Job job = this.loadJob;
        if (job != null) {
            f4.C_2.g(job);
        }

        this.loadJob = f4.C_2.u(androidx.lifecycle.T_2.h(this), null, null, new VodSectionsLoadCoroutine(this, nextGeneration, null), 3);
        FetchTrigger trigger = forceRefresh ? FetchTrigger.USER_INITIATED : FetchTrigger.BACKGROUND;
        repository.enqueue("vod-sections", trigger, new VodSectionsFetchTask(this, forceRefresh, skipSections, nextGeneration, null));
        // Only a positive id loads one category. A null, zero or negative id falls through.
        if (currentCategoryId != null && currentCategoryId > 0L) {
            repository.enqueue("vod-content", forceRefresh ? FetchTrigger.USER_INITIATED : FetchTrigger.BACKGROUND, new UiActionCoroutine(this, currentCategoryId, null, 0));
            return;
        }
        // Without loadAll, content resolves at once to an empty list while sections still load.
        if (!loadAll) {
            loadState.f(new ResultSuccess(emptyList));
            return;
        }
        repository.enqueue("vod-content", forceRefresh ? FetchTrigger.USER_INITIATED : FetchTrigger.BACKGROUND, new VodCategoryBatchLoader(this, forceRefresh, activeCategoryName, null));
    }
}
