package app.core.base.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

/**
 * One page of the episode grid of MlMovieContentActivity: a cell per episode of the page,
 * showing its name (number). The other episode grids are this adapter with their own cell.
 */
public class SetAdapter extends ItemsAdapter<SingleSet> {

    public SetAdapter(Context context, List<SingleSet> sets) {
        super(context, sets);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_mcontent_page_grid;
    }

    @Override
    protected void bind(View cell, SingleSet set, int position) {
        ((TextView) cell.findViewById(R.id.channel_list)).setText(set.getChannelName());
    }
}
