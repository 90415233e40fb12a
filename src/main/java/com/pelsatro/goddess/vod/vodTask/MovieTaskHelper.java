package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.RetrofitFactory;
import com.pelsatro.goddess.NetworkResponse.RetryPolicy;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.FiltrateMap;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.GatherNameMap;
import com.pelsatro.goddess.vod.model.GetFiltrateMap;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.Recommend;
import com.pelsatro.goddess.vod.model.MovieInfoMap;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.SearchMap;
import com.pelsatro.goddess.vod.model.VodGroup;

import auth.RequestParams;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import request.PackageParams;
import time.TimeData;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The VOD requests of the API-driven screens, in the legacy signed envelope: the groups of a VOD
 * package ({@code v201/Package/GetPackage} with the combo id, mapped to {@link VodGroup}) and the
 * details of one video ({@code v210/Video/getVideoInfo}, mapped to {@link MovieInfo}) and a search
 * of the catalogue ({@code v210/Video/getSearchVar}, mapped to {@link RecMovie}), the filter
 * options ({@code getFilter}), the titles of a group ({@code getGatherNameList}) and a title's
 * movies ({@code getVideoList}). Requests
 * run on an io thread, retry up to 5 times, and deliver on the main thread.
 */
public abstract class MovieTaskHelper extends RetrofitFactory {

    protected static final VodService service = RetrofitFactory.getRetrofit().create(VodService.class);

    /** The groups of the VOD package comboId, signed with the server time. */
    public static void fetchVodGroup(TimeData timeData, int comboId, Observer observer) {
        Map<String, String> params = PackageParams.build(comboId, timeData.getTime());
        deliver(service.getPackage(new RequestParams(params).getParams()), VodGroup.class, observer);
    }

    /** The details (names, people, episodes) of the video movieID. */
    public static Observable loadVodDetail(TimeData timeData, String movieID) {
        Map<String, String> params = MovieInfoMap.getMovieInfoMap(movieID, timeData.getTime());
        return request(service.getVideoInfo(params), MovieInfo.class);
    }

    /**
     * The movies of the sources (vs_ids) whose name matches the search text, in package mType,
     * from position pointer, row entries.
     */
    public static Observable loadVodList(TimeData timeData, String[] source, String category, int mType,
                                         int pointer, int row) {
        Map<String, String> params = SearchMap.searchMap(source, category, mType, pointer, row, timeData.getTime());
        return request(service.searchVideos(params), RecMovie.class);
    }

    /** The filter options (regions, genres). */
    public static void fetchFiltrate(TimeData timeData, Observer observer) {
        deliver(service.getFilter(GetFiltrateMap.searchMap(timeData.getTime())), Filtrate.class, observer);
    }

    /** The titles (sub-categories) of the sources gatherNames in package pkId. */
    public static void fetchGatherNames(TimeData timeData, String[] gatherNames, int pkId, Observer observer) {
        deliver(service.getGatherNames(GatherNameMap.gatherNameMap(gatherNames, pkId, timeData.getTime())),
                GatherName.class, observer);
    }

    /** The movies of the title titleId in package pkId, from position pointer, row entries. */
    public static void fetchMovieList(TimeData timeData, String titleId, int pkId, int pointer, int row,
                                      Observer observer) {
        deliver(service.getVideoList(Recommend.recommendMap(titleId, pkId, pointer, row, timeData.getTime())),
                RecMovie.class, observer);
    }

    /** The movies of the sources that pass the filter, in package pkId, from position pointer, row entries. */
    public static void fetchFilteredMovies(TimeData timeData, String[] sources, FiltrateBean filtrate, int pkId,
                                           int pointer, int row, Observer observer) {
        deliver(service.searchVideos(FiltrateMap.searchMap(sources, filtrate, pkId, pointer, row, timeData.getTime())),
                RecMovie.class, observer);
    }

    // The home view models call the same requests under these names.

    public static void fetchTitleNames(TimeData timeData, String[] gatherNames, int pkId, Observer observer) {
        fetchGatherNames(timeData, gatherNames, pkId, observer);
    }

    public static void requestTitleNames(TimeData timeData, String[] gatherNames, int pkId, Observer observer) {
        fetchGatherNames(timeData, gatherNames, pkId, observer);
    }

    public static void requestGroupInfo(TimeData timeData, String[] gatherNames, int pkId, Observer observer) {
        fetchGatherNames(timeData, gatherNames, pkId, observer);
    }

    public static void fetchRecMovies(TimeData timeData, String titleId, int pkId, int pointer, int row,
                                      Observer observer) {
        fetchMovieList(timeData, titleId, pkId, pointer, row, observer);
    }

    public static void requestMovies(TimeData timeData, String titleId, int pkId, int pointer, int row,
                                     Observer observer) {
        fetchMovieList(timeData, titleId, pkId, pointer, row, observer);
    }

    public static void requestMovieList(TimeData timeData, String titleId, int pkId, int pointer, int row,
                                        Observer observer) {
        fetchMovieList(timeData, titleId, pkId, pointer, row, observer);
    }

    /** The movies of the sources that pass the filter; see {@link #fetchFilteredMovies}. */
    public static Observable searchFiltered(TimeData timeData, String[] sources, FiltrateBean filtrate, int pkId,
                                            int pointer, int row) {
        Map<String, String> params = FiltrateMap.searchMap(sources, filtrate, pkId, pointer, row, timeData.getTime());
        return request(service.searchVideos(params), RecMovie.class);
    }

    /** The movies of the sources whose name matches; see {@link #loadVodList}. */
    public static Observable searchByKeyword(TimeData timeData, String[] sources, String keyword, int pkId,
                                             int pointer, int row) {
        return loadVodList(timeData, sources, keyword, pkId, pointer, row);
    }

    private static <T> void deliver(Observable<Response<Parent>> request, Class<T> type, Observer observer) {
        request(request, type).subscribe(observer);
    }

    /** The reply mapped to type: on an io thread, up to 5 retries, delivered on the main thread. */
    private static <T> Observable<T> request(Observable<Response<Parent>> request, Class<T> type) {
        return request.retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<T>(type) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected interface VodService {
        @FormUrlEncoded
        @POST("v201/Package/GetPackage")
        Observable<Response<Parent>> getPackage(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getVideoInfo")
        Observable<Response<Parent>> getVideoInfo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getSearchVar")
        Observable<Response<Parent>> searchVideos(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getFilter")
        Observable<Response<Parent>> getFilter(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getGatherNameList")
        Observable<Response<Parent>> getGatherNames(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("v210/Video/getVideoList")
        Observable<Response<Parent>> getVideoList(@FieldMap Map<String, String> params);
    }
}
