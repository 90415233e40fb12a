package download;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;

import java.util.List;

import app.storage.LocalStorage;

/**
 * Picks the channel the player should play from the channel groups and reports where it is: the
 * page of the channel list ({@link ChannelPickListener#onPage}), its position in its group
 * ({@link ChannelPickListener#onChannelPosition}), the group's position ({@link ChannelPickListener#onGroupPosition}),
 * then the channel itself ({@link ChannelPickListener#onChannel}). Run it off the main thread.
 * Group 1 is the default group (group 0 holds the favourites).
 */
public class ChannelPicker {

    /** Channels per page of the player's channel list. */
    public static final int PAGE_SIZE = 10;
    private static final int DEFAULT_GROUP = 1;

    /** Where the chosen channel is, and the channel. */
    public interface ChannelPickListener {
        /** The page of the channel list that holds the channel (from 1). */
        void onPage(int page);

        void onChannel(Channel channel);

        /** The channel's position in its group. */
        void onChannelPosition(int position);

        /** The group's position. */
        void onGroupPosition(int groupPosition);
    }

    private final String channelNumber;
    private ChannelPickListener listener;
    private volatile boolean cancelled = false;

    public ChannelPicker() {
        this(null);
    }

    /** @param channelNumber the channel number asked for (typed or spoken) */
    public ChannelPicker(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setListener(ChannelPickListener listener) {
        this.listener = listener;
    }

    /** Stops the task; nothing more is reported. */
    public void cancel() {
        cancelled = true;
    }

    /** The channel with the number asked for; nothing when no channel has it. */
    public void pickByNumber(List<ChannelGroup> groups) {
        int number = parse(channelNumber);
        if (number >= 0) {
            findAndReport(groups, number);
        }
    }

    /** The channel played last, or else the first channel of the default group. */
    public void pickLastOrDefault(List<ChannelGroup> groups) {
        if (!findAndReport(groups, LocalStorage.getChannelId())) {
            reportFirst(groups, DEFAULT_GROUP);
        }
    }

    /** The first channel of the first group that has channels. */
    public void pickFirst(List<ChannelGroup> groups) {
        reportFirst(groups, 0);
    }

    /** The channel playing now again, so its schedule is reloaded with it. */
    public void pickCurrent(List<ChannelGroup> groups) {
        findAndReport(groups, LocalStorage.getChannelId());
    }

    private static int parse(String text) {
        if (text == null) {
            return -1;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private boolean findAndReport(List<ChannelGroup> groups, int number) {
        if (groups == null) {
            return false;
        }
        // The default group first, so a channel that is also a favourite is shown in its group.
        for (int pass = 0; pass < 2; pass++) {
            for (int g = 0; g < groups.size(); g++) {
                if ((g == DEFAULT_GROUP) != (pass == 0)) {
                    continue;
                }
                List<Channel> channels = groups.get(g).getList();
                if (channels == null) {
                    continue;
                }
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.get(i).getChannelNumber() == number) {
                        report(g, i, channels.get(i));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void reportFirst(List<ChannelGroup> groups, int from) {
        if (groups == null) {
            return;
        }
        for (int g = from; g < groups.size(); g++) {
            List<Channel> channels = groups.get(g).getList();
            if (channels != null && !channels.isEmpty()) {
                report(g, 0, channels.get(0));
                return;
            }
        }
    }

    private void report(int groupPosition, int position, Channel channel) {
        if (cancelled || listener == null) {
            return;
        }
        listener.onPage(position / PAGE_SIZE + 1);
        listener.onChannelPosition(position);
        listener.onGroupPosition(groupPosition);
        listener.onChannel(channel);
    }
}
