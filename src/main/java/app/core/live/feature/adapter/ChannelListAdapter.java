package app.core.live.feature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.data.UserManager;

import java.util.List;

/** One page of AllTvLiveActivity's channel list: number and name, favourites marked with a star. */
public class ChannelListAdapter extends BaseAdapter {

    private final List<Channel> channels;
    private final String timeZone;
    private final Context context;
    private final String appType;

    public ChannelListAdapter(List<Channel> channels, String timeZone, Context context, String appType) {
        this.channels = channels;
        this.timeZone = timeZone;
        this.context = context;
        this.appType = appType;
    }

    public void removeChannel(Channel channel) {
        for (int i = channels.size() - 1; i >= 0; i--) {
            if (channels.get(i).getChannelNumber() == channel.getChannelNumber()) {
                channels.remove(i);
            }
        }
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int index) {
        return channels.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_slide_row, parent, false);
        }
        Channel channel = channels.get(index);
        ((TextView) convertView.findViewById(R.id.tv_slide_number)).setText(String.valueOf(channel.getChannelNumber()));
        boolean favorite = UserManager.get(context).isFavorite(channel, appType);
        ((TextView) convertView.findViewById(R.id.tv_slide_name)).setText((favorite ? "\u2605 " : "") + channel.getName());
        return convertView;
    }
}
