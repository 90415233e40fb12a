/*
 * Base for the holders built by ViewHolderFactory. Subclasses fill a view either from one item
 * through bindItem, or from an item inside a VodMovieGroup at a position through bindGroup.
 */
package app.home.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

/**
 * 定义基本的ViewHolder
 */
public abstract class MovieGroupViewHolder extends RecyclerView.ViewHolder {
    MovieGroupViewHolder(View itemView) {
        super(itemView);
    }

    abstract public void bindItem(View itemView, Object item);

    abstract public void bindGroup(View itemView,Object item, VodMovieGroup group, int position);
}
