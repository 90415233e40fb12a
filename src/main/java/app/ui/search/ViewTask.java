/*
 * Runs a deferred step on a search screen view: kind 0 dispatches focus to the results, and kind 1
 * calls the deferred view handler.
 */
package app.ui.search;

import android.view.View;

import com.dralera.client.ui.search.SearchActivity;

public final class ViewTask implements Runnable {
    public final SearchActivity activity;
    public final View view;
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SearchActivity.dispatchSearchResultsFocus(this.view, this.activity);
                break;
            default:
                SearchActivity.handleDeferredView(this.view, this.activity);
                break;
        }
    }

    /**
     * The two constructors differ only in parameter order, and that order alone sets the kind:
     * view first gives 0, activity first gives 1.
     */
    public ViewTask(View view, SearchActivity activity) {
        this.kind = 0;
        this.view = view;
        this.activity = activity;
    }

    public ViewTask(SearchActivity activity, View view) {
        this.kind = 1;
        this.activity = activity;
        this.view = view;
    }
}
