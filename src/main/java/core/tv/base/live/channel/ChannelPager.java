package core.tv.base.live.channel;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;

import java.util.List;

/**
 * The live fragment's channel pager: {@link app.core.live.feature.adapter.ChannelPager} with
 * {@link #moveDown}/{@link #moveUp} and the group index reported as the column.
 */
public class ChannelPager extends app.core.live.feature.adapter.ChannelPager {

    public ChannelPager() {
        super();
    }

    public ChannelPager(String number) {
        super(number);
    }

    public void setPageListener(final PageListener listener) {
        super.setPageListener(new app.core.live.feature.adapter.ChannelPager.PageListener() {
            @Override
            public void onPage(int page) {
                listener.onPage(page);
            }

            @Override
            public void onPosition(int position) {
                listener.onPosition(position);
            }

            @Override
            public void onGroupIndex(int index) {
                listener.onColumn(index);
            }

            @Override
            public void onChannel(Channel channel) {
                listener.onChannel(channel);
            }
        });
    }

    public void moveDown(List<ChannelGroup> groups, String appType) {
        next(groups, appType);
    }

    public void moveUp(List<ChannelGroup> groups, String appType) {
        previous(groups, appType);
    }

    public interface PageListener {
        void onPage(int page);

        void onPosition(int position);

        void onColumn(int column);

        void onChannel(Channel channel);
    }
}
