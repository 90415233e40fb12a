/*
 * Runnable that calls one static SearchActivity action, picked by the action code given at
 * construction, on the activity it holds; each run performs exactly one action.
 */
package app.ui.search;

import com.dralera.client.ui.search.SearchActivity;

public final class SearchActionTask implements Runnable {
    /**
     * Codes 0 through 8 map to fixed actions, from restoring the last search to opening voice
     * search; 9, or any unlisted value, runs the result filter chip handler.
     */
    public final int action;
    public final SearchActivity activity;

    public SearchActionTask(SearchActivity searchActivity, int action) {
        this.action = action;
        this.activity = searchActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SearchActivity searchActivity = this.activity;
        switch (this.action) {
            case 0:
                SearchActivity.restoreLastSearch(searchActivity);
                break;
            case 1:
                SearchActivity.reloadResults(searchActivity);
                break;
            case 2:
                SearchActivity.runStartupTask(searchActivity);
                break;
            case 3:
                SearchActivity.showEmptyState(searchActivity);
                break;
            case 4:
                SearchActivity.submitQuery(searchActivity);
                break;
            case 5:
                SearchActivity.runSearchHistoryTextUpdate(searchActivity);
                break;
            case 6:
                SearchActivity.focusFirstResult(searchActivity);
                break;
            case 7:
                SearchActivity.hideKeyboard(searchActivity);
                break;
            case 8:
                SearchActivity.openVoiceSearch(searchActivity);
                break;
            default:
                SearchActivity.handleResultFilterChipClick(searchActivity);
                break;
        }
    }
}
