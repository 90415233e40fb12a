/*
 * Wraps the app's signed form-POST endpoints in RxJava chains that callers subscribe to with their
 * own Observer. Most calls need a server timestamp: some methods take a TimeData the caller
 * already fetched, while logout, getUserInfoSynced, recharge and the unbind methods chain getTime
 * into the request with flatMap. The timestamp and the call's own fields go into a request builder
 * class, SignedRequest turns that into the form-field map, and the Retrofit ApiService posts it on
 * the io scheduler. Replies become beans through ServerResultFunctionX or an inline map, and most
 * chains deliver to the observer on the Android main thread. Login and key agreement also write
 * returned tokens into shared preferences before the observer is called.
 */
package com.pelsatro.goddess.NetworkResponse;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.servers.OutRequestParams;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonArray;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.auth.ActivateRequest;
import app.auth.ActivateWithCodeRequest;
import app.auth.BindDeviceRequest;
import app.auth.ConfigRequest;
import auth.UserDataRequest;
import app.auth.KeepAliveRequest;
import app.auth.KeyAgreeRequest;
import app.auth.LoginRequest;
import app.auth.MultiActivateRequest;
import auth.PushRequest;
import auth.RechargeRequest;
import auth.RegisterRequest;
import app.auth.ResponseParser;
import auth.SignedRequest;
import app.auth.UntieRequest;
import app.auth.VersionCheckRequest;

import util.Logger;
import time.TimeData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Every member shown is static, so the class is used through its name; extending RetrofitFactory
 * gives the static fields direct access to primaryRetrofit, secondaryRetrofit and
 * tertiaryRetrofit.
 */
public abstract class ApiClient extends RetrofitFactory {
    
    /**
     * Service for the main API, created once at class load. It is not final because refreshApi
     * replaces it, and each method reads this field when it runs, so calls started after a refresh
     * use the new instance.
     */
    protected static ApiService api = primaryRetrofit().create(ApiService.class);
    
    /**
     * UrlFetchService bound to secondaryRetrofit and used by fetchSecondary; being final, it is
     * not rebuilt by refreshApi.
     */
    protected static final UrlFetchService secondaryApi = secondaryRetrofit().create(UrlFetchService.class);
    
    /**
     * Same service type bound to tertiaryRetrofit; also final, so refreshApi leaves it as created
     * at class load.
     */
    protected static final UrlFetchService tertiaryApi = tertiaryRetrofit().create(UrlFetchService.class);

