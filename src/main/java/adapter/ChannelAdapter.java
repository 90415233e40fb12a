package adapter;

import android.content.Context;
import android.graphics.Color;

import app.tv.adapter.BaseCardAdapter;
import app.tv.adapter.CardHolder;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.global.mobile.R;

/**
 * CatchUPActivity's channel list: number and name. The selected row (setSelectedPosition) is shown in its own colour.
 * The screen's other lists (groups, days, programmes) are this list with their own row text.
 */
public class ChannelAdapter extends BaseCardAdapter {
    private int selectedPosition = -1;

    public ChannelAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_catch_up;
    }

    @Override
    public void bindView(CardHolder holder, Object item, int position) {
        holder.getHelper().setText(R.id.catch_up_item_text, rowText(item));
        holder.itemView.setBackgroundColor(position == selectedPosition ? 0xff1e88e5 : Color.TRANSPARENT);
    }

    /** The row's text: the channel's number and name. */
    protected String rowText(Object item) {
        Channel channel = (Channel) item;
        return channel.getChannelNumber() + "  " + channel.getName();
    }
}
