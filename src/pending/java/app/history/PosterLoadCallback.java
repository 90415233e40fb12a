package app.history;

import android.widget.ImageView;

import app.vod.VodPlaybackUtils;

/**
 * Every kind does the same: it puts the placeholder into this holder's poster.
 */
public final class PosterLoadCallback extends W3.i implements V3.a_2 {
    public final int kind;
    public final FavoriteHolder holder;

    public PosterLoadCallback(FavoriteHolder favoriteHolder, int i) {
        super(0);
        this.kind = i;
        this.holder = favoriteHolder;
    }

    @Override
    public final Object d() {
        // The kind does not change the result; all branches show the placeholder.
        switch (this.kind) {
            case 0:
                ImageView ivPoster = (ImageView) this.holder.binding.poster;
                VodPlaybackUtils.showPlaceholder(ivPoster);
                return I3.l_2.a;
            case 1:
                ImageView ivPoster2 = (ImageView) this.holder.binding.poster;
                VodPlaybackUtils.showPlaceholder(ivPoster2);
                return I3.l_2.a;
            default:
                ImageView ivPoster3 = (ImageView) this.holder.binding.poster;
                VodPlaybackUtils.showPlaceholder(ivPoster3);
                return I3.l_2.a;
        }
    }
}
