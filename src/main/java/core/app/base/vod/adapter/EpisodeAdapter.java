package core.app.base.vod.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

import app.core.base.ui.adapter.SetAdapter;

/**
 * The episode grid of MovieContentActivity: one cell per episode showing its name (number);
 * names longer than six characters get a smaller text.
 */
public class EpisodeAdapter extends SetAdapter {

    public EpisodeAdapter(Context context, List<SingleSet> episodes) {
        super(context, episodes);
    }

    @Override
    protected void bind(View cell, SingleSet episode, int position) {
        String name = episode.getChannelName();
        ((TextView) cell.findViewById(R.id.channel_list)).setTextSize(name != null && name.length() > 6 ? 16 : 18);
        super.bind(cell, episode, position);
    }
}
