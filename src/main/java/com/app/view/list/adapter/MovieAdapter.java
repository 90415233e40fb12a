package com.app.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Movie;

import java.util.List;

import app.core.base.ui.adapter.ItemsAdapter;

/**
 * One page of the poster grid of the Mlvod movie list (MlMovieListActivity): a poster (the
 * movie's image URL) and the movie's name per cell.
 */
public class MovieAdapter extends ItemsAdapter<Movie> {

    public MovieAdapter(Context context, List<Movie> movies) {
        super(context, movies);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_ml_movie_grid;
    }

    @Override
    protected void bind(View cell, Movie movie, int position) {
        ImageView poster = (ImageView) cell.findViewById(R.id.iv_movie_poster);
        ((TextView) cell.findViewById(R.id.tv_movie_name)).setText(movie.getName());
        Glide.with(context).load(movie.getImageUrl()).into(poster);
    }
}
