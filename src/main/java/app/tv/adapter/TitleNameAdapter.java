/*
 * Shows GatherName.TitleName entries as single-label rows, all using the titleNameItem layout.
 */
package app.tv.adapter;

import android.content.Context;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.Logger;
import com.pelsatro.goddess.vod.model.GatherName;

public class TitleNameAdapter extends BaseListAdapter {
    private int viewType = 0;

    public TitleNameAdapter(Context context) {
        super(context);

    }

    @Override
    public int getItemLayout(int viewType) {
        return LayoutRes.titleNameItem;
    }

    @Override
    public void bindView(RecyclerHolder holder, Object item, int position) {
        bindTitleName(holder, (GatherName.TitleName) item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type. RecyclerView reuses a holder
        // only for rows of the same type, so a holder made for one position is only recycled back
        // into that position.
        return position;
    }

    public void bindTitleName(RecyclerHolder holder, GatherName.TitleName titleName, int position) {
        Logger.debug("这里"+position);

        holder.getHelper().setText(ResourceIds.labelView,titleName.getName());

    }

}
