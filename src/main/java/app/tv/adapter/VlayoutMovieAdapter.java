/*
 * Shows Movie entries in the movieItem layout on a delegate adapter. One chain on the holder's
 * helper sets the name, grade, tv number and newest flag, loads a definition badge and hands the
 * movie to the cover view. The LayoutHelper given to the constructor is stored with the adapter.
 */
package app.tv.adapter;

import android.content.Context;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelsatro.goddess.vod.model.Movie;
import delegate.DelegateBaseAdapter;
import delegate.DelegateHolder;

public class VlayoutMovieAdapter extends DelegateBaseAdapter {

    private LayoutHelper layoutHelper;

    public VlayoutMovieAdapter(Context context,LayoutHelper layoutHelper) {
        super(context);
        this.layoutHelper = layoutHelper;
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.movieItem;
    }

    @Override
    public void bindView(DelegateHolder holder, Object item, int position) {
        // Items must be Movie; other types fail the cast.
        bindMovie(holder, (Movie) item, position);
    }

    public void bindMovie(DelegateHolder holder, Movie movie, int position) {
        // The badge path is "/uploads/definition/" plus the movie's definition value plus ".png",
        // so "hd" gives "/uploads/definition/hd.png".
        holder.getHelper().setText(ResourceIds.nameView, movie.getName())
                .setGrade(ResourceIds.gradeView, movie.getGrade())
                .setTvNumber(ResourceIds.tvNumberView, movie.getTvNumber())
                .setNewest(ResourceIds.newestView, movie.isNewest())
                .loadImage(ResourceIds.definitionView, "/uploads/definition/" + movie.getDefinition() + ".png")
                .setMovie(ResourceIds.coverView, movie);

    }
}
