package core.tv.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.Channel;

/**
 * Channel cards of the catch-up home: the three-digit channel number and the channel name in the
 * app's language.
 */
public class ChannelAdapter extends BaseRecyclerAdapter<Channel> {

    public ChannelAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_back_channel;
    }

    @Override
    protected void bind(View itemView, Channel channel, int position) {
        int number = channel.getChannelNumber();
        String numberText = number < 10 ? "00" + number : number < 100 ? "0" + number : "" + number;
        ((TextView) itemView.findViewById(R.id.tv_channel_number)).setText(numberText);
        ((TextView) itemView.findViewById(R.id.tv_channel_name)).setText(nameOf(channel));
    }

    private String nameOf(Channel channel) {
        String language = context.getString(R.string.language);
        if ("chinese".equals(language)) {
            return channel.getNameAS() != null ? channel.getNameAS() : channel.getName();
        } else if ("Fanti".equals(language)) {
            return channel.getNameTW() != null ? channel.getNameTW() : channel.getName();
        }
        return channel.getNameEN() != null ? channel.getNameEN() : channel.getName();
    }
}
