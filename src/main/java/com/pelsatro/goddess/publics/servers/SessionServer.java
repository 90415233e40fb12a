package com.pelsatro.goddess.publics.servers;

import com.pelsatro.goddess.live.bean.UserBean;

/**
 * Holds the user data of the current session, as handed to the home screen by the launcher.
 */
public class SessionServer {
    private static SessionServer instance;

    private UserBean userBean;

    private SessionServer() {
    }

    public static synchronized SessionServer getInstance() {
        if (instance == null) {
            instance = new SessionServer();
        }
        return instance;
    }

    public synchronized void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
