/*
 * Routes a system back gesture to one of several receivers, chosen by the kind code given at
 * construction, and casts the target to the type that kind expects. If the kind and target do not
 * match, the ClassCastException comes only when back is invoked, not at construction.
 */
package app.vod;

import android.window.OnBackInvokedCallback;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

public final class BackInvokeCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackInvokeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        // Kinds 0 to 3 each expect a fixed target type. Any other value, negative ones included,
        // falls to the BaseActivity handler.
        switch (this.kind) {
            case 0:
                ((VodDetailActivity) this.target).handleBackNavigation();
                return;
            case 1:
                ((kotlin.jvm.functions.Function0<?>) this.target).invoke();
                return;
            case 2:
                // appcompat's own back callback (its private delegate); no project code creates this case.
                ((androidx.activity.OnBackPressedDispatcher) this.target).onBackPressed();
                return;
            case 3:
                ((Runnable) this.target).run();
                return;
            default:
                BaseActivity.handleSystemBack((BaseActivity) this.target);
                return;
        }
    }
}
