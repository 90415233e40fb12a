/*
 * Connects the login screen to ApiClient: each TimeApi method starts one ApiClient request with an
 * anonymous NetworkObserver whose onNext casts the result to the expected bean and whose onSuccess
 * passes it to one LoginView method, dropped unless view.isActive() is true. Failures take one
 * path, forwardError to processError, which reports to the same view. The boolean preference
 * "LocalTime" is shared state: verifyLocalTime writes it after comparing clocks and requestTime
 * reads it to pick the local clock or the server. Every request method except requestTime and
 * verifyLocalTime takes a TimeData, such as the one requestTime hands its listener.
 */
package app.timesync;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkResponseManager;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.huishi.auxc.assist.helperSharedPreferences;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Presenter implementing {@link TimeApi}.
 *
 * <p>This presenter:
 * <ul>
 *   <li>Delegates API calls to {@link com.pelsatro.goddess.NetworkResponse.ApiClient}</li>
 *   <li>Notifies {@link LoginView} on results</li>
 *   <li>Handles error codes</li>
 * </ul>
 */
public class LoginPresenter implements TimeApi {

    /**
     * Set once in the constructor and never null; every callback consults it through isActive()
     * before touching the UI.
     */
    private final LoginView view;

    public LoginPresenter(LoginView baseView) {
        // Guava's checkNotNull throws a NullPointerException carrying the given message when
        // baseView is null, so a presenter never exists without a view.
        view = Preconditions.checkNotNull(baseView, "loadView null");

        // Hands this presenter to the view through ResultCallback.onResult; the field is already
        // assigned, so a view that calls back into the presenter from onResult finds it ready.
        baseView.onResult(this);
    }

