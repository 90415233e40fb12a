package lib.app.vod.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Movie;

/**
 * The recommended row of the Mlvod home (MlMainActivity): a poster (the movie's image URL) and
 * the movie's name per tile.
 */
public class MovieAdapter extends BaseRecyclerAdapter<Movie> {

    public MovieAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_ml_main_movie;
    }

    @Override
    protected void bind(View itemView, Movie movie, int position) {
        ImageView poster = (ImageView) itemView.findViewById(R.id.iv_movie_poster);
        TextView name = (TextView) itemView.findViewById(R.id.tv_movie_name);
        name.setText(movie.getName());
        Glide.with(context).load(movie.getImageUrl()).into(poster);
    }
}
