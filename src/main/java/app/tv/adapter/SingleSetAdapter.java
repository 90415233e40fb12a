/*
 * Binds SingleSet titles into the label view of the singleSetItem layout. setTextAdaptive switches
 * titles longer than six characters to 26sp and restores the layout's own size for shorter ones.
 */
package app.tv.adapter;

import android.content.Context;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.Logger;
import com.pelsatro.goddess.vod.model.SingleSet;

public class SingleSetAdapter extends BaseListAdapter {
    public SingleSetAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.singleSetItem;
    }

    @Override
    public void bindView(RecyclerHolder holder, Object item, int position) {
        // Items must be SingleSet; other types fail the cast.
        bindSingleSet(holder, (SingleSet) item, position);
    }

    public void bindSingleSet(RecyclerHolder holder, SingleSet singleSet, int position) {
        Logger.debug("这里" + position);
        holder.getHelper().setTextAdaptive(ResourceIds.labelView, singleSet.getTitle());

    }
}
