/*
 * Runs one deferred scroll step, using the position, offset and attempt captured at construction.
 * Kind 0 targets a search result list and any other kind targets a playlist fragment.
 */
package app.ui.search;

import com.dralera.client.ui.search.SearchResultRecyclerView;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;
    public final int offset;
    public final int attempt;

    @Override
    public final void run() {
        Object target = this.target;
        int position = this.position;
        int attempt = this.attempt;
        int offset = this.offset;
        switch (this.kind) {
            case 0:
                int limit = SearchResultRecyclerView.scrollRetryLimit;
                SearchResultRecyclerView searchResultRecyclerView = (SearchResultRecyclerView) target;
                Intrinsics.checkNotNullParameter(searchResultRecyclerView, "this$0");
                // The list branch passes attempt plus one, so a runnable built with attempt 2
                // calls with 3, while the fragment branch below passes attempt unchanged. A null
                // target throws at the check above before any scrolling.
                searchResultRecyclerView.scrollToPositionWithRetry(position, offset, attempt + 1);
                break;
            default:
                VodCategoryPlaylistFragment.scrollToPositionDelayed((VodCategoryPlaylistFragment) target, position, offset, attempt);
                break;
        }
    }

    public DelayedRunner(Object target, int position, int offset, int attempt, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.offset = offset;
        this.attempt = attempt;
    }
}
