/*
 * Forwards key events to one of two static ItvHomeActivity handlers. Mode 0 handles the search
 * view, and any other mode handles the cross-screen view. The handler's boolean result is
 * returned, and that result decides whether the event is consumed.
 */
package com.dralera.client.ui.itv;

import android.view.KeyEvent;
import android.view.View;

public final class ItvHomeKeyListener implements View.OnKeyListener {
    public final int mode;
    public final ItvHomeActivity activity;

    public ItvHomeKeyListener(ItvHomeActivity activity, int kind) {
        this.mode = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0:
                return ItvHomeActivity.onSearchKey(activity, view, keyCode, event);
            default:
                return ItvHomeActivity.onCrossScreenKey(activity, view, keyCode, event);
        }
    }
}
