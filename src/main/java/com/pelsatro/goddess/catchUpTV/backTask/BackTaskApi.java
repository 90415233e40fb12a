/*
 * Makes the catch-up network calls through one BackService built from RetrofitFactory's Retrofit
 * instance. Each static method builds form parameters, wraps them in RequestParams and posts them.
 * The stream retries per RetryPolicy(5), runs the request on the io scheduler and maps the Parent
 * response to a typed result with ServerResultFunctionX. It then delivers the result to the
 * caller's Observer on the Android main thread.
 */
package com.pelsatro.goddess.catchUpTV.backTask;

import com.pelsatro.goddess.NetworkResponse.RetrofitFactory;
import com.pelsatro.goddess.NetworkResponse.RetryPolicy;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.Parent;

import time.TimeData;

import replay.BackDataResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import auth.RequestParams;

import params.BackParamBuilder;
import request.PackageParams;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public abstract class BackTaskApi extends RetrofitFactory {


    protected static final BackService service = RetrofitFactory.getRetrofit().create(BackService.class);

    //回看（分页）
    public static void fetchBackPage(TimeData timeData, int groupID, int page, Observer observer) {
        // Paged variant: the page number goes into the parameters along with the group id and the
        // time taken from timeData.
        RequestParams builder = new RequestParams(BackParamBuilder.build(groupID, page, timeData.getTime()));
        service.getBack(builder.getParams())
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<BackDataResult>(BackDataResult.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    //回看
    public static void fetchBack(TimeData timeData, int groupID, Observer observer) {
        // Calls the same endpoint as fetchBackPage, with -1 passed where the page number would go.
        RequestParams builder = new RequestParams(BackParamBuilder.build(groupID, -1, timeData.getTime()));
        service.getBack(builder.getParams())
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<BackDataResult>(BackDataResult.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    //获取三级节目数据Group
    public static void fetchConchGroup(TimeData timeData, int groupID, Observer observer) {
        // Uses PackageParams and the GetPackage endpoint instead of BackParamBuilder and Back/Get,
        // and maps the result to ConchGroup instead of BackDataResult.
        RequestParams builder = new RequestParams(PackageParams.build(groupID, timeData.getTime()));
        service.getPackage(builder.getParams())
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<ConchGroup>(ConchGroup.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Both endpoints are form-encoded POSTs whose fields come from the given map. Each returns the
     * raw Response wrapping Parent, which ServerResultFunctionX unpacks.
     */
    private interface BackService {
        @FormUrlEncoded
        @POST("v201/Back/Get")
        Observable<Response<Parent>> getBack(@FieldMap Map<String, String> mapHashMap);

        @FormUrlEncoded
        //获取三级节目数据
        @POST("v201/Package/GetPackage")
        Observable<Response<Parent>> getPackage(@FieldMap Map<String, String> mapHashMap);

    }

}
