package lib.ui.base.vod.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Movie;

import java.util.ArrayList;
import java.util.List;

import common.app.base.ui.adapter.BaseAdapter2;

/**
 * The poster grid of a category page (MovieRecyActivity). setMovies shows a first page,
 * updateMovies adds the next one below it (the screen counts positions across the pages it
 * has loaded and opens movies.get(position)).
 */
public class MovieGridAdapter extends BaseAdapter2<Movie> {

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

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_vod_movie;
    }

    @Override
    protected void bindItem(View itemView, Movie movie, int position) {
        TextView title = itemView.findViewById(R.id.tv_title);
        ImageView poster = itemView.findViewById(R.id.iv_poster);
        title.setText(movie.getName());
        Glide.with(context)
                .load(movie.getImageUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.vod_poster_placeholder)
                        .error(R.drawable.vod_poster_placeholder))
                .into(poster);
    }
}
