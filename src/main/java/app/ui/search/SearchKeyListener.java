/*
 * Routes a key event to one of SearchActivity's static key handlers, chosen by branch, and returns
 * that handler's answer; true marks the event as consumed.
 */
package app.ui.search;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.search.SearchActivity;

public final class SearchKeyListener implements View.OnKeyListener {
    public final int branch;
    public final SearchActivity target;

    public SearchKeyListener(SearchActivity activity, int branch) {
        this.branch = branch;
        this.target = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (branch) {
            case 0:
                return SearchActivity.onDeleteKey(target, view, keyCode, keyEvent);
            case 1:
                return SearchActivity.dispatchSearchKeyEvent(target, view, keyCode, keyEvent);
            case 2:
                return SearchActivity.onSearchInputKey(target, view, keyCode, keyEvent);
            case 3:
            // Branch 3 and every unlisted value share the search history handler.
            default:
                return SearchActivity.handleSearchHistoryKey(target, view, keyCode, keyEvent);
        }
    }
}
