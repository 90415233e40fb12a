package common.ui.list.movie.adapter;

import android.content.Context;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Movie;

import java.util.List;

import lib.ui.base.vod.adapter.MovieGridAdapter;

/**
 * The movie grid of CJtvMlMovieRecyActivity: its cards carry the id iv_image that the screen
 * scales on focus; refreshData adds the next page below the loaded ones.
 */
public class MovieListAdapter extends MovieGridAdapter {

    public MovieListAdapter(Context context) {
        super(context);
    }

    public void refreshData(List<Movie> movies) {
        updateMovies(movies);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.cjtvitem_movie;
    }
}
