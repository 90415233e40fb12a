package com.pelsatro.goddess.publics.login;

import com.pelsatro.goddess.NetworkResponse.ApiClient;
import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.ActivateBean;
import com.pelsatro.goddess.live.bean.ActivateUser;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;

import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.session.ApiSession;
import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.huishi.auxc.assist.helperSharedPreferences;

import time.TimeData;
import util.CryptoUtil;
import util.Logger;

/**
 * Presenter of the launcher: sends the login chain's requests through {@link ApiClient} and hands
 * each result to the {@link LoginView}. Every request is signed with the server time, which
 * {@link #execute} fetches first and passes on as an {@link ApiSession}.
 * Results that arrive after the view became inactive are dropped; a failed request reaches the
 * view as a null result after its error text.
 */
public class LoginPresenter {

    private final LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = Preconditions.checkNotNull(view, "loginView null");
        view.setPresenter(this);
    }

    /** Loads the app configuration (About Us) and passes it to the view. */
    public void init() {
        execute(new PresenterCallback() {
            @Override
            public void onSession(ApiSession session) {
                String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
                ApiClient.getConfig(session.getTimeData(), token, new ResultObserver() {
                    @Override
                    void deliver(Object result) {
                        AboutUs aboutUs = (AboutUs) result;
                        if (aboutUs != null) {
                            TVApplication.setAboutUs(aboutUs);
                        }
                        view.onAboutUsResult(aboutUs);
                    }
                });
            }
        });
    }

    /** Fetches the server time and runs the callback with it on the main thread. */
    public void execute(final PresenterCallback callback) {
        ApiClient.getServerTime(new NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                if (view.isActive()) {
                    view.showError(errorInfo.code + "," + errorInfo.message);
                }
            }

            @Override
            public void onNext(Object o) {
                if (!view.isActive()) {
                    return;
                }
                callback.onSession(new ApiSession((TimeData) o));
            }
        });
    }

    /** Version check of the app (v100/core/CheckVer) with the app's own id, public key and version. */
    public void checkVersion(ApiSession session, String appId, String rsaPublicKey, String appVersion) {
        ApiClient.bindDevice(session.getTimeData(), appId, rsaPublicKey, appVersion, new ResultObserver() {
            @Override
            void deliver(Object result) {
                view.onCheckVersionResult((Datas) result);
            }
        });
    }

    /** Version check with the configured app id: the first step of the device's activation. */
    public void activate(ApiSession session) {
        ApiClient.getDatas(session.getTimeData(), new ResultObserver() {
            @Override
            void deliver(Object result) {
                view.onCheckVersionResult((Datas) result);
            }
        });
    }

    /** Key agreement (v100/core/KeyAgree) with the token and agreement string of the version check. */
    public void sendRsaKey(ApiSession session, Datas datas, String rsaPublicKey) {
        ApiClient.keyAgree(session.getTimeData(), datas.getToken(), datas.getAgreed(), rsaPublicKey, new ResultObserver() {
            @Override
            void deliver(Object result) {
                view.onRsaKeyResult((Datas) result);
            }
        });
    }

    /**
     * Asks whether this device may log in: a login with the account last saved on the device
     * (empty when there is none). The server answers with the login codes the view handles.
     */
    public void loginStatus(ApiSession session, String token) {
        User user = UserManager.getUser();
        if (user == null) {
            user = UserManager.getLastUser();
        }
        String userId = user != null && user.getUserID() != null ? user.getUserID() : "";
        String password = user != null && user.getPassword() != null ? user.getPassword() : "";
        loginWithCredentials(session, token, userId, password);
    }

    /** Login with account and password (v100/User/Login). */
    public void loginWithCredentials(ApiSession session, String token, String userId, String password) {
        ApiClient.login(session.getTimeData(), token, userId, password, new ResultObserver() {
            @Override
            void deliver(Object result) {
                view.handleLoginResult((Parent) result);
            }
        });
    }

    /** Binds this device to the account the server named (v100/User/BindDevice). */
    public void loginWithUserId(ApiSession session, String userId, String token) {
        ApiClient.bindDeviceAlt(session.getTimeData(), userId, token, new ResultObserver() {
            @Override
            void deliver(Object result) {
                view.onBindResult((Parent) result);
            }
        });
    }

    /** Registers a new account with the captcha (v100/User/Reg). */
    public void registerWithCode(ApiSession session, String token, String verifyCode) {
        ApiClient.register(session.getTimeData(), token, verifyCode, new ResultObserver() {
            @Override
            void deliver(Object result) {
                view.onRegisterResult((User) result);
            }
        });
    }

    /** Activates the device for an account with a code (v100/User/Activate); the password goes as its MD5, as the builder takes it. */
    public void loginWithCode(ApiSession session, String token, String userId, String password, String verifyCode) {
        ApiClient.activateCode(session.getTimeData(), token, userId, CryptoUtil.md5(password), verifyCode, new ResultObserver() {
            @Override
            void deliver(Object result) {
                view.onActivateResult((ActivateBean) result);
            }
        });
    }

    /**
     * Activates the device with the captcha and the installed packages
     * (v200/User/MActivate when mixed, else ZActivate).
     */
    public void activateWithCode(ApiSession session, String token, String verifyCode, JsonArray apkInfos, boolean mixed) {
        ApiClient.activateDevice(session.getTimeData(), token, verifyCode, apkInfos, mixed, new ResultObserver() {
            @Override
            void deliver(Object result) {
                view.onActivateUserResult((ActivateUser) result);
            }
        });
    }

    /** Reads the push list that ends the login (v100/User/Push). */
    public void finishLogin(ApiSession session) {
        ApiClient.getPush(session.getTimeData(), new ResultObserver() {
            @Override
            void deliver(Object result) {
                view.onPushResult((PushBean) result);
            }
        });
    }

    /**
     * Delivers one result to the view while it is active. An error is shown as "code,message"
     * and then delivered as a null result.
     */
    private abstract class ResultObserver extends NetworkObserver {

        abstract void deliver(Object result);

        @Override
        public void handleError(ApiResponse.ErrorInfo errorInfo) {
            Logger.debug("login request failed: " + errorInfo.code + "," + errorInfo.message);
            if (!view.isActive()) {
                return;
            }
            view.showError(errorInfo.code + "," + errorInfo.message);
            deliver(null);
        }

        @Override
        public void onNext(Object o) {
            if (!view.isActive()) {
                return;
            }
            deliver(o);
        }
    }
}
