/*
 * Keeps one coroutine Job slot next to a lifecycle scope; cancel stops that job, if any, and
 * clears the slot.
 */
package app.playback;

public final class LifecycleJobHolder {
    public kotlinx.coroutines.Job job;
    public final kotlinx.coroutines.CoroutineScope scope;

    public LifecycleJobHolder(androidx.lifecycle.LifecycleCoroutineScope scope) {
        this.scope = scope;
    }

    public final void cancel() {
        kotlinx.coroutines.Job job = this.job;
        if (job != null) {
            job.cancel(null);
        }
        this.job = null;
    }
}
