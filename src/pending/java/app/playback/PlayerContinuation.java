/*
 * Keeps the suspended state of PlaybackPrefs.resolveSession, with fields for a repository, a prefs
 * reference and the resumed result. When resumed, it stores the result, sets the sign bit of label
 * and calls resolveSession again with a null first argument and itself.
 */
package app.playback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.data.CategoryRepository;

public final class PlayerContinuation extends ContinuationImpl {
    public int label;
    public final PlaybackPrefs owner;
    public CategoryRepository repository;
    public Object result;
    public PlaybackPrefs prefs;

    public PlayerContinuation(
            PlaybackPrefs playbackPrefs, Continuation continuation) {
        super(continuation);
        this.owner = playbackPrefs;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveSession(null, this);
    }
}
