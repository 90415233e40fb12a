/*
 * Forwards clicks on SubscriptionPaymentActivity's buttons to the activity's static handlers,
 * picked by kind: 0 back, 1 pay, 2 refresh, 3 cancel, and any other value confirm.
 */
package app.billing;

import android.view.View;

import com.dralera.client.ui.me.SubscriptionPaymentActivity;

public final class SubscriptionPaymentClickListener implements View.OnClickListener {
    public final SubscriptionPaymentActivity activity;
    public final int kind;

    public SubscriptionPaymentClickListener(SubscriptionPaymentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // kind is fixed per instance, so each button needs its own listener object holding its
        // kind.
        switch (kind) {
            case 0:
                SubscriptionPaymentActivity.onBackClick(activity, view);
                return;
            case 1:
                SubscriptionPaymentActivity.onPayClick(activity, view);
                return;
            case 2:
                SubscriptionPaymentActivity.onRefreshClick(activity, view);
                return;
            case 3:
                SubscriptionPaymentActivity.onCancelClick(activity, view);
                return;
            default:
                SubscriptionPaymentActivity.onConfirmClick(activity, view);
                return;
        }
    }
}
