/*
 * Shows Movie entries in the movieNameItem layout, setting only the name text and handing the
 * movie to the cover view's setter. The LayoutHelper from the constructor is kept in a field.
 */
package app.tv.adapter;

import android.content.Context;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.alibaba.android.vlayout.LayoutHelper;
import com.pelsatro.goddess.vod.model.Movie;
import delegate.DelegateBaseAdapter;
import delegate.DelegateHolder;

public class VlayoutMovieNameAdapter extends DelegateBaseAdapter {

    private LayoutHelper layoutHelper;

    public VlayoutMovieNameAdapter(Context context, LayoutHelper layoutHelper) {
        super(context);
        this.layoutHelper = layoutHelper;
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.movieNameItem;
    }

    @Override
    public void bindView(DelegateHolder holder, Object item, int position) {
        bindMovie(holder, (Movie) item, position);
    }

    public void bindMovie(DelegateHolder holder, Movie movie, int position) {

        // Unlike the full movie card binding, no grade, tv number, newest flag or definition badge
        // is set here.
        holder.getHelper()
                .setText(ResourceIds.nameView, movie.getName())
                .setMovie(ResourceIds.coverView, movie);
    }
}
