package com.pelsatro.goddess.publics.data;

import com.pelsatro.goddess.live.bean.User;

/**
 * The logged-in account held for the home screens: loaded from the device's storage by
 * {@link #load}, then read with {@link #getUser}.
 */
public final class UserCache {

    private static User user;

    private UserCache() {
    }

    public static void load() {
        User saved = UserManager.getUser();
        if (saved == null) {
            saved = UserManager.getLastUser();
        }
        user = saved;
    }

    /** The loaded account; loads it first when not loaded yet. */
    public static User getUser() {
        if (user == null) {
            load();
        }
        return user;
    }
}
