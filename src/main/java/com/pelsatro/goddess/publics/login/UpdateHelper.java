package com.pelsatro.goddess.publics.login;

import android.content.Context;

import com.pelsatro.goddess.NetworkResponse.NetworkResponseManager;

/**
 * Lives as long as the launcher's login run: created when the run starts, cancelled when the
 * launcher exits or is destroyed, which drops the requests still under way.
 */
public class UpdateHelper {

    private Context context;

    public UpdateHelper(Context context) {
        this.context = context;
    }

    public void cancel() {
        if (context == null) {
            return;
        }
        context = null;
        NetworkResponseManager.getInstance().cancelAll();
    }
}
