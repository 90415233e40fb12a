package com.app.view.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Movie;

import java.util.List;

/**
 * One page of the poster grid of the Mlvod movie list (MlMovieListActivity): a poster (the
 * movie's image URL) and the movie's name per cell.
 */
public class MovieAdapter extends BaseAdapter {

    private final Context context;
    private final List<Movie> movies;

    public MovieAdapter(Context context, List<Movie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ml_movie_grid, parent, false);
        }
        Movie movie = movies.get(position);
        ImageView poster = (ImageView) convertView.findViewById(R.id.iv_movie_poster);
        TextView name = (TextView) convertView.findViewById(R.id.tv_movie_name);
        name.setText(movie.getName());
        Glide.with(context).load(movie.getImageUrl()).into(poster);
        return convertView;
    }
}
