package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.EpgDataBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import app.core.base.ui.adapter.ItemsAdapter;
import core.base.common.util.TimeUtils;

/**
 * The horizontal channel menu ("hs" and "hs2" styles): groups, channels and, beside them, the
 * programme list (EPG) of the channel the focus rests on, with the programme on air marked.
 * In "hs2" the group column is hidden ({@link #IsShowColumnList} false) until the user goes left.
 */
public class HSSlideView extends ChannelSlideMenu {

    /** What the live screen hears from the menu. */
    public interface LeftViewListener extends MenuListener {
    }

    /** Whether the group column shows when the menu opens. */
    public boolean IsShowColumnList = true;

    private ListView billsView;
    private final List<EpgDataBean> bills = new ArrayList<>();
    private String serverTime;
    private final BillsAdapter billsAdapter = new BillsAdapter();

    public HSSlideView(Context context) {
        super(context);
    }

    public static HSSlideView create(Activity activity) {
        return new HSSlideView(activity);
    }

    @Override
    protected int layoutId() {
        return R.layout.live_slide_hs;
    }

    @Override
    public void setMenuView(Activity activity, String appType) {
        super.setMenuView(activity, appType);
        billsView = findViewById(R.id.lv_slide_bills);
        billsView.setAdapter(billsAdapter);
    }

    public void setLeftViewListener(LeftViewListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return isShowing();
    }

    public void refreshChannelAdapter() {
        refreshChannels();
    }

    /**
     * Shows the menu for {@code timeOut} ms. {@code isCollect}: the live screen plays from the
     * favourites group.
     */
    public void show(int timeOut, boolean isCollect) {
        inFavoriteGroup = isCollect;
        groupView.setVisibility(IsShowColumnList ? VISIBLE : GONE);
        showMenu(timeOut);
    }

    /** The programmes of the channel the focus rests on; {@code serverTime} marks the one on air. */
    public void setBillsList(List<EpgDataBean> list, String serverTime) {
        this.serverTime = serverTime;
        bills.clear();
        if (list != null) {
            bills.addAll(list);
        }
        billsAdapter.notifyDataSetChanged();
        for (int i = 0; i < bills.size(); i++) {
            if (isOnAir(bills.get(i))) {
                billsView.setSelection(i);
                break;
            }
        }
    }

    private boolean isOnAir(EpgDataBean bill) {
        if (serverTime == null) {
            return false;
        }
        try {
            return TimeUtils.isInRange(bill.getStartTime(), bill.getEndTime(), serverTime);
        } catch (ParseException e) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isShowing() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && channelView.hasFocus()
                && groupView.getVisibility() != VISIBLE) {
            groupView.setVisibility(VISIBLE);
        }
        return super.onKeyDown(keyCode, event);
    }

    /** A long press on OK over a channel plays it at once. */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (!isShowing() || keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        int index = channelView.getSelectedItemPosition();
        if (index >= 0 && index < channels.size()) {
            channelView.performItemClick(channelView.getSelectedView(), index, index);
            return true;
        }
        return false;
    }

    private class BillsAdapter extends ItemsAdapter<EpgDataBean> {
        BillsAdapter() {
            super(null, bills);
        }

        @Override
        protected int itemLayout() {
            return R.layout.item_slide_row;
        }

        @Override
        protected void bind(View cell, EpgDataBean bill, int index) {
            TextView time = cell.findViewById(R.id.tv_slide_number);
            time.setVisibility(VISIBLE);
            time.setText(bill.getStartTime());
            TextView name = cell.findViewById(R.id.tv_slide_name);
            name.setText(bill.getName());
            name.setSelected(isOnAir(bill));
        }
    }
}
