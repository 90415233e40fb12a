package app.core.live.feature.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.data.UserManager;

import java.util.List;

import app.core.base.ui.adapter.ItemsAdapter;

/** One page of AllTvLiveActivity's channel list: number and name, favourites marked with a star. */
public class ChannelListAdapter extends ItemsAdapter<Channel> {

    private final String appType;

    public ChannelListAdapter(List<Channel> channels, String timeZone, Context context, String appType) {
        super(context, channels);
        this.appType = appType;
    }

    public void removeChannel(Channel channel) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getChannelNumber() == channel.getChannelNumber()) {
                items.remove(i);
            }
        }
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_slide_row;
    }

    @Override
    protected void bind(View cell, Channel channel, int position) {
        ((TextView) cell.findViewById(R.id.tv_slide_number)).setText(String.valueOf(channel.getChannelNumber()));
        boolean favorite = UserManager.get(context).isFavorite(channel, appType);
        ((TextView) cell.findViewById(R.id.tv_slide_name)).setText((favorite ? "\u2605 " : "") + channel.getName());
    }
}
