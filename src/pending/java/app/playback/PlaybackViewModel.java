/*
 * Tracks at most one playback job, plus a counter that advances each time a job is cancelled or
 * replaced. startPlayback always cancels first and then passes the new counter value to a
 * StartPlaybackLambda, so each started job carries its own session value.
 */
package app.playback;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.cache.CachedFlow;
import app.data.PlaybackTarget;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackViewModel extends ViewModel {
    public f4.v0_2 activeJob;
    public long sessionStartMs;

    public final V3.q_2 scope;

    public PlaybackViewModel(CachedFlow resolver) {
        super();
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        this.scope = new i4.f_2(resolver, null, 1);
    }

    public final void cancelJob() {
        // Incremented even when no job is held, so every call advances it. A counter of 4 becomes
        // 5, and startPlayback then passes 5 to its lambda.
        this.sessionStartMs++;
        f4.v0_2 job = this.activeJob;
        if (job != null) {
            f4.C_2.g(job);
        }
        this.activeJob = null;
    }

    public final boolean hasActiveJob() {
        // True only while a job is held and its a() returns true.
        f4.p0_2 job = this.activeJob;
        return job != null
                && job.a();
    }

    public final void startPlayback(
            PlaybackTarget playbackTarget,
            String reason,
            boolean force,
            Function1 onUpdate,
            Function1 onFailure) {
        Intrinsics.checkNotNullParameter(playbackTarget, "target");
        Intrinsics.checkNotNullParameter(reason, "reason");
        cancelJob();
        final long session = this.sessionStartMs;
        this.activeJob = f4.C_2.u(ViewModelKt.getViewModelScope(this),
                null,
                null,
                new StartPlaybackLambda(force,
                        session,
                        this,
                        onUpdate,
                        onFailure,
                        playbackTarget,
                        reason,
                        null),
                3);
    }
}
