/*
 * Forwards key events from SubscriptionPaymentActivity's views to its plan or pay handler and
 * returns whether that handler consumed the key.
 */
package app.billing;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.me.SubscriptionPaymentActivity;

public final class SubscriptionPaymentKeyListener implements View.OnKeyListener {
    public final SubscriptionPaymentActivity activity;
    public final int kind;

    public SubscriptionPaymentKeyListener(SubscriptionPaymentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only kind 0 reaches the plan handler; every other value, not just 1, goes to the pay
        // handler.
        switch (kind) {
            case 0:
                return SubscriptionPaymentActivity.onPlanKey(activity, view, keyCode, keyEvent);
            default:
                return SubscriptionPaymentActivity.onPayKey(activity, view, keyCode, keyEvent);
        }
    }
}
