package lib.app.vod.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * RecyclerView adapter over a list of items for the Mlvod home: {@link core.tv.app.ui.adapter.BaseRecyclerAdapter}
 * under the home's name for setting the items.
 */
public abstract class BaseRecyclerAdapter<T> extends core.tv.app.ui.adapter.BaseRecyclerAdapter<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    public void setDataList(List<T> items) {
        setData(items);
    }
}
