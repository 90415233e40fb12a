/*
 * Holds the locals and progress of one suspended loadChannelEpg call so it can resume after an
 * awaited step completes. The coroutine machinery calls invokeSuspend with the awaited result,
 * which is stored here and handed back by re-entering loadChannelEpg with this object.
 */
package com.dralera.client.ui.itv;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import model.Channel;

// Suspend state for CorexCatchupActivity.loadChannelEpg.
public final class ChannelEpgContinuation extends ContinuationImpl {
    public CorexCatchupActivity cachedActivity;
    public Channel channel;
    public Object result;
    public final CorexCatchupActivity activity;
    /**
     * Resume point within loadChannelEpg; its sign bit is set on each resume.
     */
    public int label;

    public ChannelEpgContinuation(CorexCatchupActivity corexCatchupActivity, Continuation continuation) {
        super(continuation);
        this.activity = corexCatchupActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Setting the sign bit first marks this as a resumption, following the Kotlin coroutine
        // convention, so the call can reuse this continuation instead of starting over.
        return this.activity.loadChannelEpg(null, this);
    }
}
