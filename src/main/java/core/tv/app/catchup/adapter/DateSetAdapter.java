package core.tv.app.catchup.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

import app.core.base.ui.adapter.ItemsAdapter;

/**
 * The programme grid of one catch-up day: start time and programme name.
 */
public class DateSetAdapter extends ItemsAdapter<SingleSet> {

    public DateSetAdapter(List<SingleSet> sets) {
        super(null, sets);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_back_set;
    }

    @Override
    protected void bind(View cell, SingleSet set, int position) {
        ((TextView) cell.findViewById(R.id.tv_set_time)).setText(set.getStartTime());
        ((TextView) cell.findViewById(R.id.tv_set_name)).setText(set.getName());
    }
}
