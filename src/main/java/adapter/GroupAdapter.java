package adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import app.tv.adapter.BaseCardAdapter;
import app.tv.adapter.CardHolder;
import app.tv.adapter.VodGroupAdapter;

/**
 * The group cards of the Hong Kong and Chinese VOD homes (HkVodActivity, CNVodActivity): one card
 * per VOD group, with the icon and tile colour the home gave it and its name in the current
 * language.
 */
public class GroupAdapter extends BaseCardAdapter {

    public GroupAdapter(Context context, RecyclerView recyclerView) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_vod_home_menu;
    }

    @Override
    public void bindView(CardHolder holder, Object item, int position) {
        VodMovieGroup group = (VodMovieGroup) item;
        holder.getHelper().setText(R.id.tv_name, VodGroupAdapter.groupName(group));
        if (group.getDrawableId() != 0) {
            holder.getHelper().setImageRes(R.id.iv_icon, group.getDrawableId());
        } else {
            ((ImageView) holder.getHelper().findView(R.id.iv_icon)).setImageDrawable(null);
        }
        if (group.getColorId() != 0) {
            holder.getHelper().getRootView().setBackgroundColor(ContextCompat.getColor(context, group.getColorId()));
        } else {
            holder.getHelper().getRootView().setBackgroundResource(R.drawable.vod_item_background);
        }
    }
}
