/*
 * View holder that keeps the card binding and a flag set when the view is created.
 */
package app.history;

import app.databinding.ItemVodCardBinding;


public final class PlayHistoryCardHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ItemVodCardBinding binding;
    /**
     * Final and set at construction, so it holds for the holder's lifetime.
     */
    public final boolean touchless;

    public PlayHistoryCardHolder(ItemVodCardBinding binding, boolean touchless) {
        super(binding.root);
        this.binding = binding;
        this.touchless = touchless;
    }
}
