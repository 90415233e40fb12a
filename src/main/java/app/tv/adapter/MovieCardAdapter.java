/*
 * Shows Movie entries as cards. One chained call on the card's helper fills the name, grade, tv
 * number and newest views, loads a definition badge image and hands the movie to the cover view.
 */
package app.tv.adapter;

import android.content.Context;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.pelsatro.goddess.vod.model.Movie;

public class MovieCardAdapter
        extends BaseCardAdapter {

    public MovieCardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.movieItem;
    }

    @Override
    public void bindView(CardHolder holder, Object item, int position) {
        bindMovie(holder, (Movie) item, position);
    }

    public void bindMovie(CardHolder holder, Movie movie, int position) {
        // The badge path is built from the movie's definition value, so a definition of "hd" loads
        // "/uploads/definition/hd.png".
        holder.getHelper().setText(ResourceIds.nameView, movie.getName())
                .setGrade(ResourceIds.gradeView, movie.getGrade())
                .setTvNumber(ResourceIds.tvNumberView, movie.getTvNumber())
                .setNewest(ResourceIds.newestView, movie.isNewest())
                .loadImage(ResourceIds.definitionView, "/uploads/definition/" + movie.getDefinition() + ".png")
                .setMovie(ResourceIds.coverView, movie);

    }
}
