// Stand-in for com.owen.tvrecyclerview's SimpleOnItemListener (tv-recyclerview, not served by
// any registry): a TvRecyclerView.OnItemListener whose callbacks do nothing, so callers override
// only the ones they need.
package com.owen.tvrecyclerview.widget;

import android.view.View;

public class SimpleOnItemListener implements TvRecyclerView.OnItemListener {

    @Override
    public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
