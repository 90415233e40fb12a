package lib.ui.base.vod.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Home;

import java.util.List;

import common.app.base.ui.adapter.BaseRecyclerAdapter;

/**
 * The category column of MovieRecyActivity: one row per Home with its name.
 */
public class TitleListAdapter extends BaseRecyclerAdapter<Home> {

    public TitleListAdapter(Context context) {
        super(context);
    }

    public void setHomes(List<Home> homes) {
        setData(homes);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_vod_title;
    }

    @Override
    protected void bindItem(View itemView, Home home, int position) {
        TextView name = itemView.findViewById(R.id.label_view);
        name.setText(home.getName());
    }
}
