/*
 * Handles a picked row in the catch-up screen's channel or date list and stores the choice back
 * into CorexCatchupActivity. With id 0 the int argument is a channel index: it sets
 * selectedChannel and, if that index exists, launches a program load for that channel in the
 * activity's lifecycle scope. Any other id treats the argument as a date index: it sets
 * selectedDate and reloads programs for that date, but only when a channel is already selected.
 * Both branches return Unit, as a Function1 callback must.
 */
package com.dralera.client.ui.itv;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import model.Channel;

public final class CatchupSelectionAction extends Lambda implements Function1 {

    /**
     * Picks the branch in invoke: 0 for the channel list, anything else for the date list.
     */
    public final int id;
    public final CorexCatchupActivity activity;

    public CatchupSelectionAction(CorexCatchupActivity corexCatchupActivity, int id) {
        super(1);
        this.id = id;
        this.activity = corexCatchupActivity;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.id) {
            case 0:
                int index = ((Number) argument).intValue();
                CorexCatchupActivity corexCatchupActivity = this.activity;
                // getOrNull returns null for an index outside channels, so an out-of-range pick
                // clears the selection and no load is launched.
                corexCatchupActivity.selectedChannel = CollectionsKt.getOrNull(corexCatchupActivity.channels, index);
                Channel channel = corexCatchupActivity.selectedChannel;
                if (channel != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(corexCatchupActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadProgramsForChannelContinuation(corexCatchupActivity, channel));
                }
                return Unit.INSTANCE;
            default:
                int dateIndex = ((Number) argument).intValue();
                CorexCatchupActivity catchupActivity = this.activity;
                Long date = CollectionsKt.getOrNull(catchupActivity.dates, dateIndex);
                // An index past the end of dates gives 0L rather than an exception: with three
                // dates, index 5 sets selectedDate to 0.
                catchupActivity.selectedDate = date != null ? date.longValue() : 0L;
                Channel selectedChannel = catchupActivity.selectedChannel;
                // A date alone cannot load programs; without a selected channel the new date is
                // only stored.
                if (selectedChannel != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(catchupActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadProgramsForDateContinuation(catchupActivity, selectedChannel));
                }
                return Unit.INSTANCE;
        }
    }
}
