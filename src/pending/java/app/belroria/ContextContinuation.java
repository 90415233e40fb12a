/*
 * Holds a result value, a resume-state word, a PlaybackPrefs and a Context for
 * FavoriteRepository.loadPlaybackPrefs; invokeSuspend re-enters that method, passing itself.
 */
package app.belroria;

import android.content.Context;

import M3.Continuation;
import app.playback.PlaybackPrefs;

public final class ContextContinuation extends O3.ContinuationImpl {
    public Object value;
    public final FavoriteRepository owner;

    public int resumeState;

    public PlaybackPrefs result;

    public Context context;


    public ContextContinuation(FavoriteRepository bookmarkRepository, Continuation continuation) {
        super(continuation);
        this.owner = bookmarkRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the high bit of resumeState, keeps the lower bits, and re-enters loadPlaybackPrefs
        // with this object.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.loadPlaybackPrefs(this);
    }
}
