/*
 * Shows a list of items in rows built by ViewHolderFactory, all with view type 8; each row's
 * holder binds the item at its position itself.
 */
package app.channel;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.home.ui.MovieGroupViewHolder;
import app.home.ui.ViewHolderFactory;

public class ChannelAdapter extends RecyclerView.Adapter  {

    private List items;

    /**
     * The list is kept by reference, so the caller's later changes show after the adapter is
     * notified.
     */
    public ChannelAdapter(List items){
        this.items=items;
    }

    public void bindItem(MovieGroupViewHolder holder,int position){
        holder.bindItem(holder.itemView,items.get(position));

    }

    @Override
    public MovieGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.create(parent,viewType);
    }

    public int getItemCount() {
        return items.size();
    }

    public int getItemViewType(int position) {
        return 8;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only returns MovieGroupViewHolder instances.
        bindItem((MovieGroupViewHolder)holder,position);
    }
}
