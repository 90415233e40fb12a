/*
 * Holds the suspended state of PlaybackProgressTracker.execute: the owning tracker, a tracker
 * slot, a label and the last result. When resumed, it passes itself back into execute to continue.
 */
package app.playback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OutboxContinuation extends ContinuationImpl {
    public int label;
    public final PlaybackProgressTracker owner;
    public Object result;
    public PlaybackProgressTracker tracker;

    public OutboxContinuation(PlaybackProgressTracker owner,
                              Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
