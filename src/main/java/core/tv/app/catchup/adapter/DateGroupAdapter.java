package core.tv.app.catchup.adapter;

import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;

import java.util.List;

import app.core.base.ui.adapter.ItemsAdapter;

/**
 * The day list of the catch-up date screen: one row per date.
 */
public class DateGroupAdapter extends ItemsAdapter<String> {

    public DateGroupAdapter(List<String> dates) {
        super(null, dates);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_back_date;
    }

    @Override
    protected void bind(View cell, String date, int position) {
        ((TextView) cell.findViewById(R.id.tv_back_date)).setText(date);
    }
}
