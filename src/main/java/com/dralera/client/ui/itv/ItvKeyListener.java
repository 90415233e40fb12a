/*
 * Routes key events from dialog and refresher buttons to one of several handlers by id, with list
 * carrying that handler's data. Ids 0 to 4 and 6 delegate to static handlers of CorexHomeActivity,
 * ItvHomeActivity, MainActivity or PlayerActivity and return their result. Id 5 and any id above 6
 * treat list as Function0 refreshers and run each one on key down.
 */
package com.dralera.client.ui.itv;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ItvKeyListener implements View.OnKeyListener {
    public final int id;
    /**
     * Its element type depends on id; for id 5 and the default it must hold only Function0 values,
     * or the cast in the loop fails.
     */
    public final List list;

    public ItvKeyListener(List list, int id) {
        this.id = id;
        this.list = list;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        switch (this.id) {
            case 0:
                handled = CorexHomeActivity.onRefresherButtonKey(this.list, view, keyCode, keyEvent);
                break;
            case 1:
                handled = ItvHomeActivity.onGeoButtonKey(this.list, view, keyCode, keyEvent);
                break;
            case 2:
                handled = ItvHomeActivity.onExitButtonKey(this.list, view, keyCode, keyEvent);
                break;
            case 3:
                handled = MainActivity.onGeoButtonKey(this.list, view, keyCode, keyEvent);
                break;
            case 4:
                handled = MainActivity.onExitButtonKey(this.list, view, keyCode, keyEvent);
                break;
            case 5:
                Iterable iterable = this.list;
                Intrinsics.checkNotNullParameter(iterable, "$refreshers");
                // Only ACTION_DOWN triggers the refreshers, so one press runs them once rather
                // than again on release.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    Iterator it = iterable.iterator();
                    while (it.hasNext()) {
                        ((Function0) it.next()).invoke();
                    }
                }
                // Returning false leaves the key unconsumed, so the view's normal key handling and
                // focus movement still run.
                handled = false;
                break;
            case 6:
                handled = PlayerActivity.handleExitConfirmKey(this.list, view, keyCode, keyEvent);
                break;
            default:
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    Iterator it2 = this.list.iterator();
                    while (it2.hasNext()) {
                        ((Function0) it2.next()).invoke();
                    }
                }
                handled = false;
                break;
        }
        return handled;
    }
}
