package app.tv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Movie;

import common.app.base.ui.adapter.BaseAdapter2;

/**
 * The recommended-movie row of the VOD homes: poster loaded from the movie's image URL and its
 * title underneath (the homes hide and show tv_title on selection).
 */
public class MovieAdapter extends BaseAdapter2<Movie> {

    public MovieAdapter(Context context) {
        super(context);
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
