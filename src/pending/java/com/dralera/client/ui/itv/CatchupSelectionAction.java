package com.dralera.client.ui.itv;

import androidx.lifecycle.LifecycleOwnerKt;

import I3.Unit;
import J3.CollectionsKt;
import V3.Function1;
import W3.Lambda;
import f4.BuildersKt;
import j3.Channel;

/**
 * Callback for catchup list selections. Id 0 handles a channel index and any other id handles a
 * date index.
 */
public final class CatchupSelectionAction extends Lambda implements Function1 {

    public final int id;
    public final CorexCatchupActivity activity;

    public CatchupSelectionAction(CorexCatchupActivity corexCatchupActivity, int id) {
        super(1);
        this.id = id;
        this.activity = corexCatchupActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                int index = ((Number) obj).intValue();
                CorexCatchupActivity corexCatchupActivity = this.activity;
                // An out-of-range index sets selectedChannel to null, which clears the selection
                // and skips the load.
                corexCatchupActivity.selectedChannel = (Channel) CollectionsKt.getOrNull(corexCatchupActivity.channels, index);
                Channel channel = corexCatchupActivity.selectedChannel;
                if (channel != null) {
                    // In Kotlin's default-argument mask, 3 means the first two parameters use
                    // their defaults.
                    BuildersKt.launch$default(LifecycleOwnerKt.getLifecycleScope(corexCatchupActivity), null, null, new LoadProgramsForChannelContinuation(corexCatchupActivity, channel, null), 3);
                }
                return Unit.INSTANCE;
            default:
                int dateIndex = ((Number) obj).intValue();
                CorexCatchupActivity corexCatchupActivity2 = this.activity;
                Long date = (Long) CollectionsKt.getOrNull(corexCatchupActivity2.dates, dateIndex);
                // An out-of-range date index stores 0L as the selected date.
                corexCatchupActivity2.selectedDate = date != null ? date.longValue() : 0L;
                Channel channel2 = corexCatchupActivity2.selectedChannel;
                // Programs load only when a channel is already selected. Otherwise only the date
                // is recorded.
                if (channel2 != null) {
                    BuildersKt.launch$default(LifecycleOwnerKt.getLifecycleScope(corexCatchupActivity2), null, null, new LoadProgramsForDateContinuation(corexCatchupActivity2, channel2, null), 3);
                }
                return Unit.INSTANCE;
        }
    }
}
