package com.dralera.client.ui.itv;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import model.Channel;

/** A day picked in the catch-up screen (CatchupSelectionAction 1): reloads the programmes of the selected channel. */
public final class LoadProgramsForDateContinuation implements Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object> {
    public final CorexCatchupActivity activity;
    public final Channel channel;

    public LoadProgramsForDateContinuation(CorexCatchupActivity activity, Channel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super kotlin.Unit> continuation) {
        return activity.loadProgramsOnly(channel, continuation);
    }
}
