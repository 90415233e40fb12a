package com.pelsatro.goddess.vod.vodTask;

import data.DataSourceFactory;

/**
 * Creates the SearchApi for a search screen and hands it over through onTaskReady. destroy()
 * stops results from reaching the screen.
 */
public class SearchController {
    private SearchApi searchApi;

    public SearchController(DataSourceFactory factory, SearchCallback callback) {
        searchApi = new SearchApi(factory, callback);
        callback.onTaskReady(searchApi);
    }

    public void destroy() {
        if (searchApi != null) {
            searchApi.detach();
            searchApi = null;
        }
    }
}
