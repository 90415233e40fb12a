/*
 * Runnable that hands its view group and item list to a static refreshLayout when run. Mode 0
 * picks ItvLoginActivity's version, and any other mode, including negatives, picks
 * LoginActivity's. Both fields pass through unchanged.
 */
package app.login;

import android.view.ViewGroup;

import com.dralera.client.ui.login.ItvLoginActivity;
import com.dralera.client.ui.login.LoginActivity;

import java.util.List;

public final class LoginRefreshTask implements Runnable {
    public final int mode;
    public final ViewGroup group;
    public final List items;

    public LoginRefreshTask(ViewGroup group, List items, int mode) {
        this.mode = mode;
        this.group = group;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ItvLoginActivity.refreshLayout(this.group, this.items);
                return;
            default:
                LoginActivity.refreshLayout(this.group, this.items);
                return;
        }
    }
}
