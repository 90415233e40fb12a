/*
 * Stores the state of one suspended loadProgramsOnly call: the activity, the channel, the awaited
 * result and a resume point in label. invokeSuspend saves the result and re-enters
 * loadProgramsOnly with a null channel and this object.
 */
package com.dralera.client.ui.itv;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import model.Channel;

// Suspend state for CorexCatchupActivity.loadProgramsOnly.
public final class ProgramsContinuation extends ContinuationImpl {
    public CorexCatchupActivity cachedActivity;
    public Channel channel;
    public CorexCatchupActivity targetActivity;
    public Object result;
    public final CorexCatchupActivity activity;
    public int label;

    public ProgramsContinuation(CorexCatchupActivity activity, Continuation<Object> continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, in the Kotlin coroutine convention, telling the call to
        // reuse this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.activity.loadProgramsOnly(null, this);
    }
}
