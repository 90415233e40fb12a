package com.pelsatro.goddess.vod.view;

import android.content.Context;
import android.view.View;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.entity.ChannelItem;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

import common.app.base.ui.popup.EpisodeSelectorPopup;

/**
 * The episode picker of FunVideoPlayerActivity: the {@link EpisodeSelectorPopup} in its own
 * layout, a grid of numbers, one per episode (singleSets) or, when there are none, one per
 * catch-up item (items).
 */
public class FunVideoPopWindow extends EpisodeSelectorPopup {

    public FunVideoPopWindow(Context context, View parent, List<SingleSet> singleSets,
                             List<ChannelItem> items, int selected) {
        super(context, parent, singleSets, items, selected, R.layout.fun_video_popwindow);
    }

    @Override
    protected int itemLayout() {
        return R.layout.fun_video_pop_item;
    }

    public void setListener(Listener listener) {
        setOnItemClickListener(listener);
    }

    /** Receives the picked SingleSet or ChannelItem and its position. */
    public interface Listener extends OnItemClickListener {
    }
}
