package app.core.live.feature.adapter;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.publics.data.UserManager;

import java.util.List;

/**
 * Pages of the live channel list ({@link #PAGE_SIZE} rows) and moves between channels across the
 * groups: {@link #next}/{@link #previous} step from the last channel saved under the app type,
 * {@link #findByNumber} looks up the number given to the constructor. A group without a list is
 * the favourites group, whose channels are the app type's favourites. Each move reports page,
 * position (-1: no such number), group index and then the channel.
 */
public class ChannelPager {

    public static final int PAGE_SIZE = 10;

    private final String number;
    private PageListener pageListener;
    private LastPageSizeListener lastPageSizeListener;

    public ChannelPager() {
        this(null);
    }

    public ChannelPager(String number) {
        this.number = number;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setLastPageSizeListener(LastPageSizeListener lastPageSizeListener) {
        this.lastPageSizeListener = lastPageSizeListener;
    }

    public static int pageCount(List<Channel> channels) {
        return (channels.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** The channels of page {@code page} (from 1), or null past the end. */
    public List<Channel> getPage(List<Channel> channels, int page) {
        int pages = pageCount(channels);
        if (page < 1 || page > pages) {
            return null;
        }
        int from = (page - 1) * PAGE_SIZE;
        int to = Math.min(from + PAGE_SIZE, channels.size());
        if (lastPageSizeListener != null) {
            lastPageSizeListener.onLastPageSize(channels.size() - (pages - 1) * PAGE_SIZE);
        }
        return channels.subList(from, to);
    }

    public void next(List<ChannelGroup> groups, String appType) {
        move(groups, appType, 1);
    }

    public void previous(List<ChannelGroup> groups, String appType) {
        move(groups, appType, -1);
    }

    public void findByNumber(List<ChannelGroup> groups) {
        for (int g = 0; g < groups.size(); g++) {
            List<Channel> channels = groups.get(g).getList();
            for (int i = 0; channels != null && i < channels.size(); i++) {
                if (String.valueOf(channels.get(i).getChannelNumber()).equals(number)) {
                    report(g, i, channels.get(i));
                    return;
                }
            }
        }
        if (pageListener != null) {
            pageListener.onPosition(-1);
        }
    }

    private void move(List<ChannelGroup> groups, String appType, int step) {
        if (groups.isEmpty()) {
            return;
        }
        int group = 0;
        int index = -step;
        Channel last = UserManager.get().getLastChannel(appType);
        if (last != null && last.getPage() != null) {
            Page page = last.getPage();
            group = Math.min(Math.max(page.getColumnArraryId(), 0), groups.size() - 1);
            index = (page.getPage() - 1) * PAGE_SIZE + page.getPosition();
        }
        index += step;
        // At either end of a group, the next non-empty group in that direction, round the list.
        for (int tries = 0; tries <= groups.size(); tries++) {
            List<Channel> channels = channelsOf(groups.get(group), appType);
            if (index >= 0 && index < channels.size()) {
                report(group, index, channels.get(index));
                return;
            }
            group = (group + step + groups.size()) % groups.size();
            index = step > 0 ? 0 : channelsOf(groups.get(group), appType).size() - 1;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Channel> channelsOf(ChannelGroup group, String appType) {
        return group.getList() != null ? group.getList() : UserManager.get().getFavorites(appType);
    }

    private void report(int group, int index, Channel channel) {
        if (pageListener == null) {
            return;
        }
        pageListener.onPage(index / PAGE_SIZE + 1);
        pageListener.onPosition(index % PAGE_SIZE);
        pageListener.onGroupIndex(group);
        pageListener.onChannel(channel);
    }

    public interface PageListener {
        void onPage(int page);

        void onPosition(int position);

        void onGroupIndex(int index);

        void onChannel(Channel channel);
    }

    public interface LastPageSizeListener {
        void onLastPageSize(int size);
    }
}