    /**
     * Fetches server time, then posts the logout with parameters signed by OutRequestParams rather
     * than SignedRequest. retryWhen sits before flatMap, so it re-subscribes only the time request
     * and not the logout post. The reply is discarded and there is no caller observer, so the
     * outcome shows only in the error log.
     */
    public static void logout(){
        api.getTime()
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<TimeData, ObservableSource<Response<Parent>>>() {
                    @Override
                    public ObservableSource<Response<Parent>> apply(TimeData timeData) throws Throwable {
                        return api.logout(OutRequestParams.buildSignedParams(timeData.getTimestamp()));
                    }
                }).subscribe(new Consumer<Response<Parent>>() {
                    @Override
                    public void accept(Response<Parent> response) {
                    }
                }, new Consumer<Throwable>() {
                    // Supplying an error consumer keeps a failure from reaching RxJava's global
                    // error handler as an unhandled error.
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error("logout: " + throwable);
                    }
                });
    }

    /**
     * isAuth chooses the endpoint: true posts to v200/User/MActivate and false to
     * v200/User/ZActivate. Either way the reply is mapped to ActivateUser, retried under
     * RetryPolicy(5) and delivered on the main thread.
     */
    public static void activateDevice(TimeData timeData,String loginToken, String authToken, JsonArray prods,boolean isAuth, Observer<ActivateUser> dataRespObserver) {
        String times = timeData.getTimestamp();
        // Built before the branch so both endpoints receive the same fields; isAuth is also passed
        // into the parameter builder itself.
        SignedRequest signedRequest= new SignedRequest(MultiActivateRequest.buildMActivateParams(loginToken, authToken,prods, times,isAuth));

        if (isAuth){
            api.activateM(signedRequest.build()).retryWhen(new RetryPolicy(5)).subscribeOn(Schedulers.io())
                    .map(new ServerResultFunctionX<ActivateUser>(ActivateUser.class){})
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataRespObserver);
        }else {
            Logger.error("这是专用");
            api.activateZ(signedRequest.build()).retryWhen(new RetryPolicy(5)).subscribeOn(Schedulers.io())
                    .map(new ServerResultFunctionX<ActivateUser>(ActivateUser.class){})
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataRespObserver);
        }
    }

    /**
     * Retrofit interface whose paths resolve against the base URL of primaryRetrofit. Apart from
     * getTime and push, each method returns the raw Response<Parent>, so the HTTP status is still
     * available to the mapping steps that report response.code().
     */
    private interface ApiService {

        /**
         * Source of the TimeData whose timestamp the flatMap chains in this class sign their
         * requests with; the max-age=0 header asks caches to revalidate instead of serving a
         * stored time.
         */
        @GET("v100/com/GetTime")
        @Headers("Cache-Control: public,max-age=0")
        Observable<TimeData> getTime();//返回服务器时间

        /**
         * LOGOUT
         */
        @POST("v100/User/Out")
        @FormUrlEncoded
        Observable<Response<Parent>> logout(@FieldMap Map<String, String> map);

        /**
         * ACTIVATE
         *
         * @param map 这是服务器需要的参数
         */
        @POST("v100/User/Activate")
        @FormUrlEncoded
        Observable<Response<Parent>> activate(@FieldMap Map<String, String> map);

        /**
         * Selected by activateDevice when isAuth is true.
         */
        @POST("v200/User/MActivate")
        @FormUrlEncoded
        Observable<Response<Parent>> activateM(@FieldMap Map<String, String> map);

        /**
         * Selected by activateDevice when isAuth is false.
         */
        @POST("v200/User/ZActivate")
        @FormUrlEncoded
        Observable<Response<Parent>> activateZ(@FieldMap Map<String, String> map);

        /**
         * BIND_DEVICE
         */
        @POST("v100/User/BindDevice")
        @FormUrlEncoded
        Observable<Response<Parent>> bindDevice(@FieldMap Map<String, String> map);

        /**
         * UNBIND_DEVICE
         */
        @POST("v210/DeviceUntie/index")
        @FormUrlEncoded
        Observable<Response<Parent>> unbindDevice(@FieldMap Map<String, String> map);

        /**
         * CHECK_VERSION
         */
        @POST("v100/core/CheckVer")
        @FormUrlEncoded
        Observable<Response<Parent>> checkVersion(@FieldMap Map<String, String> map);
        /**
         * KEY_AGREE
         */
        @POST("v100/core/KeyAgree")
        @FormUrlEncoded
        Observable<Response<Parent>> keyAgree(@FieldMap Map<String, String> map);

        /**
         * PUSH
         */
        @POST("v100/User/Push")
        @FormUrlEncoded
        Observable<Parent> push(@FieldMap Map<String, String> map);
        /**
         * CONFIG
         */
        @POST("v100/core/GetConfig")
        @FormUrlEncoded
        Observable<Response<Parent>> getConfig(@FieldMap Map<String, String> map);

        /**
         * KEEPALIVE
         */
        @POST("v100/core/keep")
        @FormUrlEncoded
        Observable<Response<Parent>> keepAlive(@FieldMap Map<String, String> map);
        /**
         * RECHARGE
         */
        @POST("v100/User/Recharge")
        @FormUrlEncoded
        Observable<Response<Parent>> recharge(@FieldMap Map<String, String> map);
        /**
         * LOGIN
         */
        @POST("v100/User/Login")
        @Headers("Cache-Control: public,max-age=0")
        @FormUrlEncoded
        Observable<Response<Parent>> login(@FieldMap Map<String, String> map);


        /**
         * REGISTER
         */
        @POST("v100/User/Reg")
        @FormUrlEncoded
        Observable<Response<Parent>> register(@FieldMap Map<String, String> map);





        /**
         * GET_USER_INFO
         */
        @POST("v200/User/GetUserDatas")
        @FormUrlEncoded
        Observable<Response<Parent>> getUserDatas(@FieldMap Map<String, String> map);


    }


    /**
     * Raw-typed helper that adds RetryPolicy(2) and main-thread delivery to any observable. With
     * two subscribeOn calls, the one nearest the source wins, so the upstream subscribes on the io
     * scheduler; newThread only decides where that subscription is started.
     */
    public static void subscribeDefault(Observable ob, Observer observer) {
        ob.retryWhen(new RetryPolicy(2))
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Posts a version check signed with the given timestamp and maps it to Datas with the extra
     * true flag on ServerResultFunctionX. There is no retryWhen here, so a single network failure
     * goes straight to the observer's onError.
     */
    public static void getDatas(TimeData timeData, Observer<Datas> dataRespObserver) {

        String times = timeData.getTimestamp();

        SignedRequest signedRequest = new SignedRequest(VersionCheckRequest.buildCheckVerParams(times));
        api.checkVersion(signedRequest.build())
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<Datas>(Datas.class,true) {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }

    /**
     * Posts to v100/core/CheckVer, the same endpoint as getDatas, not to BindDevice. It uses the
     * keyed builder with reg, dataPass and dataTime, and also hands dataPass to
     * ServerResultFunctionX together with the true flag. Unlike getDatas, it retries under
     * RetryPolicy(5).
     */
    public static void bindDevice(TimeData timeData,String reg, String dataPass,String dataTime, Observer<Datas> dataRespObserver) {

        String times = timeData.getTimestamp();

        SignedRequest signedRequest = new SignedRequest(new VersionCheckRequest().buildCheckVerParamsWithKey(times,reg,dataPass,dataTime));
        api.checkVersion(signedRequest.build()).retryWhen(new RetryPolicy(5)).subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<Datas>(Datas.class,true,dataPass) {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }

    /**
     * Only the main service is rebuilt; secondaryApi and tertiaryApi keep the instances created at
     * class load.
     */
    public static void refreshApi() {
        // Runs before primaryRetrofit() is called again, so the service below is created after the
        // reset.
        RetrofitFactory.reset();
        api = primaryRetrofit().create(ApiService.class);
    }

    /**
     * Requests configuration for bindExtinfo and maps the reply to AboutUs, retrying under
     * RetryPolicy(5).
     */
    public static void getConfig(TimeData timeData,String bindExtinfo, Observer<AboutUs> dataRespObserver) {
        SignedRequest signedRequest = new SignedRequest(ConfigRequest.buildConfigParams(bindExtinfo,timeData.getTimestamp()));
        api.getConfig(signedRequest.build())
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<AboutUs>(AboutUs.class) {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }

    public static Observable fetchSecondary(String url) {
        // Returns a raw Observable for any URL on the secondary service; nothing is sent until the
        // caller subscribes. The io subscribeOn is nearest the source, so it decides the request
        // thread. No observeOn is added, so results arrive on that background thread.
        return secondaryApi.fetchUrl(url)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * token chooses the builder: null uses buildKeyAgreeParams, any other value uses
     * buildKeyAgreeParamsWithKey with a null timeStamp. Both branches retry under RetryPolicy(1),
     * map to Datas and store a non-null comm token under comm_token. login also writes that key,
     * so whichever of the two succeeds last decides the stored value.
     */
    public static void keyAgree(TimeData timeData,String bindRegistCode,String bindExtinfo,String token, Observer<Datas> dataRespObserver) {

        String times = timeData.getTimestamp();
        if (token==null) {
            SignedRequest request = new SignedRequest(KeyAgreeRequest.buildKeyAgreeParams(bindRegistCode, bindExtinfo, times));
            api.keyAgree(request.build())
                    .retryWhen(new RetryPolicy(1))
                    .subscribeOn(Schedulers.io())
                    .map(new ServerResultFunctionX<Datas>(Datas.class) {})
                    .doOnNext(new Consumer<Datas>() {
                        @Override
                        public void accept(Datas keyAgree) {
                            Logger.error("保存comm_token");
                            // doOnNext runs before observeOn, so the token is written on the io
                            // thread before the observer's onNext runs on the main thread; a null
                            // token leaves the stored value as it was.
                            if(keyAgree.getCommToken() != null) {
                                helperSharedPreferences.putString("comm_token", keyAgree.getCommToken(), TVApplication.getInstance());
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataRespObserver);
        } else {
            // The timeStamp argument is null here; keyAgreeQr is the variant that supplies one.
            SignedRequest request = new SignedRequest(KeyAgreeRequest.buildKeyAgreeParamsWithKey(bindRegistCode, bindExtinfo,null,times,token));
            api.keyAgree(request.build())
                    .retryWhen(new RetryPolicy(1))
                    .subscribeOn(Schedulers.io())
                    .map(new ServerResultFunctionX<Datas>(Datas.class) {})
                    .doOnNext(new Consumer<Datas>() {
                        @Override
                        public void accept(Datas keyAgree) {
                            Logger.error("保存comm_token");
                            if(keyAgree.getCommToken() != null) {
                                helperSharedPreferences.putString("comm_token", keyAgree.getCommToken(), TVApplication.getInstance());
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dataRespObserver);
        }
    }

    /**
     * QR variant of key agreement that passes both the caller's timeStamp and the server time. It
     * stores a non-null comm token under comm_tokenQR, the key loginQr also writes, so the plain
     * comm_token saved by keyAgree is left alone.
     */
    public static void keyAgreeQr(TimeData timeData,String diccode,String xtflag,String timeStamp,String token, Observer<Datas> dataRespObserver) {

        String times = timeData.getTimestamp();
        SignedRequest signedRequest = new SignedRequest(KeyAgreeRequest.buildKeyAgreeParamsWithKey(diccode, xtflag,timeStamp,times,token));
        api.keyAgree(signedRequest.build()).retryWhen(new RetryPolicy(1)).subscribeOn(Schedulers.io())
                .map( new ServerResultFunctionX<Datas>(Datas.class) {})
                .doOnNext(new Consumer<Datas>() {
                    @Override
                    public void accept(Datas keyAgree) {
                        Logger.error("保存comm_token");
                        if(keyAgree.getCommToken() != null) {
                            helperSharedPreferences.putString("comm_tokenQR", keyAgree.getCommToken(), TVApplication.getInstance());

                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }

    /**
     * Fetches push data for the given timestamp and delivers a PushBean on the main thread after
     * RetryPolicy(5).
     */
    public static void getPush(TimeData timeData, Observer<PushBean> dataRespObserver) {
        String times = timeData.getTimestamp();
        SignedRequest signedRequest = new SignedRequest(PushRequest.buildPushParams(times));

        // The push endpoint is declared to return Parent rather than Response<Parent>, so the map
        // receives the body directly and parses it with ResponseParser instead of
        // ServerResultFunctionX.
        api.push(signedRequest.build()).retryWhen(new RetryPolicy(5)).subscribeOn(Schedulers.io())
                .map(new Function<Parent, PushBean>() {
                    @Override
                    public PushBean apply(Parent parent) throws Throwable {
                        // The cast to PushBean relies on the parser having been given
                        // PushBean.class.
                        PushBean push = (PushBean) new ResponseParser(PushBean.class){

                        }.parseResponse(parent).getData();
                        return push;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);


    }

    /**
     * 获取服务器时间
     */
    public static void getServerTime(Observer<TimeData> dataRespObserver) {
        // Goes through subscribeDefault, so among the methods here this is the only one retried
        // with RetryPolicy(2).
        subscribeDefault(api.getTime(),dataRespObserver);
    }


    /**
     * 先获取服务器时间，再获取用户信息
     */

    public static void getUserInfoSynced(Observer<UserBean> dataRespObserver) {
        // Fetches server time and then user data in one chain, so the caller needs no TimeData.
        // retryWhen sits before flatMap and re-subscribes only the time request, so a failed
        // GetUserDatas post goes straight to onError; getUserInfo instead retries the data post
        // itself.
        api.getTime()
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<TimeData, ObservableSource<Response<Parent>>>() {
                    @Override
                    public ObservableSource<Response<Parent>> apply(TimeData timeData) throws Throwable {
                        Logger.error("time="+timeData);
                        SignedRequest signedRequest= new SignedRequest(UserDataRequest.buildParams(timeData.getTimestamp()));
                        return api.getUserDatas(signedRequest.build());
                    }
                }).map(new ServerResultFunctionX<UserBean>(UserBean.class){})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }

    /**
     * Same request as getUserInfoSynced but with a caller-supplied TimeData, retrying the data
     * post under RetryPolicy(5).
     */
    public static void getUserInfo(TimeData timeData, Observer<UserBean> dataRespObserver) {
        String times = timeData.getTimestamp();
        SignedRequest signedRequest= new SignedRequest(UserDataRequest.buildParams(times));
        api.getUserDatas(signedRequest.build())
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<UserBean>(UserBean.class){})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }

    /**
     * Redeems a card number and password after fetching server time; the retry covers only the
     * time request. The map reports an analytics event from the body: code 2000 counts as success
     * and goes to trackEvent, any other code to trackEventDetail.
     */
    public static void recharge(String card_number,String card_password, Observer<Parent> dataRespObserver) {
        api.getTime()
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<TimeData, ObservableSource<Response<Parent>>>() {
                    @Override
                    public ObservableSource<Response<Parent>> apply(TimeData timeData) throws Throwable {
                        SignedRequest signedRequest= new SignedRequest(RechargeRequest.buildRechargeParams(card_number,card_password, timeData.getTimestamp()));
                        return api.recharge(signedRequest.build());
                    }
                }).map(new Function<Response, Parent>() {
                    @Override
                    public Parent apply(Response response) {
                        Parent body = (Parent) response.body();
                        if (body != null) {
                            // For example, a body with code 3001 and dataCode 12 on HTTP 200 sends
                            // trackEventDetail("3001,12", "200", ""), while code 2000 on HTTP 200
                            // sends trackEvent("2000", "200").
                            if (body.getCode() != 2000) {
                                TVApplication.getInstance().trackEventDetail(body.getCode() + "," + body.getDataCode(), response.code() + "", "");
                            } else {
                                TVApplication.getInstance().trackEvent(body.getCode() + "", response.code() + "");
                            }
                        }

                        // The body is passed on unchanged, so the observer still sees the server's
                        // code and judges success itself.
                        return body;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }


    /**
     * 发送心跳包
     */
    public static void keepAlive(TimeData timeData, Observer<Response<Parent>> dataRespObserver) {
        // Sends one heartbeat with no retry and no observeOn, so the observer receives the raw
        // Response on the io thread and must switch threads itself before touching views.
        SignedRequest signedRequest = new SignedRequest(KeepAliveRequest.buildKeepAliveParams(timeData.getTimestamp()));
        api.keepAlive(signedRequest.build())
                .subscribeOn(Schedulers.io())
                .subscribe(dataRespObserver);
    }

    /**
     *  包括登录成功保存新获取的comm_token
     *
     * @param bind_username
     * @param bind_password
     * @param bind_customdata
     * @param dataRespObserver
     */
    public static void login(TimeData timeData,String bind_username, String bind_password, String bind_customdata, Observer<Parent>dataRespObserver) {
        // The signed fields combine the credentials, custom data and server time. The retry
        // applies to the login post itself under RetryPolicy(5).
        String times = timeData.getTimestamp();
        SignedRequest signedRequest = new SignedRequest(LoginRequest.buildLoginParams(bind_username,bind_password,bind_customdata,times));
        api.login(signedRequest.build())
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) {

                        // Runs on the io thread before the observer sees the result. Every reply
                        // is parsed as Datas, but only code 2000 stores comm_str, comm_token and
                        // feature; other codes are reported through trackEventDetail with the
                        // code, dataCode and HTTP status.
                        Parent parent = (Parent)response.body();
                        Logger.error("Parent 状态：" + parent.toString());
                        // Parsing happens before the code check, so a failure reply is parsed and
                        // logged too.
                        Datas datas= (Datas) new ResponseParser(Datas.class){

                        }.parseResponse(parent).getData();
                        Logger.error("datas 状态："+datas.getCode());
                        if (parent.getCode() == 2000) {
                            Logger.error("保存新comm_token、comm_str、feature");
                            helperSharedPreferences.putString("comm_str", datas.getCommString(), TVApplication.getInstance());
                            // Stores getToken under comm_token, the same key keyAgree fills from
                            // getCommToken.
                            helperSharedPreferences.putString("comm_token", datas.getToken(), TVApplication.getInstance());
                            helperSharedPreferences.putString("feature",datas.getFeature(),TVApplication.getInstance());
                        } else {
                            TVApplication.getInstance().trackEventDetail(parent.getCode() + "," + parent.getDataCode(), response.code() + "", "");
                        }
                    }
                }).map(new Function<Response, Parent>() {
                    @Override
                    public Parent apply(Response response) {

                        // The body passes through as is, so the observer gets the Parent with its
                        // code and decides what a non-2000 reply means.
                        Parent resp = ( Parent)response.body();

                        return resp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }

    /**
     *  包括登录成功保存新获取的comm_token
     *
     * @param diccode
     * @param xtflag
     * @param timeStamp
     * @param dataRespObserver
     */
    public static void loginQr(TimeData timeData,String diccode, String xtflag, String timeStamp, Observer<Parent> dataRespObserver) {

        // Same flow as login, but with QR fields, and it stores results under comm_strQR,
        // comm_tokenQR and featureQR so the values saved by plain login stay untouched.
        String times = timeData.getTimestamp();
        SignedRequest signedRequest = new SignedRequest(LoginRequest.buildQrLoginParams(diccode,xtflag,timeStamp,times));
        api.login(signedRequest.build())
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) {
                        Parent parent = (Parent)response.body();
                        Logger.info("Parent 状态："+ parent.toString());
                        Datas data= (Datas) new ResponseParser(Datas.class){}.parseResponse(parent).getData();
                        Logger.info("datas 状态："+data.getCode());
                        if (parent.getCode() == 2000) {
                            Logger.error("保存新comm_token、comm_str、feature");
                            helperSharedPreferences.putString("comm_strQR", data.getCommString(), TVApplication.getInstance());
                            helperSharedPreferences.putString("comm_tokenQR", data.getToken(), TVApplication.getInstance());
                            helperSharedPreferences.putString("featureQR",data.getFeature(),TVApplication.getInstance());
                        } else {
                            TVApplication.getInstance().trackEventDetail(parent.getCode() + "," + parent.getDataCode(), response.code() + "", "");
                        }
                    }
                })
                .map(new Function<Response, Parent>() {
                    @Override
                    public Parent apply(Response response) {
                        Parent resp = (Parent)response.body();
                        return resp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }


    /**
     * 注册账号
     * @param bindUsername
     * @param bindPassword
     */
    public static void register(TimeData timeData,String bindUsername, String bindPassword, Observer<User> dataRespObserver) {
        // Registers an account, retries under RetryPolicy(5) and maps the reply to User.
        String times = timeData.getTimestamp();
        SignedRequest signedRequest = new SignedRequest(RegisterRequest.buildRegisterParams(bindUsername,bindPassword,times));
        api.register(signedRequest.build())
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<User>(User.class) {})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }

    /**
     * 激活
     * @param bindRegistCode
     * @param bindExtinfo
     */
    public static void activateCode(TimeData timeData,String bindRegistCode , String bindExtinfo, String fig, String flag,Observer<ActivateBean> dataRespObserver) {
        // Activates through v100/User/Activate with the registration code, extra info, fig and
        // flag, mapping the reply to ActivateBean.
        String times = timeData.getTimestamp();
        SignedRequest signedRequest = new SignedRequest(ActivateRequest.buildActivateParams(bindRegistCode,bindExtinfo,fig,flag,times));
        api.activate(signedRequest.build()).retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<ActivateBean>(ActivateBean.class){})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }
    /**
     * Posts to the same Activate endpoint as activateCode, but builds the fields with
     * ActivateWithCodeRequest, which adds brand and models.
     */
    public static void activateCodeDetailed(TimeData timeData,String bindRegistCode , String bindExtinfo, String fig, String flag, String brand, String models,Observer<ActivateBean> dataRespObserver) {
        String times = timeData.getTimestamp();
        SignedRequest signedRequest = new SignedRequest(ActivateWithCodeRequest.buildActivateWithCodeParams(bindRegistCode,bindExtinfo,fig,flag,times,brand,models));
        api.activate(signedRequest.build()).retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX<ActivateBean>(ActivateBean.class){})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataRespObserver);
    }

    /**
     * Binds with mac and utc through v100/User/BindDevice, using the same 2000 versus other-code
     * analytics split as recharge. No subscribeOn is applied, so the thread that performs the
     * request depends on the caller and on how the Retrofit call adapter is set up.
     */
    public static void bindDeviceAlt(TimeData timeData,String mac, String utc ,Observer<Parent> dataRespObserver) {
        String times = timeData.getTimestamp();
        SignedRequest signedRequest = new SignedRequest(BindDeviceRequest.buildBindDeviceParams(mac,utc,times));
        api.bindDevice(signedRequest.build()).retryWhen(new RetryPolicy(5)).
                map(new Function<Response, Parent>() {
                    @Override
                    public Parent apply(Response response) {
                        Parent body = (Parent) response.body();
                        if (body != null) {
                            if (body.getCode() != 2000) {
                                TVApplication.getInstance().trackEventDetail(body.getCode() + "," + body.getDataCode(), response.code() + "", "");
                            } else {
                                TVApplication.getInstance().trackEvent(body.getCode() + "", response.code() + "");
                            }
                        }

                        return body;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(dataRespObserver);
    }

    /**
     * 解绑
     */
    public static void unbindDevice(Observer<Parent> dataRespObserver) {

        // Builds the time-then-untie chain without subscribing; subscribeUntie starts it, which
        // lets dataRespObserver be null. The retry covers only the time request, and the map
        // applies the same analytics split as recharge.
        Observable<Parent> untie = api.getTime()
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<TimeData, ObservableSource<Response<Parent>>>() {
                    @Override
                    public ObservableSource<Response<Parent>> apply(TimeData timeData) throws Throwable {
                        SignedRequest signedRequest = new SignedRequest(UntieRequest.buildUntieParams(timeData.getTimestamp()));
                        return api.unbindDevice(signedRequest.build());
                    }
                })
                .map(new Function<Response, Parent>() {
                    @Override
                    public Parent apply(Response response) {
                        Parent body = (Parent) response.body();
                        if (body != null) {
                            if (body.getCode() != 2000) {
                                TVApplication.getInstance().trackEventDetail(body.getCode() + "," + body.getDataCode(), response.code() + "", "");
                            } else {
                                TVApplication.getInstance().trackEvent(body.getCode() + "", response.code() + "");
                            }
                        }

                        return body;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
        // Subscribing is left to subscribeUntie, so the chain above runs only once this call is
        // made.
        subscribeUntie(untie, dataRespObserver);
    }

    /**
     * 解绑
     */
    public static void unbindDeviceSecondary(Observer<Parent> dataRespObserver) {

        // Same chain as unbindDevice, but with buildQrUntieParams and extra logging of the body,
        // handed to subscribeUntie so a null observer is allowed here too.
        Observable<Parent> untie = api.getTime()
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<TimeData, ObservableSource<Response<Parent>>>() {
                    @Override
                    public ObservableSource<Response<Parent>> apply(TimeData timeData) throws Throwable {
                        SignedRequest signedRequest = new SignedRequest(UntieRequest.buildQrUntieParams(timeData.getTimestamp()));
                        return api.unbindDevice(signedRequest.build());
                    }
                })
                .map(new Function<Response, Parent>() {
                    @Override
                    public Parent apply(Response response) {
                        Parent body = (Parent) response.body();
                        Logger.error("成功："+body);
                        if (body != null) {
                            if (body.getCode() != 2000) {
                                TVApplication.getInstance().trackEventDetail(body.getCode() + "," + body.getDataCode(), response.code() + "", "");
                            } else {
                                Logger.info("解绑成功："+body);
                                TVApplication.getInstance().trackEvent(body.getCode() + "", response.code() + "");
                            }
                        }

                        return body;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
        subscribeUntie(untie, dataRespObserver);
    }

    /**
     * The callers that want no reply pass null: the untie then only logs its error.
     */
    private static void subscribeUntie(Observable<Parent> untie, Observer<Parent> dataRespObserver) {
        if (dataRespObserver != null) {
            untie.subscribe(dataRespObserver);
        } else {
            // Both consumers are given so that a failure is logged here rather than reaching
            // RxJava's global error handler; a successful reply is ignored.
            untie.subscribe(new Consumer<Parent>() {
                @Override
                public void accept(Parent parent) {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Logger.error("untie: " + throwable);
                }
            });
        }
    }


}
