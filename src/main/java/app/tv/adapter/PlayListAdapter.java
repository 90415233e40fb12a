/*
 * Shows PlayeList entries as single-label rows, writing each entry's getSetion text into the label
 * view.
 */
package app.tv.adapter;

import android.content.Context;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.Logger;
import com.pelsatro.goddess.vod.model.PlayeList;

public class PlayListAdapter extends BaseListAdapter {
    /**
     * Nothing in this class changes it from 0, so getItemViewType reports one type for every row
     * and all rows share a single recycling pool.
     */
    private int viewType = 0;

    public PlayListAdapter(Context context) {
        super(context);

    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.playListItem;
    }

    @Override
    public void bindView(RecyclerHolder holder, Object item, int position) {
        bindPlayList(holder, (PlayeList) item, position);
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public void bindPlayList(RecyclerHolder holder, PlayeList playeList, int position) {
        Logger.debug("这里" + position);

        holder.getHelper().setText(ResourceIds.labelView,playeList.getSetion());

    }

}
