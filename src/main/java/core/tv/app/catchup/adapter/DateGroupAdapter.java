package core.tv.app.catchup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;

import java.util.List;

/**
 * The day list of the catch-up date screen: one row per date.
 */
public class DateGroupAdapter extends BaseAdapter {

    private final List<String> dates;

    public DateGroupAdapter(List<String> dates) {
        this.dates = dates;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public String getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_back_date, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_back_date)).setText(dates.get(position));
        return convertView;
    }
}
