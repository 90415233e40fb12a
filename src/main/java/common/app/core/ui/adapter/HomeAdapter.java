package common.app.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Home;

import common.app.base.ui.adapter.BaseRecyclerAdapter;

/**
 * The bottom menu of the VOD homes: one tile per Home entry with its icon, name and tile colour.
 */
public class HomeAdapter extends BaseRecyclerAdapter<Home> {

    public HomeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_vod_home_menu;
    }

    @Override
    protected void bindItem(View itemView, Home home, int position) {
        TextView name = itemView.findViewById(R.id.tv_name);
        ImageView icon = itemView.findViewById(R.id.iv_icon);
        name.setText(home.getName());
        if (home.getDrawahleId() != 0) {
            icon.setImageResource(home.getDrawahleId());
        }
        if (home.getColorId() != 0) {
            itemView.setBackgroundColor(ContextCompat.getColor(context, home.getColorId()));
        }
    }
}
