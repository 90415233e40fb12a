/*
 * Shows GatherName.TitleName entries as text rows. The first and second rows each get their own
 * layout, and the selected row gets a highlighted text colour.
 */
package app.tv.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.Logger;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.GatherName;

public class SelectableTitleAdapter extends BaseListAdapter {
    private int viewType = 0;
    /**
     * Starts at 1, so the second row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex =1;

    public SelectableTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        // uses the type stored by the last getItemViewType call
        if (this.viewType == 1) return LayoutRes.titleFirstItem;
        if (this.viewType == 2) return LayoutRes.titleSecondItem;
        return LayoutRes.titleItem;
    }

    @Override
    public void bindView(RecyclerHolder holder, Object item, int position) {
        bindTitleName(holder, (GatherName.TitleName) item, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to type 1 and titleFirstItem, position 1 maps to type 2 and
        // titleSecondItem, and every later position maps to type 0 and titleItem.
        if (position == 0) viewType = 1;
        else if (position == 1) viewType = 2;
        else viewType = 0;

        return viewType;
    }

    public void bindTitleName(RecyclerHolder holder, GatherName.TitleName titleName, int position) {
        Logger.debug("这里" + position);

        holder.getHelper().setText(ResourceIds.labelView, titleName.getName());
        // Both branches set a colour, so a recycled row that was highlighted gets reset.
        if(selectedIndex == position){
            holder.getHelper().setTextColor(ResourceIds.labelView, ContextCompat.getColor(TVApplication.getInstance(), DrawableIds.selectedColor));
        }else{
            holder.getHelper().setTextColor(ResourceIds.labelView, ContextCompat.getColor(TVApplication.getInstance(), DrawableIds.normalColor));
        }
    }

    /**
     * Only stores the index; rows already on screen keep their colours until they are bound again.
     */
    public void setSelectedIndex(int index){
        selectedIndex = index;
    }

}
