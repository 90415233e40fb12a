package com.pelsatro.goddess.vod.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.entity.ChannelItem;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.List;

/**
 * The episode picker of FunVideoPlayerActivity: a bottom popup with a grid of numbers, one per
 * episode (singleSets) or, when there are none, one per catch-up item (items). A click hands the
 * picked object and its position to the listener and closes the popup; it also closes itself
 * after 5 s without a key.
 */
public class FunVideoPopWindow extends PopupWindow {

    private static final int HIDE_LIST = 1;
    private static final long HIDE_DELAY_MS = 5000;

    private final Context context;
    private final List<SingleSet> singleSets;
    private final List<ChannelItem> items;
    private final View view;
    private final GridView gridView;
    private final TextView totalText;
    private Listener listener;

    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == HIDE_LIST) {
            dismiss();
        }
        return true;
    });

    public FunVideoPopWindow(Context context, View parent, List<SingleSet> singleSets,
                             List<ChannelItem> items, int selected) {
        this.context = context;
        this.singleSets = singleSets;
        this.items = items;
        view = View.inflate(context, R.layout.fun_video_popwindow, null);
        totalText = (TextView) view.findViewById(R.id.total_num);
        gridView = (GridView) view.findViewById(R.id.lv_movie_title);

        final PopAdapter adapter = new PopAdapter();
        gridView.setAdapter(adapter);
        gridView.setSelection(Math.max(selected, 0));
        totalText.setText("1-" + adapter.getCount());
        gridView.setOnItemClickListener((AdapterView<?> p, View v, int position, long id) -> {
            Object item = p.getAdapter().getItem(position);
            if (listener != null && item != null) {
                listener.onItemClick(item, position);
            }
            dismiss();
        });
        gridView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                handler.removeMessages(HIDE_LIST);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                handler.sendEmptyMessageDelayed(HIDE_LIST, HIDE_DELAY_MS);
            }
            return false;
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        gridView.requestFocus();
        handler.sendEmptyMessageDelayed(HIDE_LIST, HIDE_DELAY_MS);
    }

    @Override
    public void dismiss() {
        handler.removeMessages(HIDE_LIST);
        super.dismiss();
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Receives the picked SingleSet or ChannelItem and its position. */
    public interface Listener {
        void onItemClick(Object item, int position);
    }

    private class PopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return singleSets.isEmpty() ? items.size() : singleSets.size();
        }

        @Override
        public Object getItem(int position) {
            return singleSets.isEmpty() ? items.get(position) : singleSets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fun_video_pop_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            name.setText(String.valueOf(position + 1));
            return convertView;
        }
    }
}
