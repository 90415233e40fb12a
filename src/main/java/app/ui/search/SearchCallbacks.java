/*
 * Moves each remote input event onto its SearchActivity's UI thread. Draft and submitted text go
 * through SearchTextRunnable kinds 0 and 1, and play ids go through PlaybackRunnable kind 0. Apart
 * from the null check on text, nothing runs on the calling thread.
 */
package app.ui.search;

import com.dralera.client.ui.search.SearchActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SearchCallbacks implements RemoteInputListener {
    public final SearchActivity activity;

    public SearchCallbacks(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onDraftText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        SearchActivity searchActivity = this.activity;
        searchActivity.runOnUiThread(new SearchTextRunnable(searchActivity, text, 0));
    }

    @Override
    public final void onSubmitText(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        SearchActivity searchActivity = this.activity;
        searchActivity.runOnUiThread(new SearchTextRunnable(searchActivity, text, 1));
    }

    @Override
    public final void onPlay(long id) {
        SearchActivity searchActivity = this.activity;
        searchActivity.runOnUiThread(new PlaybackRunnable(searchActivity, id, 0));
    }
}
