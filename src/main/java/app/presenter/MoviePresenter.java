package app.presenter;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.model.Movie;

import app.res2.LayoutRes;
import app.tv.adapter.CardHolder;
import app.tv.adapter.MovieCardAdapter;

/**
 * A movie card of the leanback VOD home (poster, name, grade, badges); clicking it opens the
 * movie's detail, as the API homes do.
 */
public class MoviePresenter extends Presenter {

    private MovieCardAdapter cards;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (cards == null) {
            cards = new MovieCardAdapter(parent.getContext());
        }
        return new GroupPresenter.CardViewHolder(CardHolder.create(parent.getContext(), parent, LayoutRes.movieItem));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Movie movie = (Movie) item;
        cards.bindMovie(((GroupPresenter.CardViewHolder) viewHolder).card, movie, 0);
        viewHolder.view.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), MovieContentActivityHs.class).putExtra("movie", movie)));
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        viewHolder.view.setOnClickListener(null);
    }
}
