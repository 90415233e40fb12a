package core.app.lib.live.search;

import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.List;

/**
 * Finds a channel in the group lists of the live screen: by its channel number
 * ({@link #search}), or the one after / before the channel playing now ({@link #next},
 * {@link #previous}). The result goes to the {@link Listener}: group position, page and position
 * in that group (pages of {@link #PAGE_SIZE}), then the channel itself.
 */
public class ChannelSearcher {

    /** Channels per page of the channel menu. */
    public static final int PAGE_SIZE = 10;

    /** Receives where the channel was found. */
    public interface Listener {
        void onPage(int page);

        /** -1 when no channel has the number. */
        void onPosition(int position);

        void onGroupPosition(int id);

        void onChannelFound(Channel channel);
    }

    private final String number;
    private Listener listener;

    /** Searches around the channel playing now (pref {@code channelID}, its channel number). */
    public ChannelSearcher() {
        this(String.valueOf(helperSharedPreferences.getInt("channelID", TVApplication.getInstance())));
    }

    /** Searches for the channel with this channel number. */
    public ChannelSearcher(String number) {
        this.number = number;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private int parsedNumber() {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Looks for the channel whose number was given, group by group. */
    public void search(List<ChannelGroup> groups) {
        int wanted = parsedNumber();
        for (int g = 0; g < groups.size(); g++) {
            List<Channel> channels = groups.get(g).getList();
            if (channels == null) {
                continue;
            }
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getChannelNumber() == wanted) {
                    deliver(g, i, channels.get(i));
                    return;
                }
            }
        }
        listener.onPosition(-1);
    }

    /** The channel after the current one in its group, wrapping to the first. */
    public void next(List<ChannelGroup> groups, String appType) {
        step(groups, 1);
    }

    /** The channel before the current one in its group, wrapping to the last. */
    public void previous(List<ChannelGroup> groups, String appType) {
        step(groups, -1);
    }

    private void step(List<ChannelGroup> groups, int delta) {
        int current = parsedNumber();
        for (int g = 0; g < groups.size(); g++) {
            List<Channel> channels = groups.get(g).getList();
            if (channels == null || channels.isEmpty()) {
                continue;
            }
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getChannelNumber() == current) {
                    int target = (i + delta + channels.size()) % channels.size();
                    deliver(g, target, channels.get(target));
                    return;
                }
            }
        }
        // The current channel is in no group: start from the first channel of the first group.
        for (int g = 0; g < groups.size(); g++) {
            List<Channel> channels = groups.get(g).getList();
            if (channels != null && !channels.isEmpty()) {
                deliver(g, 0, channels.get(0));
                return;
            }
        }
        listener.onPosition(-1);
    }

    private void deliver(int groupPosition, int position, Channel channel) {
        listener.onGroupPosition(groupPosition);
        listener.onPage(position / PAGE_SIZE + 1);
        listener.onPosition(position);
        listener.onChannelFound(channel);
    }
}
