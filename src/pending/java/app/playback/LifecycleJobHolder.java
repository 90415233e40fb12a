package app.playback;

public final class LifecycleJobHolder {
    public f4.v0_2 job;
    public final f4.z_2 scope;

    public LifecycleJobHolder(androidx.lifecycle.q_2 scope) {
        this.scope = scope;
    }

    /**
     * Clearing job means a second call does nothing more.
     */
    public final void cancel() {
        f4.v0_2 job = this.job;
        if (job != null) {
            f4.C_2.g(job);
        }
        this.job = null;
    }
}
