package core.tv.app.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;

import java.util.List;

import app.core.base.ui.adapter.ItemsAdapter;

/**
 * The left category column of the Cjtv home (history/collect, home, settings): one row per entry
 * of the parallel lists icons and titles, an icon and its title.
 */
public class ClassifyAdapter extends ItemsAdapter<String> {

    private final List<Integer> icons;
    private Callback callback;

    public ClassifyAdapter(Context context, List<Integer> icons, List<String> titles) {
        super(context, titles);
        this.icons = icons;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_cjtv_classify;
    }

    @Override
    protected void bind(View cell, String title, int position) {
        ((ImageView) cell.findViewById(R.id.iv_icon)).setImageResource(icons.get(position));
        ((TextView) cell.findViewById(R.id.tv_title)).setText(title);
    }

    /** The screen that owns the column. */
    public interface Callback {
    }
}
