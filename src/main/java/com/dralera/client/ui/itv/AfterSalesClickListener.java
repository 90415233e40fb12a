/*
 * Routes a click to one of two static handlers on CorexAfterSalesActivity, chosen by the selector
 * fixed at construction. Each call passes the stored activity and the clicked view.
 */
package com.dralera.client.ui.itv;

import android.view.View;

public final class AfterSalesClickListener implements View.OnClickListener {
    public final int selector;
    public final CorexAfterSalesActivity activity;

    public AfterSalesClickListener(CorexAfterSalesActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only selector 0 opens the share-device screen. Every other value, negative ones
        // included, goes to the settings menu.
        switch (selector) {
            case 0:
                CorexAfterSalesActivity.openShareDeviceActivity(activity, view);
                break;
            default:
                CorexAfterSalesActivity.openSettingsMenu(activity, view);
                break;
        }
    }
}
