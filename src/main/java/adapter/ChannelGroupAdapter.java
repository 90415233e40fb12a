package adapter;

import android.content.Context;

import com.pelsatro.goddess.live.bean.ChannelGroup;

/** CatchUPActivity's column of channel groups: the rows of {@link ChannelAdapter}, with the group name. */
public class ChannelGroupAdapter extends ChannelAdapter {

    public ChannelGroupAdapter(Context context) {
        super(context);
    }

    @Override
    protected String rowText(Object item) {
        return ((ChannelGroup) item).getGroupName();
    }
}
