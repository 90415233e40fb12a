package app.presenter;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.pelsatro.goddess.vod.model.VodMovieGroup;

import app.res2.LayoutRes;
import app.tv.adapter.CardHolder;
import app.tv.adapter.MovieGroupCardAdapter;

/** A group (VodMovieGroup) card of the leanback VOD home: its name in the app's language and its icon. */
public class GroupPresenter extends Presenter {

    private MovieGroupCardAdapter cards;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (cards == null) {
            cards = new MovieGroupCardAdapter(parent.getContext());
        }
        return new CardViewHolder(CardHolder.create(parent.getContext(), parent, LayoutRes.movieGroupItem));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        cards.bindGroup(((CardViewHolder) viewHolder).card, (VodMovieGroup) item, 0);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    /** A leanback holder around the card the VOD homes' adapters bind. */
    static class CardViewHolder extends ViewHolder {
        final CardHolder card;

        CardViewHolder(CardHolder card) {
            super(card.itemView);
            this.card = card;
        }
    }
}
