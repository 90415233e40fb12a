package com.app.view.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.Home;

import java.util.List;

/**
 * The category column of the Mlvod movie list (MlMovieListActivity): one row per category
 * (Home), inflated from the given row layout, showing the category's name.
 */
public class TitleAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private final List<Home> homes;

    public TitleAdapter(Context context, int layoutId, List<Home> homes) {
        this.context = context;
        this.layoutId = layoutId;
        this.homes = homes;
    }

    @Override
    public int getCount() {
        return homes.size();
    }

    @Override
    public Object getItem(int position) {
        return homes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
        textView.setText(homes.get(position).getName());
        return convertView;
    }
}
