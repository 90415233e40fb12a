package com.pelsatro.goddess.publics.servers;

import com.pelsatro.goddess.NetworkResponse.ApiClient;
import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;

/**
 * The logged-in user's packages (v200/User/GetUserDatas): the copy the application holds, and a
 * fresh load from the server that replaces it and goes to the callback. A failed load reaches the
 * callback as null.
 */
public class UserManager {

    /** Receives the loaded user data. */
    public interface UserCallback {
        default void onUserLoaded(UserBean userBean) {
            onUser(userBean);
        }

        /** The name other screens implement. */
        default void onUser(UserBean userBean) {
            onResult(userBean);
        }

        default void onResult(UserBean userBean) {
        }
    }

    private static UserManager instance;

    private UserCallback callback;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /** The user data the application holds, or null before the first load. */
    public UserBean getUser() {
        return TVApplication.getUserBean();
    }

    public UserBean getUserBean() {
        return getUser();
    }

    public UserBean getCurrentUser() {
        return getUser();
    }

    public UserBean getCachedUser() {
        return getUser();
    }

    /** Drops the user data the application holds (after a logout). */
    public void clear() {
        TVApplication.setUserBean(null);
    }

    public UserManager setCallback(UserCallback callback) {
        this.callback = callback;
        return this;
    }

    public UserManager setUserCallback(UserCallback callback) {
        return setCallback(callback);
    }

    /** The callback for the next load; {@code start()} runs it. */
    public UserManager fetchUser(UserCallback callback) {
        return setCallback(callback);
    }

    public UserManager addCallback(UserCallback callback) {
        return setCallback(callback);
    }

    /** Loads the user data from the server, signed with the server time. */
    public void execute() {
        ApiClient.getUserInfoSynced(new NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                deliver(null);
            }

            @Override
            public void onNext(Object o) {
                UserBean userBean = (UserBean) o;
                TVApplication.setUserBean(userBean);
                deliver(userBean);
            }
        });
    }

    public void requestUser() {
        execute();
    }

    public void loadUser() {
        execute();
    }

    public void refresh() {
        execute();
    }

    /** Loads the user data; it goes to this callback. */
    public void refreshUser(UserCallback callback) {
        setCallback(callback);
        execute();
    }

    public void load() {
        execute();
    }

    public void start() {
        execute();
    }

    private void deliver(UserBean userBean) {
        if (callback != null) {
            callback.onUserLoaded(userBean);
        }
    }
}
