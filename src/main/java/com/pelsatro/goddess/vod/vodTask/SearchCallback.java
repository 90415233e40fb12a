package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.vod.model.RecMovie;

/**
 * The search screen as seen by SearchController and SearchApi: receives the ready API, each result
 * page and errors, and says whether it still wants them.
 */
public interface SearchCallback {
    /** The search task is ready; task is the SearchApi to use. */
    void onTaskReady(Object task);

    void onSearchResult(RecMovie result);

    void showError(String error);

    boolean isActive();
}
