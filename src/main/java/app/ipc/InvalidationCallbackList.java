/*
 * Keeps the client list of a Room multi-instance invalidation service in step with living
 * callbacks: when a registered callback's process dies, its client name is dropped.
 */
package app.ipc;

import kotlin.jvm.internal.Intrinsics;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import androidx.room.MultiInstanceInvalidationService;

public final class InvalidationCallbackList extends RemoteCallbackList {
    public final MultiInstanceInvalidationService service;

    public InvalidationCallbackList(MultiInstanceInvalidationService multiInstanceInvalidationService) {
        this.service = multiInstanceInvalidationService;
    }

    @Override
    public final void onCallbackDied(IInterface callback, Object cookie) {
        Intrinsics.checkNotNullParameter((androidx.room.IMultiInstanceInvalidationCallback) callback, "callback");
        Intrinsics.checkNotNullParameter(cookie, "cookie");
        // The cookie is cast to Integer and used as the key to remove from the name map.
        this.service.getClientNames$room_runtime_release().remove((Integer) cookie);
    }
}
