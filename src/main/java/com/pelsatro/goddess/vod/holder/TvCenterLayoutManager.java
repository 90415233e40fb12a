/*
 * Smooth-scrolls a laid-out item to the vertical middle of the RecyclerView.
 */
package com.pelsatro.goddess.vod.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ui.ViewUtils;

public class TvCenterLayoutManager extends LinearLayoutManager {
    public TvCenterLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        View targetChild = findViewByPosition(position);
        // An item that is not laid out has no view, so the default smooth scroll handles it.
        if(targetChild == null){
            super.smoothScrollToPosition(recyclerView,state,position);
            return;
        }

        // Scrolls by the gap between the two centers: with an item center of 900 and 540 from
        // getScreenCenterY, it scrolls down 360 and lifts the item by that much.
        recyclerView.smoothScrollBy(0, ViewUtils.getCenterY(targetChild) - ViewUtils.getScreenCenterY(recyclerView));
    }
}
