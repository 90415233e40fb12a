/*
 * Sizes grid cells so that header rows fill the whole width: a position whose item in the
 * activity's result adapter is a HeaderEntry takes every span, and any other item takes one.
 */
package app.ui.search;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dralera.client.ui.search.SearchActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResultSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchActivity activity;
    public final GridLayoutManager layoutManager;

    public ResultSpanSizeLookup(SearchActivity searchActivity, GridLayoutManager gridLayoutManager) {
        super();
        this.activity = searchActivity;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        SectionAdapter sectionAdapter = this.activity.resultAdapter;
        if (sectionAdapter != null) {
            // With 4 spans a header gets 4 and a result 1; a position past the list end gets null
            // from getOrNull and so 1.
            return CollectionsKt.getOrNull(sectionAdapter.items, position) instanceof HeaderEntry ? this.layoutManager.getSpanCount() : 1;
        }
        // Called before resultAdapter is set, this throws rather than returning a size.
        Intrinsics.throwUninitializedPropertyAccessException("resultAdapter");
        throw null;
    }
}
