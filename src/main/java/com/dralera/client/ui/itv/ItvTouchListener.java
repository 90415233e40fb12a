/*
 * Routes touch events by id, with list holding the data each branch needs. Ids 0 to 4 and 7
 * delegate to static handlers of the home, main and player screens. Id 5 records each touch-down
 * as a timestamped interaction; ids 6 and 8 run their own pressed-state and click handling and
 * then the refreshers in list; any other id only runs the refreshers.
 */
package com.dralera.client.ui.itv;

import android.view.MotionEvent;
import android.view.View;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.belroria.BelroRiaInteraction;

public final class ItvTouchListener implements View.OnTouchListener {
    public final int id;
    /**
     * Per id: Function0 refreshers for 6, 8 and the default, an ArrayList of interactions for 5,
     * and handler data otherwise.
     */
    public final List list;

    public ItvTouchListener(List list, int id) {
        this.id = id;
        this.list = list;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled;
        switch (this.id) {
            case 0:
                handled = CorexHomeActivity.onRefresherButtonTouch(this.list, view, motionEvent);
                break;
            case 1:
                handled = ItvHomeActivity.onGeoButtonTouch(this.list, view, motionEvent);
                break;
            case 2:
                handled = ItvHomeActivity.onExitButtonTouch(this.list, view, motionEvent);
                break;
            case 3:
                handled = MainActivity.onGeoButtonTouch(this.list, view, motionEvent);
                break;
            case 4:
                handled = MainActivity.onExitButtonTouch(this.list, view, motionEvent);
                break;
            case 5:
                // list must be an ArrayList here; another List type fails the cast below.
                List interactions = this.list;
                Intrinsics.checkNotNullParameter(interactions, "$interactions");
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ArrayList) interactions).add(new BelroRiaInteraction(System.currentTimeMillis(), "touch"));
                }
                // The touch is only observed: returning false lets the view handle it as usual.
                handled = false;
                break;
            case 6:
                Iterable iterable = this.list;
                Intrinsics.checkNotNullParameter(iterable, "$refreshers");
                int actionMasked = motionEvent.getActionMasked();
                // The press cycle is handled by hand because this branch returns true, so the
                // view's own touch handling never sees the event.
                if (actionMasked != MotionEvent.ACTION_DOWN) {
                    if (actionMasked != MotionEvent.ACTION_UP) {
                        if (actionMasked == MotionEvent.ACTION_CANCEL) {
                            view.setPressed(false);
                        }
                    } else {
                        view.setPressed(false);
                        float width = view.getWidth();
                        float x2 = motionEvent.getX();
                        // A release clicks only inside the view's bounds: with width 200 and
                        // height 80, a lift at x 210 clears the pressed state but does not click.
                        if (0.0f <= x2 && x2 <= width) {
                            float height = view.getHeight();
                            float y2 = motionEvent.getY();
                            if (0.0f <= y2 && y2 <= height) {
                                view.performClick();
                            }
                        }
                    }
                } else {
                    view.setPressed(true);
                }
                // Refreshers run on every event, including moves and cancels, after the pressed
                // state has changed.
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    ((Function0) it.next()).invoke();
                }
                // Consuming the event keeps the view's default touch handling from also pressing
                // or clicking.
                handled = true;
                break;
            case 7:
                handled = PlayerActivity.onExitConfirmTouch(this.list, view, motionEvent);
                break;
            case 8:
                // Same press, bounds check and refresh as id 6, without the null check on list.
                int actionMasked2 = motionEvent.getActionMasked();
                if (actionMasked2 != MotionEvent.ACTION_DOWN) {
                    if (actionMasked2 != MotionEvent.ACTION_UP) {
                        if (actionMasked2 == MotionEvent.ACTION_CANCEL) {
                            view.setPressed(false);
                        }
                    } else {
                        view.setPressed(false);
                        float width2 = view.getWidth();
                        float x3 = motionEvent.getX();
                        if (0.0f <= x3 && x3 <= width2) {
                            float height2 = view.getHeight();
                            float y3 = motionEvent.getY();
                            if (0.0f <= y3 && y3 <= height2) {
                                view.performClick();
                            }
                        }
                    }
                } else {
                    view.setPressed(true);
                }
                Iterator it2 = this.list.iterator();
                while (it2.hasNext()) {
                    ((Function0) it2.next()).invoke();
                }
                handled = true;
                break;
            default:
                Iterator it3 = this.list.iterator();
                while (it3.hasNext()) {
                    ((Function0) it3.next()).invoke();
                }
                // Refreshers run on every event, but the touch is not consumed.
                handled = false;
                break;
        }
        return handled;
    }
}
