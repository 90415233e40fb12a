/*
 * Forwards a click to PlayerActivity.onChannelRowClick with captured state: an item list, a map of
 * items by key, an episode, a view list, the activity, an entry list and a label. The listener
 * holds the same collection objects the caller passed, so the handler sees their contents at click
 * time.
 */
package app.playback;

import android.view.View;
import android.widget.TextView;

import com.dralera.client.ui.live.PlayerActivity;

import app.model.VodEpisode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChannelRowClickListener implements View.OnClickListener {
    public final ArrayList items;
    public final HashMap itemsByKey;
    public final VodEpisode episode;
    public final ArrayList views;
    public final PlayerActivity activity;
    public final List entries;
    public final TextView label;

    public ChannelRowClickListener(ArrayList items, HashMap map, VodEpisode vodEpisode, ArrayList views, PlayerActivity playerActivity, ArrayList entries, TextView textView) {
        this.items = items;
        this.itemsByKey = map;
        this.episode = vodEpisode;
        this.views = views;
        this.activity = playerActivity;
        this.entries = entries;
        this.label = textView;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity playerActivity = this.activity;
        // The cast back to ArrayList holds because the constructor only accepts an ArrayList for
        // entries.
        ArrayList entries = (ArrayList) this.entries;
        PlayerActivity.onChannelRowClick(this.items, this.itemsByKey, this.episode, this.views, playerActivity, entries, this.label, view);
    }
}
