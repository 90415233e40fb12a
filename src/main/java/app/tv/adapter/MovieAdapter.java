package app.tv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Movie;

import common.app.base.ui.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * The recommended-movie row of the VOD homes: poster loaded from the movie's image URL (or its
 * picture path, as the API sends it) and its title underneath (the homes hide and show the title
 * on selection). With adFlag 1 the first tile is the advertisement and shows no title.
 */
public class MovieAdapter extends BaseRecyclerAdapter<Movie> {

    private final int adFlag;

    public MovieAdapter(Context context) {
        this(context, 0);
    }

    public MovieAdapter(Context context, int adFlag) {
        super(context);
        this.adFlag = adFlag;
    }

    public void setItems(List<Movie> movies) {
        setData(movies);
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
        itemView.findViewById(R.id.movie_item_info)
                .setVisibility(adFlag == 1 && position == 0 ? View.GONE : View.VISIBLE);
        String image = movie.getImageUrl() != null ? movie.getImageUrl() : movie.getPicPath();
        Glide.with(context)
                .load(image)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.vod_poster_placeholder)
                        .error(R.drawable.vod_poster_placeholder))
                .into(poster);
    }
}
