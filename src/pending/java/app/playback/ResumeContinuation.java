/*
 * Keeps the suspended state of PlaybackPrefs.persistPosition. When resumed, it stores the result,
 * sets the sign bit of label and re-enters persistPosition with two null arguments and itself.
 */
package app.playback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public int label;
    public final PlaybackPrefs owner;
    public Object result;

    public ResumeContinuation(
            PlaybackPrefs playbackPrefs, Continuation continuation) {
        super(continuation);
        this.owner = playbackPrefs;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.persistPosition(null, null, this);
    }
}
