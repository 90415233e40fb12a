package live;

import com.pelsatro.goddess.live.bean.ChannelGroup;

/**
 * A live TV card of the home rows: one channel group (or the channel it carries), which
 * ChannelHolder shows and posts by group id when clicked.
 */
public class ChannelGroupItem {
    private final ChannelGroup channelGroup;

    public ChannelGroupItem(ChannelGroup channelGroup) {
        this.channelGroup = channelGroup;
    }

    public ChannelGroup getChannelGroup() {
        return channelGroup;
    }

    public int getGroupId() {
        return channelGroup.getGroupId();
    }
}
