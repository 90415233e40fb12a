package shared.app.vod.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Movie;

import java.util.List;

import app.core.base.ui.adapter.ItemsAdapter;

/**
 * The category column of MlHistoryActivity (play history, favourite films, series, cartoons,
 * documentaries): one row per category, showing its name. Each category is a Movie whose title
 * holds its code.
 */
public class CategoryAdapter extends ItemsAdapter<Movie> {

    public CategoryAdapter(Context context, List<Movie> categories) {
        super(context, categories);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_mlhistory_title;
    }

    @Override
    protected void bind(View cell, Movie category, int position) {
        ((TextView) cell.findViewById(R.id.tv_title)).setText(category.getName());
    }
}
