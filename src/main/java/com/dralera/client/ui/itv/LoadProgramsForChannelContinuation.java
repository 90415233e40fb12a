package com.dralera.client.ui.itv;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import model.Channel;

/** A channel picked in the catch-up screen (CatchupSelectionAction 0): loads its guide (loadCatchupEpg). */
public final class LoadProgramsForChannelContinuation implements Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object> {
    public final CorexCatchupActivity activity;
    public final Channel channel;

    public LoadProgramsForChannelContinuation(CorexCatchupActivity activity, Channel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super kotlin.Unit> continuation) {
        return CatchupEpgLoaderKt.loadCatchupEpg(activity, channel, continuation);
    }
}
