/*
 * Picks a view of the search screen, collapses the input panel, or assembles a SearchResults
 * snapshot from SearchActivity state, depending on kind. Kinds 0 to 6 return a View, and kind 6
 * may return null. Kind 7 returns Unit. Other kinds return SearchResults built from the input
 * text, the selected result type, the secondary label and the sections. Any branch that reads
 * binding before it is set ends in Kotlin's UninitializedPropertyAccessException.
 */
package app.ui.search;

import android.text.Editable;
import android.view.View;

import com.dralera.client.ui.search.SearchActivity;
import databinding.SearchBinding;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import model.VodItem;

import java.util.ArrayList;

public final class SearchSupplier extends Lambda implements Function0 {
    public final int kind;
    public final SearchActivity activity;

    public SearchSupplier(SearchActivity searchActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = searchActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Prefers the first person filter when person filters are visible and falls back to
            // the result list when that view is absent. Without visible person filters it goes
            // straight to the result list.
            case 0:
                SearchActivity searchActivity = this.activity;
                View view;
                if (searchActivity.hasVisiblePersonResultFilters()) {
                    view = searchActivity.firstPersonFilterView();
                    if (view == null) {
                        SearchBinding searchBinding = searchActivity.binding;
                        if (searchBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        view = searchBinding.rvResult;
                        Intrinsics.checkNotNullExpressionValue(view, "rvResult");
                    }
                } else {
                    SearchBinding searchBinding1 = searchActivity.binding;
                    if (searchBinding1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    view = searchBinding1.rvResult;
                }
                return view;
            // Kinds 1, 2 and 5 all return the search input and behave identically.
            case 1:
                SearchBinding searchBinding2 = this.activity.binding;
                if (searchBinding2 != null) {
                    return searchBinding2.searchInput;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 2:
                SearchBinding searchBinding3 = this.activity.binding;
                if (searchBinding3 != null) {
                    return searchBinding3.searchInput;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 3:
                SearchBinding searchBinding4 = this.activity.binding;
                if (searchBinding4 != null) {
                    return searchBinding4.rvResult;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            // Falls back from the first primary filter to the search input, not to the result list
            // as kind 0 does.
            case 4:
                View firstPrimaryFilterView = this.activity.firstPrimaryFilterView();
                if (firstPrimaryFilterView != null) {
                    return firstPrimaryFilterView;
                }
                SearchBinding searchBinding5 = this.activity.binding;
                if (searchBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return searchBinding5.searchInput;
            case 5:
                SearchBinding searchBinding6 = this.activity.binding;
                if (searchBinding6 != null) {
                    return searchBinding6.searchInput;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            // Unlike the other view kinds, never reads binding and returns null when neither a
            // person filter view nor a primary filter view exists.
            case 6:
                SearchActivity searchActivity2 = this.activity;
                View firstPersonFilterView2 = searchActivity2.firstPersonFilterView();
                if (firstPersonFilterView2 == null) {
                    firstPersonFilterView2 = searchActivity2.firstPrimaryFilterView();
                }
                return firstPersonFilterView2;
            case 7:
                SearchActivity searchActivity3 = this.activity;
                // Only portrait mode collapses the panel; in any other orientation this kind just
                // returns Unit.
                if (searchActivity3.isPortraitMode()) {
                    searchActivity3.setInputPanelExpanded(false);
                }
                return Unit.INSTANCE;
            default:
                // Builds the result snapshot from the current query, filter and sections.
                SearchActivity searchActivity4 = this.activity;
                SearchBinding searchBinding7 = searchActivity4.binding;
                String secondaryLabel = null;
                if (searchBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text = searchBinding7.searchInput.getText();
                // A null Editable becomes an empty query, so buildSections and SearchResults
                // always receive a non-null string.
                String query = text != null ? text.toString() : null;
                if (query == null) {
                    query = "";
                }
                // Sections are rebuilt from the latest results and person buckets stored on the
                // activity, with true as the last argument.
                Iterable sections = searchActivity4.buildSections(searchActivity4.latestResults, query, searchActivity4.latestPersonBuckets, true);
                String resultType = searchActivity4.selectedResultType;
                SearchBinding searchBinding8 = searchActivity4.binding;
                if (searchBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The secondary label is trimmed and kept only when it is non-blank. It stays null
                // for missing, empty or whitespace-only text, and "  x " becomes "x".
                CharSequence labelText = searchBinding8.tvSecondaryLabel.getText();
                if (labelText != null) {
                    String labelString = labelText.toString();
                    if (labelString != null) {
                        String trimmedLabel = StringsKt.trim((CharSequence) labelString).toString();
                        if (trimmedLabel != null && !StringsKt.isBlank(trimmedLabel)) {
                            secondaryLabel = trimmedLabel;
                        }
                    }
                }
                // collectionSizeOrDefault presizes the list to the section count, or to 10 when
                // sections is not a Collection.
                int sectionCount = CollectionsKt.collectionSizeOrDefault(sections, 10);
                ArrayList list = new ArrayList<>(sectionCount);
                for (ResultSection section : (Iterable<ResultSection>) sections) {
                    String title = section.title;
                    Iterable items = section.entries;
                    int itemCount = CollectionsKt.collectionSizeOrDefault(items, 10);
                    ArrayList itemList = new ArrayList<>(itemCount);
                    for (VodItem vodItem : (Iterable<VodItem>) items) {
                        long id = vodItem.id;
                        String meta = searchActivity4.buildCrossScreenMeta(vodItem);
                        String imageUrl = vodItem.imageUrl;
                        // A null imageUrl is replaced by fallbackImageUrl, which may itself be
                        // null.
                        if (imageUrl == null) {
                            imageUrl = vodItem.fallbackImageUrl;
                        }
                        String itemTitle = vodItem.title;
                        // Each VodItem becomes a SectionItem of id, title, cross-screen meta text
                        // and image, in that constructor order.
                        itemList.add(new SectionItem(id, itemTitle, meta, imageUrl));
                    }
                    boolean expanded = section.expanded;
                    // Each section keeps its title and expanded flag, and its entries are replaced
                    // by the mapped SectionItem list.
                    list.add(new SectionModel(title, expanded, itemList));
                }
                return new SearchResults(query, resultType, secondaryLabel, list);
        }
    }
}
