/*
 * Adapts a list of items to MovieGroupViewHolder rows. It passes every row the same VodMovieGroup
 * and its adapter position through bindGroup, never through bindItem. Every position reports the
 * same view type, so ViewHolderFactory builds all rows alike.
 */
package app.home.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter{
    private List items;
    private VodMovieGroup movieGroup;

    public GroupAdapter(List items, VodMovieGroup movieGroup) {
        this.items = items;
        this.movieGroup = movieGroup;
    }

    /**
     * items must be non-null and position must be within its bounds.
     */
    public void bindItem(MovieGroupViewHolder holder, int position) {
        Object item = items.get(position);
        holder.bindGroup(holder.itemView,item,movieGroup,position);
    }

    @Override
    public MovieGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolderFactory.create(parent, viewType);
    }

    public int getItemCount() {
        return items.size();
    }



    @Override
    public int getItemViewType(int position) {
        // The value is the same for every position, so the adapter never mixes row layouts.
        return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns MovieGroupViewHolder instances.
        bindItem((MovieGroupViewHolder) holder,position);
    }
}
