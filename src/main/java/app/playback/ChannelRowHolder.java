/*
 * View holder for a channel row whose item view is the binding root; its three nullable fields
 * start null and nothing here sets them.
 */
package app.playback;

import app.binding.ChannelRowBinding;

public final class ChannelRowHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ChannelRowBinding binding;

    public Boolean isAutoplayEnabled;
    public Boolean isFullscreen;
    public String lastCategory;

    public ChannelRowHolder(ChannelRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
