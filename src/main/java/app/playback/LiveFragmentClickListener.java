package app.playback;

import android.view.View;

import model.Channel;

import com.dralera.client.ui.live.LiveFragment;

public final class LiveFragmentClickListener implements View.OnClickListener {

    public LiveFragmentClickListener(LiveFragment fragment, Channel channel, int addressMode) {
        this.addressMode = addressMode;
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view) {
        // Mode 0 goes to the item handler. Every other value, not just 1, goes to the menu handler
        // with the same channel and view.
        switch (this.addressMode) {
            case 0 -> LiveFragment.onChannelItemClicked(this.fragment, this.channel, view);
            default -> LiveFragment.onChannelMenuClicked(this.fragment, this.channel, view);
        }
    }

    public final int addressMode;
    public final LiveFragment fragment;
    public final Channel channel;
}
