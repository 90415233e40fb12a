package com.pelsatro.goddess.vod.vodTask;

import com.pelsatro.goddess.NetworkResponse.RetrofitFactory;
import com.pelsatro.goddess.NetworkResponse.RetryPolicy;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.vod.model.MovieInfo;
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
 * of the catalogue ({@code v210/Video/getSearchVar}, mapped to {@link RecMovie}). Requests
 * run on an io thread, retry up to 5 times, and deliver on the main thread.
 */
public abstract class MovieTaskHelper extends RetrofitFactory {

    protected static final VodService service = RetrofitFactory.getRetrofit().create(VodService.class);

    /** The groups of the VOD package comboId, signed with the server time. */
    public static void fetchVodGroup(TimeData timeData, int comboId, Observer observer) {
        Map<String, String> params = PackageParams.build(comboId, timeData.getTime());
        service.getPackage(new RequestParams(params).getParams())
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<VodGroup>(VodGroup.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /** The details (names, people, episodes) of the video movieID. */
    public static Observable loadVodDetail(TimeData timeData, String movieID) {
        Map<String, String> params = MovieInfoMap.getMovieInfoMap(movieID, timeData.getTime());
        return service.getVideoInfo(params)
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<MovieInfo>(MovieInfo.class) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The movies of the sources (vs_ids) whose name matches the search text, in package mType,
     * from position pointer, row entries.
     */
    public static Observable loadVodList(TimeData timeData, String[] source, String category, int mType,
                                         int pointer, int row) {
        Map<String, String> params = SearchMap.searchMap(source, category, mType, pointer, row, timeData.getTime());
        return service.searchVideos(params)
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<RecMovie>(RecMovie.class) {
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
    }
}
