/*
 * Predicate over Channel that returns true when the channel's id is absent from the excluded set,
 * so filtering with it keeps only channels not listed there.
 */
package app.playback;

import java.util.Set;

import app.model.Channel;

public final class NotInSetFilter extends W3.i implements V3.l_2 {
    public final int kind;
    public final Set excluded;

    public NotInSetFilter(int i, Set set) {
        super(1);
        this.kind = i;
        this.excluded = set;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                Channel channel = (Channel) obj;
                W3.h_2.e(channel, "it");
                Long id = channel.id;
                // Both kinds behave the same; the set is held by reference, so ids added to it
                // after construction affect later calls, and its contains decides how a null id is
                // treated.
                return Boolean.valueOf(!this.excluded.contains(id));
            default:
                Channel channel2 = (Channel) obj;
                W3.h_2.e(channel2, "it");
                Long id2 = channel2.id;
                return Boolean.valueOf(!this.excluded.contains(id2));
        }
    }
}
