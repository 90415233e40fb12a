/*
 * Handles D-pad keys for items in a row, with the branch picked by kind. Kinds 0 and 1 behave the
 * same. On key-down, left on the first item or right on the item at the last index of the
 * FocusRow's items makes the view request focus again and consumes the event, so focus cannot
 * leave the row at its ends. Every other key or action returns false and is left to the default
 * handling. A listener built with the PlayerActivity constructor always uses kind 2, which passes
 * the whole event to PlayerActivity.onRowKey.
 */
package app.vod;

import android.view.KeyEvent;
import android.view.View;


import com.dralera.client.ui.live.PlayerActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DpadKeyListener implements View.OnKeyListener {
    public final int kind;
    public final int position;
    public final Object owner;

    /**
     * Kind 0 or 1 uses the FocusRow edge handling. The row supplies the items list whose last
     * index marks the right edge.
     */
    public DpadKeyListener(int position, FocusRow row, int kind) {
        this.kind = kind;
        this.position = position;
        this.owner = row;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0:
                {
                    FocusRow row = (FocusRow) this.owner;
                    Intrinsics.checkNotNullParameter(row, "this$0");
                    int action = event.getAction();
                    boolean handled = false;
                    // Only ACTION_DOWN is consumed. Key-up at an edge still returns false.
                    if (action == KeyEvent.ACTION_DOWN) {
                        int position = this.position;
                        // Left on the first item or right on the last one keeps the focus here.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                            view.requestFocus();
                        } else {
                            // With three items, getLastIndex is 2. Right at position 2 is kept and
                            // returns true. Right at position 1 returns false, so focus search
                            // moves on normally.
                            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || position != CollectionsKt.getLastIndex(row.items)) {
                                return handled;
                            }
                            view.requestFocus();
                        }
                        handled = true;
                    }
                    return handled;
                }
            // Same edge handling as kind 0.
            case 1:
                {
                    FocusRow row = (FocusRow) this.owner;
                    Intrinsics.checkNotNullParameter(row, "this$0");
                    int action = event.getAction();
                    boolean handled = false;
                    if (action == KeyEvent.ACTION_DOWN) {
                        int position = this.position;
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
                            view.requestFocus();
                        } else {
                            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || position != CollectionsKt.getLastIndex(row.items)) {
                                return handled;
                            }
                            view.requestFocus();
                        }
                        handled = true;
                    }
                    return handled;
                }
            default:
                return PlayerActivity.onRowKey((PlayerActivity) this.owner, this.position, view, keyCode, event);
        }
    }

    /**
     * This constructor always gives kind 2, so every event goes to PlayerActivity.onRowKey.
     */
    public DpadKeyListener(PlayerActivity activity, int position) {
        this.kind = 2;
        this.owner = activity;
        this.position = position;
    }
}
