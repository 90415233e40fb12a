package app.vod;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * These dispatcher calls exist only on API 33 and later.
 */
public abstract class OnBackInvokedHelper {
    /** Registers with overlay priority so the callback runs before default ones. */
    public static void registerPriorityBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackInvokeCallback callback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }

    public static void registerDefaultBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback callback) {
        // The default level, so this callback runs after those from registerPriorityBackCallback.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
