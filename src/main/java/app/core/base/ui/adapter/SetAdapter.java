package app.core.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

/**
 * One page of the episode grid of MlMovieContentActivity: a cell per episode of the page,
 * showing its name (number). The other episode grids are this adapter with their own cell.
 */
public class SetAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<SingleSet> sets;

    public SetAdapter(Context context, List<SingleSet> sets) {
        this.context = context;
        this.sets = sets;
    }

    @Override
    public int getCount() {
        return sets.size();
    }

    @Override
    public Object getItem(int position) {
        return sets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
        }
        bind(convertView, sets.get(position), position);
        return convertView;
    }

    protected int itemLayout() {
        return R.layout.item_mcontent_page_grid;
    }

    protected void bind(View cell, SingleSet set, int position) {
        ((TextView) cell.findViewById(R.id.channel_list)).setText(set.getChannelName());
    }
}
