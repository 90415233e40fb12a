package app.playback;

import app.model.EpgProgram;

public final class ProgramTimeFilter extends W3.i implements V3.l_2 {
    public final long channelId;
    public final long windowEnd;

    public ProgramTimeFilter(long channelId, long windowEnd) {
        super(1);
        this.channelId = channelId;
        this.windowEnd = windowEnd;
    }

    // Matches valid programs of other channels that start after the window end
    @Override
    public final Object c(Object obj) {
        EpgProgram epgProgram = (EpgProgram) obj;
        W3.h_2.e(epgProgram, "it");
        // Both comparisons are strict: a program starting exactly at windowEnd, or one whose end
        // equals its start, is rejected.
        return Boolean.valueOf(epgProgram.channelId != this.channelId && epgProgram.startMillis > this.windowEnd && epgProgram.endMillis > epgProgram.startMillis);
    }
}
