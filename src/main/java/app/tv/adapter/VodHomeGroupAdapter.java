package app.tv.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

/**
 * The group tiles of the API-driven VOD homes (Hke360Activityhs): one tile per VOD group of the
 * package or fixed entry (playback, history, apps, settings, exit), with its icon, tile colour and
 * name in the current language.
 */
public class VodHomeGroupAdapter extends BaseListAdapter {

    public VodHomeGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_vod_home_menu;
    }

    @Override
    public void bindView(RecyclerHolder holder, Object item, int position) {
        VodMovieGroup group = (VodMovieGroup) item;
        holder.getHelper().setText(R.id.tv_name, VodGroupAdapter.groupName(group));
        if (group.getDrawableId() != 0) {
            holder.getHelper().setImageRes(R.id.iv_icon, group.getDrawableId());
        } else {
            ((ImageView) holder.getHelper().getRootView().findViewById(R.id.iv_icon)).setImageDrawable(null);
        }
        if (group.getColorId() != 0) {
            holder.getHelper().getRootView().setBackgroundColor(ContextCompat.getColor(context, group.getColorId()));
        } else {
            holder.getHelper().getRootView().setBackgroundResource(R.drawable.vod_item_background);
        }
    }
}
