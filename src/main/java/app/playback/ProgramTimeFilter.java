/*
 * A predicate over EPG programs, built from a channel id and a window end.
 */
package app.playback;

import model.EpgProgram;

public final class ProgramTimeFilter extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<EpgProgram, Boolean> {
    public final long channelId;
    public final long windowEnd;

    public ProgramTimeFilter(long channelId, long windowEnd) {
        super(1);
        this.channelId = channelId;
        this.windowEnd = windowEnd;
    }

    // Matches valid programs of other channels that start after the window end
    @Override
    public final Boolean invoke(EpgProgram epgProgram) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(epgProgram, "it");
        // The comparisons are strict: with windowEnd 1000, a program starting at 1000 is rejected,
        // and one starting at 1001 passes if its end is later than its start.
        return Boolean.valueOf(epgProgram.channelId != this.channelId && epgProgram.startMillis > this.windowEnd && epgProgram.endMillis > epgProgram.startMillis);
    }
}
