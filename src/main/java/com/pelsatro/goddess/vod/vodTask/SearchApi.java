package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.NetworkResponse.RetrofitFactory;
import com.pelsatro.goddess.NetworkResponse.RetryPolicy;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SearchMap;

import java.util.Map;

import app.timesync.BaseTimeProvider;
import app.timesync.TimeListener;
import data.DataSourceFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import time.TimeData;

/**
 * VOD search by name: gets the server time, then posts the signed getSearchVar request built by
 * SearchMap and delivers the RecMovie page to the SearchCallback on the main thread.
 */
public class SearchApi extends BaseTimeProvider {

    private static SearchService service;

    private final DataSourceFactory factory;
    private SearchCallback callback;

    SearchApi(DataSourceFactory factory, SearchCallback callback) {
        this.factory = factory;
        this.callback = callback;
    }

    private static synchronized SearchService service() {
        if (service == null) {
            service = RetrofitFactory.getRetrofit().create(SearchService.class);
        }
        return service;
    }

    public void requestServerTime(TimeListener listener) {
        requestTime(listener);
    }

    /**
     * Searches the sources ids for text within package comboId; pageIndex is the page (from 1)
     * and row the page size.
     */
    public void search(TimeData timeData, String[] ids, String text, int comboId, int pageIndex, int row) {
        Map<String, String> fields = SearchMap.searchMap(ids, text, comboId, pageIndex, row, timeData.getTime());
        service().search(fields)
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<RecMovie>(RecMovie.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver() {
                    @Override
                    public void onNext(Object o) {
                        SearchCallback target = callback;
                        if (target != null && target.isActive()) {
                            target.onSearchResult((RecMovie) o);
                        }
                    }

                    @Override
                    public void handleError(ApiResponse.ErrorInfo errorInfo) {
                        SearchCallback target = callback;
                        if (target != null && target.isActive()) {
                            target.showError(errorInfo.message);
                        }
                    }
                });
    }

    /** Results arriving after this are dropped. */
    void detach() {
        callback = null;
    }

    private interface SearchService {
        @FormUrlEncoded
        @POST("v210/Video/getSearchVar")
        Observable<Response<Parent>> search(@FieldMap Map<String, String> fields);
    }
}
