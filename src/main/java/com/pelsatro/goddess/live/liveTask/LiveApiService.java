/*
 * Declares the Retrofit endpoints of the live service and wraps them in RxJava pipelines. Each
 * pipeline retries through RetryPolicy(5), does its network work on the io scheduler and delivers
 * on the Android main thread. Request parameters come from the builders in the request package,
 * and each builder takes a server time. subscribeEpg fetches that time from the server itself,
 * while the other methods take it from the caller. Four methods return an Observable that sends
 * nothing until it is subscribed. subscribeEpg and subscribeGroupBean subscribe the given observer
 * at once. Responses become beans through ServerResultFunctionX or ResponseParser, with an empty
 * anonymous subclass for each bean class.
 */
package com.pelsatro.goddess.live.liveTask;

import com.pelsatro.goddess.NetworkResponse.RetrofitFactory;
import com.pelsatro.goddess.NetworkResponse.RetryPolicy;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.ChannelInfo;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.Parent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import auth.RequestParams;
import app.auth.ResponseParser;

import replay.BackDataResult;

import request.EpgParams;
import request.LiveInfoParams;
import request.PackageParams;
import request.ReplayParams;

import time.TimeData;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public abstract class LiveApiService extends RetrofitFactory {

    /**
     * One shared proxy, created from RetrofitFactory's Retrofit instance when this class is first
     * initialised; every static method sends its request through it.
     */
    protected static final LiveRetrofitService api = RetrofitFactory.getRetrofit().create(LiveRetrofitService.class);

    /**
     * Chains two requests: the server time arrives first, and its value together with index builds
     * the GetEpg parameters. Because retryWhen sits before flatMap, RetryPolicy wraps only the
     * time request and not the EPG request.
     */
    public static void subscribeEpg(int index, int network, Observer<EpgBean> observer) {
        api.fetchServerTime()
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<TimeData, Observable<Response<Parent>>>() {
                    @Override
                    public Observable apply(TimeData initialTime) {
                        Map<String, String> params = EpgParams.buildLinkEpg(index, initialTime.getTime());
                        return api.fetchLinkEpg(params);
                    }
                })
                .map(new Function<Response<Parent>, EpgBean>() {
                    @Override
                    public EpgBean apply(Response<Parent> resultResp) throws Exception {
                        // The parsed result's getData is cast to EpgBean, so a payload of another
                        // type throws ClassCastException inside map, and RxJava delivers it to the
                        // observer's onError.
                        ResponseParser responseParser = new ResponseParser(EpgBean.class) {
                        };
                        return (EpgBean) responseParser.parseResponse(resultResp.body()).getData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Paths are relative to the base URL of the Retrofit instance. The form POSTs send the
     * parameter map as url-encoded fields and return the whole Response so the parsers can read
     * its body.
     */
    private interface LiveRetrofitService {
        /**
         * 获取直播列表
         */
        @FormUrlEncoded
        @POST("v201/Package/GetPackage")
        @Headers("Cache-Control: public,max-age=0")
        Observable<Response<Parent>> fetchPackage(@FieldMap Map<String, String> params);

        /**
         * 获取服务器当前时间
         */
        @GET("v100/com/GetTime")
        Observable<TimeData> fetchServerTime();

        /**
         * 获取直播源信息
         */
        @FormUrlEncoded
        @POST("v210/live/info")
        Observable<Response<Parent>> fetchLiveInfo(@FieldMap Map<String, String> params);

        /**
         * 获取所有频道Epg
         */
        @FormUrlEncoded
        @POST("v100/link/GetEpg")
        Observable<Response<Parent>> fetchLinkEpg(@FieldMap Map<String, String> params);


        /**
         * 获取节目列表EPG
         */
        @FormUrlEncoded
        @POST("v210/live/epg")
        Observable<Response<Parent>> fetchLiveEpg(@FieldMap Map<String, String> params);

        /**
         * 获取回放列表
         */
        @FormUrlEncoded
        @POST("v210/live/replay2")
        Observable<Response<Parent>> fetchLiveReplay(@FieldMap Map<String, String> params);
    }


    /**
     * The parameter map is built when this method is called, not at subscription, so every retry
     * resends the same map and the same time value.
     */
    public static Observable fetchGroups(TimeData initialTime, int delay) {
        Map<String, String> params = PackageParams.build(delay, initialTime.getTime());
        return api.fetchPackage(params)
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(ConchGroup.class) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows the same pipeline as fetchGroups, built by EpgParams.buildLiveEpg and mapped into
     * Epg.
     */
    public static Observable fetchEpgList(TimeData initialTime, int delay, int source) {
        Map<String, String> params = EpgParams.buildLiveEpg(delay, source, initialTime.getTime());
        return api.fetchLiveEpg(params)
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(Epg.class) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the same package request as fetchGroups, but the map first passes through
     * RequestParams and the result maps into GroudBean.
     */
    public static void subscribeGroupBean(TimeData initialTime, int delay, Observer<GroudBean> observer) {
        Map<String, String> params = PackageParams.build(delay, initialTime.getTime());
        RequestParams requestParams = new RequestParams(params);
        api.fetchPackage(requestParams.getParams())
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(GroudBean.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Fetches channel information for a source and maps it into ChannelInfo.
     */
    public static Observable fetchChannels(TimeData initialTime, int delay, int source) {
        Map<String, String> params = LiveInfoParams.build(delay, source, initialTime.getTime());
        return api.fetchLiveInfo(params)
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(ChannelInfo.class) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the replay list for a source and maps it into BackDataResult.
     */
    public static Observable fetchReplays(TimeData initialTime, int delay, int source) {
        Map<String, String> params = ReplayParams.build(delay, source, initialTime.getTime());
        return api.fetchLiveReplay(params)
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(BackDataResult.class) {
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

}
