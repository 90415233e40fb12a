/*
 * Keeps the suspended state of SourceResolver.loadChannel, with fields for an outbox item, an
 * input value, an emitter and the resumed result. When resumed, it stores the result, sets the
 * sign bit of label and calls loadChannel again with itself.
 */
package app.playback;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.model.PlaybackProgressOutboxItem;

public final class ChannelLoadContinuation extends ContinuationImpl {
    public Object input;
    public PlaybackProgressOutboxItem item;
    public n4.d_2 emitter;
    public int label;
    public final SourceResolver owner;
    public Object result;

    public ChannelLoadContinuation(
            SourceResolver sourceResolver, Continuation continuation) {
        super(continuation);
        this.owner = sourceResolver;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadChannel(null, this);
    }
}
