package core.tv.base.live.channel;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.List;

import app.core.live.feature.adapter.ChannelListAdapter;

/** One page of the live fragment's channel list; the favourites view adds and removes rows. */
public class ChannelAdapter extends ChannelListAdapter {

    private final List<Channel> channels;

    public ChannelAdapter(List<Channel> channels, String appType) {
        super(channels, null, TVApplication.getContext(), appType);
        this.channels = channels;
    }

    public void addChannel(Channel channel) {
        channels.add(channel);
    }
}
