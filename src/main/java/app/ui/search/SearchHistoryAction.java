/*
 * Bound to one SearchKeyword and its SearchActivity. Kind 0 asks the activity to confirm deleting
 * that keyword with no label. Any other kind passes the keyword text to applySearchHistoryText.
 * Both paths return Unit.
 */
package app.ui.search;

import com.dralera.client.ui.search.SearchActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchHistoryAction extends Lambda implements Function0 {
    public final int kind;
    public final SearchActivity activity;
    public final SearchKeyword keyword;

    public SearchHistoryAction(SearchActivity searchActivity, SearchKeyword searchKeyword, int kind) {
        super(0);
        this.kind = kind;
        this.activity = searchActivity;
        this.keyword = searchKeyword;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        SearchActivity searchActivity = this.activity;
        SearchKeyword searchKeyword = this.keyword;
        switch (kind) {
            case 0:
                // A null label asks for deletion by keyword alone, whereas SearchBackgroundTask
                // kind 1 supplies one.
                searchActivity.confirmDeleteSearchHistory(searchKeyword.keyword, (String) null);
                break;
            default:
                searchActivity.applySearchHistoryText(searchKeyword.keyword);
                break;
        }
        return Unit.INSTANCE;
    }
}
