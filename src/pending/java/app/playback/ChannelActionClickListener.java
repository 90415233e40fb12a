package app.playback;

import android.view.View;

import app.model.Channel;

/**
 * Kind 0 reports the channel to onChannelClick; any other value reports it to onChannelMenuClick.
 * The channel is fixed at construction, so a reused row needs a new listener to report its new
 * channel.
 */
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
                W3.h_2.e(channelListAdapter, "this$0");
                Channel channel = this.channel;
                W3.h_2.e(channel, "$c");
                channelListAdapter.onChannelClick.c(channel);
                break;
            default:
                ChannelListAdapter channelListAdapter2 = this.owner;
                W3.h_2.e(channelListAdapter2, "this$0");
                Channel channel2 = this.channel;
                W3.h_2.e(channel2, "$c");
                channelListAdapter2.onChannelMenuClick.c(channel2);
                break;
        }
    }
}
