package app.playback;

import android.view.View;

import model.Channel;

import com.dralera.client.ui.live.LiveFragment;

public final class LiveFragmentClickListener implements View.OnClickListener {

    public LiveFragmentClickListener(LiveFragment fragment, Channel channel, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View view) {
        // Kind 0 goes to the item handler. Every other value, not just 1, goes to the menu handler
        // with the same channel and view.
        switch (this.kind) {
            case 0 -> LiveFragment.onChannelItemClicked(this.fragment, this.channel, view);
            default -> LiveFragment.onChannelMenuClicked(this.fragment, this.channel, view);
        }
    }

    public final int kind;
    public final LiveFragment fragment;
    public final Channel channel;
}
