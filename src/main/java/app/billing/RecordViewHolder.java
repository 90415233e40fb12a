/*
 * Keeps a row's RecordRowBinding so the adapter can reach its views. The binding's root becomes
 * the item view.
 */
package app.billing;


import androidx.recyclerview.widget.RecyclerView;

public final class RecordViewHolder extends RecyclerView.ViewHolder {
    public final RecordRowBinding binding;

    public RecordViewHolder(RecordRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
