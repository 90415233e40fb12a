/*
 * Adapts a list of Movie objects for one movie row. Every position reports view type 2, so
 * ViewHolderFactory builds MovieListHolder items, and each bind passes the Movie at that position
 * to the holder's bindItem.
 */
package app.home.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.goddess.vod.model.Movie;

import java.util.List;

/**
 * 电影列表组的适配器
 */
public class MovieGroupAdapter extends RecyclerView.Adapter {
    /**
     * Elements are cast to Movie when bound, so other types fail at bind time.
     */
    private List movies;

    public MovieGroupAdapter(List movies) {
        this.movies = movies;
    }

    public void bindMovie(MovieGroupViewHolder holder, int position) {

        Movie movie = (Movie) movies.get(position);
        holder.bindItem(holder.itemView, movie);

    }

    @Override
    public MovieGroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return ViewHolderFactory.create(viewGroup, viewType);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This fixed type makes ViewHolderFactory inflate movieListItemLayout for every item.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMovie((MovieGroupViewHolder) holder,position);
    }
}
