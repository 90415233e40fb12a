/*
 * Saves the progress of a suspended loadLineup call and resumes it by calling loadLineup again
 * with this object.
 */
package com.dralera.client.ui.itv;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state for CorexCatchupActivity.loadLineup.
public final class LineupContinuation extends ContinuationImpl {
    public CorexCatchupActivity cachedActivity;
    public Object result;
    public final CorexCatchupActivity activity;
    /**
     * Resume point; the sign bit set before re-entering marks a resumption, per the Kotlin
     * coroutine convention.
     */
    public int label;

    public LineupContinuation(CorexCatchupActivity activity, Continuation<Object> continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Keeps the awaited value for the resumed call to read.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.activity.loadLineup(this);
    }
}