    @Override
    public void fetchPush(time.TimeData time) {
        // Asks ApiClient for push data with the given TimeData; the PushBean answer ends in
        // view.showPush.
        com.pelsatro.goddess.NetworkResponse.ApiClient.getPush(time, new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {

                forwardError(LoginPresenter.this, error);
            }

            public void onSuccess(com.pelsatro.goddess.live.bean.PushBean bean) {
                // Responses can arrive after the screen has gone away; returning here keeps
                // results off an inactive view, and the same guard appears in each success
                // callback below.
                if (!view.isActive()) {
                    return;
                }
                view.showPush(bean);
            }

            @Override
            public void onNext(Object o) {
                // The observer delivers untyped objects, so this cast throws ClassCastException if
                // the response is not a PushBean; each onNext below casts to its own bean the same
                // way.
                onSuccess((PushBean) o);
            }
        });

    }

    @Override
    public void requestTime(final app.timesync.TimeListener listener) {

            // The flag holds what the last verifyLocalTime run decided; unlike BaseTimeProvider,
            // this version also logs each branch and checks that the view is active before
            // answering.
            if (helperSharedPreferences.getBoolean("LocalTime", TVApplication.getInstance())) {
                util.Logger.log("取本地时间：");
                time.TimeData timeData = new time.TimeData();
                // Integer division drops the milliseconds, so 1234567 ms gives the string "1234";
                // the code 2000 is fixed for local times.
                timeData.setTime(System.currentTimeMillis() / 1000 + "");
                timeData.setCode(2000);
                listener.onTime(timeData);
            } else {

                // On this path the listener hears nothing when the request fails, since
                // handleError only logs and reports through processError, nor when the view has
                // become inactive.
                com.pelsatro.goddess.NetworkResponse.ApiClient.getServerTime(new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
                    @Override public void handleError(ApiResponse.ErrorInfo error) {
                        util.Logger.log("时间错了吗222？？？？？？？？？？？？？？？？？");
                        forwardError(LoginPresenter.this,error);
                    }

                    public void onSuccess(time.TimeData result) {
                        if (!view.isActive()) {
                            return;
                        }
                        util.Logger.log("取服务器时间："+result);
                        listener.onTime(result);
                    }

                    @Override public void onNext(Object o) {
                        onSuccess((time.TimeData) o);
                    }

                    @Override public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }
                });
            }

    }

    public void onClose() {
        util.Logger.log("关闭Login"+ view.isActive());
        // Pending requests in NetworkResponseManager are cancelled only once the view reports
        // itself inactive; while it is still active they keep running and their results still
        // reach it.
        if (!view.isActive()){
            NetworkResponseManager.getInstance().cancelAll();
        }

    }



    @Override
    public void requestDatas(time.TimeData time, String kz, String verifyCode, String hashVal) {
        // Sends the three strings to ApiClient.bindDevice and shows the Datas answer through
        // showDatas; checkUpdate uses the same ApiClient call but a different view method.
        com.pelsatro.goddess.NetworkResponse.ApiClient.bindDevice(time, kz, verifyCode, hashVal,new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {

                forwardError(LoginPresenter.this, error);
            }

            public void onSuccess(com.pelsatro.goddess.live.bean.Datas datas) {
                if (!view.isActive()) {
                    return;
                }
                view.showDatas(datas);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((Datas) o);
            }
        });
    }

    @Override
    public void requestParent(time.TimeData time, String kz, String verifyCode, String hashVal) {
        // Uses ApiClient.login and shows the Parent answer via showParent; fetchParentList sends
        // the same arguments to loginQr and reports to showParentList instead.
        com.pelsatro.goddess.NetworkResponse.ApiClient.login(time,kz, verifyCode,hashVal, new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {

                forwardError(LoginPresenter.this, error);
            }

            public void onSuccess(Parent datas) {
                if (!view.isActive()) {
                    return;
                }
                view.showParent(datas);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((Parent) o);
            }

            @Override public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
            }
        });
    }

    @Override
    public void queryVersion(time.TimeData time) {
        // Takes only the TimeData; the Datas answer goes to onCheckVersionResult, the same view
        // method checkUpdate uses.
        com.pelsatro.goddess.NetworkResponse.ApiClient.getDatas(time, new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override public void handleError(ApiResponse.ErrorInfo error) {
                forwardError(LoginPresenter.this,error);
            }

            public void onSuccess(com.pelsatro.goddess.live.bean.Datas datas) {
                if (!view.isActive()) {
                    return;
                }
                view.onCheckVersionResult(datas);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((Datas) o);
            }
        });
    }

    @Override
    public void login(time.TimeData time, String kz, String verifyCode) {

        // Calls ApiClient.register, logs the returned user ID and passes the User to showUser.
        com.pelsatro.goddess.NetworkResponse.ApiClient.register(time,kz,verifyCode, new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
          @Override public void handleError(ApiResponse.ErrorInfo error) {
            forwardError(LoginPresenter.this, error);
          }

          public void onSuccess(User result) {
            if (!view.isActive()) {
              return;
            }
            util.Logger.log(result.getUserID());
            view.showUser(result);
          }

          @Override public void onNext(Object o) {
            onSuccess((User) o);
          }
        });
    }

    @Override
    public void activate(time.TimeData time, String kz, String verifyCode, String hashVal, String fcmToken) {
        // Four strings go to activateCode and the ActivateBean answer reaches showActivate, while
        // bindDevice sends a longer argument list to activateCodeDetailed and uses showBindResult.
        com.pelsatro.goddess.NetworkResponse.ApiClient.activateCode(time, kz, verifyCode, hashVal, fcmToken,new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {

                forwardError(LoginPresenter.this, error);
            }

            public void onSuccess(com.pelsatro.goddess.live.bean.ActivateBean datas) {
                if (!view.isActive()) {
                    return;
                }
                view.showActivate(datas);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((ActivateBean) o);
            }
        });
    }

    @Override
    public void fetchParent(time.TimeData time, String qr, String hashVal) {
        // Sends the QR string and hash to bindDeviceAlt; the Parent answer goes to showParentInfo.
        com.pelsatro.goddess.NetworkResponse.ApiClient.bindDeviceAlt(time,qr, hashVal, new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {

                forwardError(LoginPresenter.this,error);
            }

            public void onSuccess(Parent bean) {
                if (!view.isActive()) {
                    return;
                }
                view.showParentInfo(bean);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((Parent) o);
            }
        });
    }

    @Override
    public void confirmAgreement(time.TimeData time, Datas al, String verifyCode) {
        // Token and agreed value are read out of the passed Datas before the request starts, so a
        // null al throws NullPointerException here rather than in a callback.
        com.pelsatro.goddess.NetworkResponse.ApiClient.keyAgree(time,al.getToken(),al.getAgreed(),verifyCode,new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override public void handleError(ApiResponse.ErrorInfo error) {
                forwardError(LoginPresenter.this,error);
            }
            public void onSuccess(com.pelsatro.goddess.live.bean.Datas datas) {
                if (!view.isActive()) {
                    return;
                }
                view.showAgreement(datas);
            }
            @Override public void onNext(Object o) {
                onSuccess((Datas) o);
            }
        });
    }

    @Override
    public void checkUpdate(time.TimeData time, String kz, String verifyCode, String hashVal) {
        // Same request as requestDatas, ApiClient.bindDevice with the same four values, but the
        // Datas answer is routed to onCheckVersionResult.
        com.pelsatro.goddess.NetworkResponse.ApiClient.bindDevice(time, kz, verifyCode,hashVal, new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {

                forwardError(LoginPresenter.this,error);
            }
            public void onSuccess(com.pelsatro.goddess.live.bean.Datas datas) {
                if (!view.isActive()) {
                    return;
                }
                view.onCheckVersionResult(datas);
            }
            @Override
            public void onNext(Object o) {
                onSuccess((Datas) o);
            }
        });
    }

    @Override
    public void updateAgreement(time.TimeData time, Datas al, String qr, String verifyCode) {
        // Like confirmAgreement, but through keyAgreeQr with the extra qr string; the answer
        // reaches onAgreementUpdated.
        com.pelsatro.goddess.NetworkResponse.ApiClient.keyAgreeQr(time, al.getToken(), al.getAgreed(), qr, verifyCode, new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override public void handleError(ApiResponse.ErrorInfo error) {
                forwardError(LoginPresenter.this,error);
            }
            public void onSuccess(com.pelsatro.goddess.live.bean.Datas datas) {
                if (!view.isActive()) {
                    return;
                }
              view.onAgreementUpdated(datas);
            }
            @Override public void onNext(Object o) {
                onSuccess((Datas) o);
            }
        });
    }

    @Override
    public void bindDevice(time.TimeData time, String kz, String verifyCode, String hashVal, String fcmToken, String qr, String pNo) {
        // Passes all seven values in the order received to activateCodeDetailed; the ActivateBean
        // answer goes to showBindResult.
        com.pelsatro.goddess.NetworkResponse.ApiClient.activateCodeDetailed(time,kz,verifyCode,hashVal,fcmToken,qr,pNo,new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {

                forwardError(LoginPresenter.this,error);
            }
            public void onSuccess(com.pelsatro.goddess.live.bean.ActivateBean bind) {
                if (!view.isActive()) {
                    return;
                }
                view.showBindResult(bind);
            }
            @Override
            public void onNext(Object o) {
                onSuccess((ActivateBean) o);
            }
        });


    }

    @Override
    public void syncUser(time.TimeData time, String hashVal, String pNo, JsonArray accounts, boolean addTrack) {
        // The JsonArray and the addTrack flag go straight to ApiClient.activateDevice; the
        // ActivateUser answer reaches showSyncUser.
        com.pelsatro.goddess.NetworkResponse.ApiClient.activateDevice(time, hashVal, pNo, accounts, addTrack, new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {

                forwardError(LoginPresenter.this,error);
            }
            public void onSuccess(com.pelsatro.goddess.live.bean.ActivateUser datas) {
                if (!view.isActive()) {
                    return;
                }

                view.showSyncUser(datas);
            }
            @Override
            public void onNext(Object o) {
                onSuccess((ActivateUser) o);
            }
        });
    }

    @Override
    public void fetchAboutUs(time.TimeData time, String hashVal) {
        // Fetches through ApiClient.getConfig with the hash; the AboutUs answer goes to
        // showAboutUs.
        com.pelsatro.goddess.NetworkResponse.ApiClient.getConfig(time, hashVal, new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {

                forwardError(LoginPresenter.this,error);
            }

            public void onSuccess(com.pelsatro.goddess.live.bean.AboutUs bean) {
                if (!view.isActive()) {
                    return;
                }
                view.showAboutUs(bean);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((AboutUs) o);
            }
        });

    }

    @Override
    public void fetchParentList(time.TimeData time, String kz, String verifyCode, String hashVal) {
        com.pelsatro.goddess.NetworkResponse.ApiClient.loginQr(time,kz, verifyCode,hashVal, new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {

                forwardError(LoginPresenter.this,error);
            }

            public void onSuccess(Parent datas) {
                if (!view.isActive()) {
                    return;
                }
                view.showParentList(datas);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((Parent) o);
            }

            @Override public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
            }
        });
    }

    //验证时间是否对？
    @Override
    public void verifyLocalTime() {
        // Clearing the flag before asking makes requestTime use the server while this check is
        // pending, and the flag stays false if the request fails, since handleError only logs.
        helperSharedPreferences.put("LocalTime", false, TVApplication.getInstance());
        com.pelsatro.goddess.NetworkResponse.ApiClient.getServerTime(new com.pelsatro.goddess.NetworkResponse.NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                util.Logger.log("时间错了吗？？？？？？？？？？？？？？？？？");
            }

            public void onSuccess(time.TimeData bean) {
                util.Logger.log("时间错了吗？？？？？？？？？？？？？？？？？"+bean.getTime());
                // Local clock in whole seconds, the same unit requestTime produces, so the two
                // sides compare directly.
                long time = System.currentTimeMillis() / 1000;
                if (bean.getTime() != null) {
                    // Positive when the local clock is ahead; Long.valueOf throws
                    // NumberFormatException for a non-numeric time string, which leaves the flag
                    // false.
                    long time1 = time - Long.valueOf(bean.getTime());
                    util.Logger.log("时间："+time1+",服务器:"+bean.getTime());
                    // The allowed skew is 60 seconds either way, bounds included: local 1000 and
                    // server 1030 give -30, so local time is used; local 1100 and server 1030 give
                    // 70, so the server is used; exactly 60 or -60 still counts as close enough.
                    if (time1>60){
                        helperSharedPreferences.put("LocalTime", false, TVApplication.getInstance());
                    }else if (time1<-60){
                        helperSharedPreferences.put("LocalTime", false, TVApplication.getInstance());
                    }else {
                        helperSharedPreferences.put("LocalTime", true, TVApplication.getInstance());
                    }

                } else {
                    // With no server time to compare against, the local clock is accepted.
                    helperSharedPreferences.put("LocalTime", true, TVApplication.getInstance());
                }

            }

            @Override
            public void onNext(Object o) {
                onSuccess((time.TimeData) o);
            }

            @Override public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
            }
        });
    }

    /**
     * Reports a failure only while the view is active; for example, code 503 with message "x"
     * shows "503,x", then a fixed connection-failure message, then calls onConnectError(503).
     */
    private void processError(ApiResponse.ErrorInfo errorInfo) {
        int code = errorInfo.code;

        if (view.isActive()){
            util.Logger.log("====状态码===="+code);
            view.showError(code+","+errorInfo.message);
            // Code 100 also calls AppConfig.createDefaultConfig, after the message has been shown.
            if (code==100){
                config.AppConfig.createDefaultConfig();
            }
            // These six HTTP statuses count as connection failures; any other code gets only the
            // first message.
            if (code==403||code==404||code==500||code==502||code==504||code==503){
                view.showError(code+":连接失败，正在更新信息...");
                view.onConnectError(code);
            }

        }



    }

    /**
     * Static entry used by each anonymous observer; it hands the error to the presenter's private
     * processError.
     */
    private static void forwardError(LoginPresenter presenter, ApiResponse.ErrorInfo error) {
        presenter.processError(error);
    }

    /**
     * Package-level access to the view this presenter reports to.
     */
    static LoginView getView(LoginPresenter presenter) {
        return presenter.view;
    }

}
