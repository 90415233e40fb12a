/*
 * Watches a payment page's load progress. Once the page reaches a threshold, it hands the
 * activity, the target set and the WebView to a static SubscriptionPaymentActivity method.
 */
package app.billing;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dralera.client.ui.me.SubscriptionPaymentActivity;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentWebChromeClient extends WebChromeClient {
    public final SubscriptionPaymentActivity activity;
    public final Set targets;

    public PaymentWebChromeClient(SubscriptionPaymentActivity activity, LinkedHashSet targets) {
        this.activity = activity;
        this.targets = targets;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView view, int newProgress) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Updates below 40 percent are ignored. Every later update at 40 or more calls the handoff
        // again, so a load reporting 40, 80 and 100 triggers three calls.
        if (newProgress < 40) {
            return;
        }
        SubscriptionPaymentActivity.startWebHandoff$followPayTarget(this.activity, this.targets, view);
    }
}
