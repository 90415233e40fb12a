package adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.SingleSet;

/** CatchUPActivity's programme list of a day: the rows of {@link ChannelAdapter}, with start time and name. */
public class BillAdapter extends ChannelAdapter {

    public BillAdapter(Context context) {
        super(context);
    }

    @Override
    protected String rowText(Object item) {
        SingleSet set = (SingleSet) item;
        return set.getStartTime() + "  " + set.getName();
    }
}
