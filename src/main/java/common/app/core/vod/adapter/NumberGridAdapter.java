package common.app.core.vod.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

import app.core.base.ui.adapter.SetAdapter;

/**
 * The episode number grid of CjtvMovieContentActivity: one cell per episode, numbered from 1.
 * Episodes already played are drawn with the "sign" colours; they are the ones whose key
 * "-0" + position is in the list the player's episode popup keeps under the movie name
 * (CjtvVideoPopWindow).
 */
public class NumberGridAdapter extends SetAdapter {

    private final String movieName;

    public NumberGridAdapter(Context context, List<SingleSet> sets, String movieName) {
        super(context, sets);
        this.movieName = movieName;
    }

    @Override
    protected int itemLayout() {
        return R.layout.cjtvlayout_grid_number_item;
    }

    @Override
    protected void bind(View cell, SingleSet set, int position) {
        TextView textView = (TextView) cell.findViewById(R.id.tv_name);
        textView.setText(String.valueOf(position + 1));
        @SuppressWarnings("unchecked")
        List<String> played = (List<String>) helperSharedPreferences.readList(movieName, context);
        if (played != null && played.indexOf("-0" + position) >= 0) {
            textView.setTextColor(context.getResources().getColorStateList(R.drawable.cjtvmovie_sign_item_font));
            textView.setBackgroundResource(R.drawable.cjtvmovicont_sign_item_bg);
        } else {
            textView.setTextColor(context.getResources().getColorStateList(R.drawable.cjtvmovie_item_font));
            textView.setBackgroundResource(R.drawable.cjtvmovicont_item_bg);
        }
    }
}
