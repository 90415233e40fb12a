package core.tv.app.catchup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

/**
 * The programme grid of one catch-up day: start time and programme name.
 */
public class DateSetAdapter extends BaseAdapter {

    private final List<SingleSet> sets;

    public DateSetAdapter(List<SingleSet> sets) {
        this.sets = sets;
    }

    @Override
    public int getCount() {
        return sets.size();
    }

    @Override
    public SingleSet getItem(int position) {
        return sets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_back_set, parent, false);
        }
        SingleSet set = sets.get(position);
        ((TextView) convertView.findViewById(R.id.tv_set_time)).setText(set.getStartTime());
        ((TextView) convertView.findViewById(R.id.tv_set_name)).setText(set.getName());
        return convertView;
    }
}
