/*
 * Predicate over Channel that returns true when the channel's id is absent from the excluded set,
 * so filtering with it keeps only channels not listed there.
 */
package app.playback;

import java.util.Set;

import model.Channel;

public final class NotInSetFilter extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<Channel, Boolean> {
    public final int kind;
    public final Set excluded;

    public NotInSetFilter(int kind, Set excluded) {
        super(1);
        this.kind = kind;
        this.excluded = excluded;
    }

    @Override
    public final Boolean invoke(Channel obj) {
        switch (this.kind) {
            case 0:
                Channel channel = obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channel, "it");
                Long id = channel.id;
                // Both kinds behave the same; the set is held by reference, so ids added to it
                // after construction affect later calls, and its contains decides how a null id is
                // treated.
                return Boolean.valueOf(!this.excluded.contains(id));
            default:
                Channel channel2 = obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channel2, "it");
                Long id2 = channel2.id;
                return Boolean.valueOf(!this.excluded.contains(id2));
        }
    }
}
