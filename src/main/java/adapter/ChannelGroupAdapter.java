package adapter;

import android.content.Context;
import android.graphics.Color;

import app.tv.adapter.BaseCardAdapter;
import app.tv.adapter.CardHolder;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.global.mobile.R;

/** CatchUPActivity's column of channel groups: the group name. The selected row (setSelectedPosition) is shown in its own colour. */
public class ChannelGroupAdapter extends BaseCardAdapter {
    private int selectedPosition = -1;

    public ChannelGroupAdapter(Context context) {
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
        String text = ((ChannelGroup) item).getGroupName();
        holder.getHelper().setText(R.id.catch_up_item_text, text);
        holder.itemView.setBackgroundColor(position == selectedPosition ? 0xff1e88e5 : Color.TRANSPARENT);
    }
}
