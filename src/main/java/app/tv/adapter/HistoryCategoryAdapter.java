package app.tv.adapter;

import android.content.Context;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Movie;

/**
 * The left column of HistoryActivityHs: the history and collect entries, each a Movie whose name
 * is the column label.
 */
public class HistoryCategoryAdapter extends BaseListAdapter {

    public HistoryCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_vod_title;
    }

    @Override
    public void bindView(RecyclerHolder holder, Object item, int position) {
        holder.getHelper().setText(R.id.label_view, ((Movie) item).getName());
    }
}
