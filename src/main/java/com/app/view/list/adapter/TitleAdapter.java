package com.app.view.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Home;

import java.util.List;

import app.core.base.ui.adapter.ItemsAdapter;

/**
 * The category column of the Mlvod movie list (MlMovieListActivity): one row per category
 * (Home), inflated from the given row layout, showing the category's name.
 */
public class TitleAdapter extends ItemsAdapter<Home> {

    private final int layoutId;

    public TitleAdapter(Context context, int layoutId, List<Home> homes) {
        super(context, homes);
        this.layoutId = layoutId;
    }

    @Override
    protected int itemLayout() {
        return layoutId;
    }

    @Override
    protected void bind(View cell, Home home, int position) {
        ((TextView) cell.findViewById(R.id.tv_title)).setText(home.getName());
    }
}
