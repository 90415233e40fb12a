package app.core.live.feature.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.EpgDataBean;

import java.util.List;

import app.core.base.ui.adapter.ItemsAdapter;

/** AllTvLiveActivity's programme guide list: start time and name of each programme. */
public class ProgramListAdapter extends ItemsAdapter<EpgDataBean> {

    /** The rows inflate with the list's own context. */
    public ProgramListAdapter(List<EpgDataBean> programs, Context context, String timeZone) {
        super(null, programs);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_slide_row;
    }

    @Override
    protected void bind(View cell, EpgDataBean program, int position) {
        ((TextView) cell.findViewById(R.id.tv_slide_number)).setText(program.getStartTime());
        ((TextView) cell.findViewById(R.id.tv_slide_name)).setText(program.getName());
    }
}
