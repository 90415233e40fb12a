package core.tv.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;

import java.util.List;

/**
 * The left category column of the Cjtv home (history/collect, home, settings): one row per entry
 * of the parallel lists icons and titles, an icon and its title.
 */
public class ClassifyAdapter extends BaseAdapter {

    private final Context context;
    private final List<Integer> icons;
    private final List<String> titles;
    private Callback callback;

    public ClassifyAdapter(Context context, List<Integer> icons, List<String> titles) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cjtv_classify, parent, false);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        iconView.setImageResource(icons.get(position));
        titleView.setText(titles.get(position));
        return convertView;
    }

    /** The screen that owns the column. */
    public interface Callback {
    }
}
