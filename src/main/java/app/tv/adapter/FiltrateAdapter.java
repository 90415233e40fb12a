package app.tv.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.FiltrateBean;

import res.Colors;
import res.Ids;
import res.Layouts;

/**
 * One row of the filter panel of the VOD list screen: the region choices (FiltrateBean names);
 * the chosen one is drawn in the selected colour. The genre and sort rows are the same.
 */
public class FiltrateAdapter extends BaseListAdapter {

    private int selectedIndex = 0;

    public FiltrateAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return Layouts.filterItem;
    }

    @Override
    public void bindView(RecyclerHolder holder, Object item, int position) {
        FiltrateBean bean = (FiltrateBean) item;
        holder.getHelper().setText(Ids.filterItemText, bean.getName());
        int color = position == selectedIndex ? Colors.selectedText : Colors.normalText;
        holder.getHelper().setTextColor(Ids.filterItemText, ContextCompat.getColor(TVApplication.getInstance(), color));
    }

    /** Marks the chosen row; rows on screen change colour when they are bound again. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
