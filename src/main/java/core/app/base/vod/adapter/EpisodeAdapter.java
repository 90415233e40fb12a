package core.app.base.vod.adapter;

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
 * The episode grid of MovieContentActivity: one cell per episode showing its name (number);
 * names longer than six characters get a smaller text.
 */
public class EpisodeAdapter extends BaseAdapter {

    private final Context context;
    private final List<SingleSet> episodes;

    public EpisodeAdapter(Context context, List<SingleSet> episodes) {
        this.context = context;
        this.episodes = episodes;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mcontent_page_grid, parent, false);
        }
        SingleSet episode = episodes.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.channel_list);
        String name = episode.getChannelName();
        if (name != null && name.length() > 6) {
            textView.setTextSize(16);
        }
        textView.setText(name);
        return convertView;
    }
}
