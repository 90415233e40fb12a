/*
 * Routes a click on a channel row to one of the owning adapter's callbacks, passing the captured
 * channel: kind 0 invokes onChannelClick and any other kind invokes onChannelMenuClick. Each
 * listener instance is bound to one channel, fixed at construction.
 */
package app.playback;

import android.view.View;

import model.Channel;

public final class ChannelActionClickListener implements View.OnClickListener {
    public final Channel channel;
    public final int kind;
    public final ChannelListAdapter owner;

    public ChannelActionClickListener(ChannelListAdapter channelListAdapter, Channel channel, int kind) {
        this.kind = kind;
        this.owner = channelListAdapter;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChannelListAdapter channelListAdapter = this.owner;
                // Both branches check owner and channel first and throw if either is null, before
                // any callback runs.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channelListAdapter, "this$0");
                Channel channel = this.channel;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channel, "$c");
                channelListAdapter.onChannelClick.invoke(channel);
                break;
            default:
                ChannelListAdapter channelListAdapter2 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channelListAdapter2, "this$0");
                Channel channel2 = this.channel;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channel2, "$c");
                channelListAdapter2.onChannelMenuClick.invoke(channel2);
                break;
        }
    }
}
