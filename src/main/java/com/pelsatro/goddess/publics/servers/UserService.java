package com.pelsatro.goddess.publics.servers;

import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;

/**
 * The home screens' access to the user's packages: the copy the application holds, saving a
 * newer copy, and a fresh load through {@link UserManager}.
 */
public class UserService {

    /**
     * Receives loaded user data. The service calls {@link #onUser}; screens written against the
     * older name override {@link #onUserLoaded}, which onUser forwards to.
     */
    public abstract static class UserCallback {
        public void onUser(UserBean userBean) {
            onUserLoaded(userBean);
        }

        public void onUserLoaded(UserBean userBean) {
        }
    }

    private static UserService instance;

    private UserCallback callback;

    public static synchronized UserService getInstance() {
        if (instance == null) {
            instance = new UserService();
        }
        return instance;
    }

    public void setCallback(UserCallback callback) {
        this.callback = callback;
    }

    public UserBean getUserBean() {
        return TVApplication.getUserBean();
    }

    public void saveUser(UserBean userBean) {
        TVApplication.setUserBean(userBean);
    }

    public void loadUser() {
        UserManager.getInstance().setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserLoaded(UserBean userBean) {
                if (callback != null) {
                    callback.onUser(userBean);
                }
            }
        }).execute();
    }

    public void refreshUser() {
        loadUser();
    }

    public void refresh() {
        loadUser();
    }
}
