package app.channel.item;

import com.pelsatro.goddess.live.bean.ChannelGroup;

import java.util.List;

/**
 * One item of the live channel screen: a section (type, title shown as its header, its groups or
 * channels) for ChannelSectionAdapter, or one group card (the group and its index) for
 * ChannelHolder.
 */
public class ChannelGroupItem {
    private int type;
    private String title;
    private List groups;
    private List channels;
    private ChannelGroup group;
    private int index;

    public ChannelGroupItem() {
    }

    public ChannelGroupItem(int type, String title, List groups, List channels, ChannelGroup group) {
        this.type = type;
        this.title = title;
        this.groups = groups;
        this.channels = channels;
        this.group = group;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The section's title, drawn above its row. */
    public String getHeader() {
        return title;
    }

    public List getGroups() {
        return groups;
    }

    public void setGroups(List groups) {
        this.groups = groups;
    }

    public List getChannels() {
        return channels;
    }

    public ChannelGroup getChannelGroup() {
        return group;
    }

    public void setGroup(ChannelGroup group) {
        this.group = group;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The card's place in the row, as ChannelGroupAdapter numbers it; a group card's click posts it. */
    public int getIndex() {
        return index;
    }
}
