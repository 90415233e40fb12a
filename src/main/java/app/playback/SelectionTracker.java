package app.playback;

import java.util.ArrayList;

public final class SelectionTracker {
    public boolean loaded;
    public final ArrayList pending = new ArrayList();
    public Long selectedId;

    /** Switching to another id resets the loaded flag and drops pending items. */
    public final void setSelectedId(Long selectedId) {
        // Setting the same id again, including null to null, keeps loaded and pending.
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.selectedId, selectedId)) {
            return;
        }
        this.selectedId = selectedId;
        this.loaded = false;
        this.pending.clear();
    }
}
