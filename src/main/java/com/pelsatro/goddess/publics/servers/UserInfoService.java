package com.pelsatro.goddess.publics.servers;

import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;

/**
 * The launcher's look-up of the user's packages after a login: loads the user data through
 * {@link UserManager} and hands it to the callback (null when the load failed).
 */
public class UserInfoService {

    /** Receives the user data of the launcher's look-up. */
    public interface UserInfoCallback {
        void onUserBean(UserBean userBean);
    }

    /** The same callback under the live screen's name. */
    public interface UserCallback extends UserInfoCallback {
        void onUser(UserBean userBean);

        @Override
        default void onUserBean(UserBean userBean) {
            onUser(userBean);
        }
    }

    private static UserInfoService instance;

    private UserInfoCallback callback;

    public static synchronized UserInfoService getInstance() {
        if (instance == null) {
            instance = new UserInfoService();
        }
        return instance;
    }

    public void setCallback(UserInfoCallback callback) {
        this.callback = callback;
    }

    public void setUserBean(UserBean userBean) {
        TVApplication.setUserBean(userBean);
    }

    public void load() {
        UserManager.getInstance().setCallback(new UserManager.UserCallback() {
            @Override
            public void onUserLoaded(UserBean userBean) {
                if (callback != null) {
                    callback.onUserBean(userBean);
                }
            }
        }).execute();
    }

    public void refresh() {
        load();
    }
}
