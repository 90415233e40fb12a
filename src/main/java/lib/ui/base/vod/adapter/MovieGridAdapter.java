package lib.ui.base.vod.adapter;

import android.content.Context;

import com.pelsatro.goddess.vod.model.Movie;

import java.util.ArrayList;
import java.util.List;

import app.tv.adapter.MovieAdapter;

/**
 * The poster grid of a category page (MovieRecyActivity): the VOD homes' poster tiles. setMovies
 * shows a first page, updateMovies adds the next one below it (the screen counts positions across
 * the pages it has loaded and opens movies.get(position)).
 */
public class MovieGridAdapter extends MovieAdapter {

    public MovieGridAdapter(Context context) {
        super(context);
    }

    public void setMovies(List<Movie> movies) {
        setData(new ArrayList<Movie>(movies));
    }

    public void updateMovies(List<Movie> movies) {
        List<Movie> all = new ArrayList<Movie>(getData());
        all.addAll(movies);
        setData(all);
    }
}
