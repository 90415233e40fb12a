package common.app.base.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.model.SingleSet;


import java.util.List;

/**
 * The episode picker of MlVideoPlayerActivity's VOD mode: a bottom popup with one number per episode (singleSets), or per entry of the second list when there are no episodes.
 * A click hands the picked object and its position to the listener and closes the popup; it
 * closes itself after 5 s without a key.
 */
public class EpisodeSelectorPopup extends PopupWindow {

    private static final int HIDE_LIST = 1;
    private static final long HIDE_DELAY_MS = 5000;

    private final Context context;
    private final List<SingleSet> singleSets;
    private final List<?> items;
    private final AbsListView listView;
    private OnItemClickListener onItemClickListener;

    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == HIDE_LIST) {
            dismiss();
        }
        return true;
    });

    public EpisodeSelectorPopup(Context context, View parent, List<SingleSet> singleSets, List<?> items, int selected) {
        this(context, parent, singleSets, items, selected, R.layout.ml_episode_selector_popup);
    }

    protected EpisodeSelectorPopup(Context context, View parent, List<SingleSet> singleSets, List<?> items, int selected, int layout) {
        this.context = context;
        this.singleSets = singleSets;
        this.items = items;
        View view = View.inflate(context, layout, null);
        TextView totalText = (TextView) view.findViewById(R.id.total_num);
        listView = (AbsListView) view.findViewById(R.id.lv_movie_title);

        SelectorAdapter adapter = new SelectorAdapter();
        listView.setAdapter(adapter);
        listView.setSelection(Math.max(selected, 0));
        totalText.setText("1-" + adapter.getCount());
        listView.setOnItemClickListener((AdapterView<?> parentView, View itemView, int position, long id) -> {
            Object item = parentView.getAdapter().getItem(position);
            if (onItemClickListener != null && item != null) {
                onItemClickListener.onItemClick(item, position);
            }
            dismiss();
        });
        listView.setOnKeyListener((v, keyCode, event) -> {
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
        listView.requestFocus();
        handler.sendEmptyMessageDelayed(HIDE_LIST, HIDE_DELAY_MS);
    }

    @Override
    public void dismiss() {
        handler.removeMessages(HIDE_LIST);
        super.dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Receives the picked item and its position. */
    public interface OnItemClickListener {
        void onItemClick(Object object, int position);
    }

    private class SelectorAdapter extends BaseAdapter {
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
                convertView = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            name.setText(labelOf(getItem(position), position));
            return convertView;
        }
    }

    protected int itemLayout() {
        return R.layout.ml_selector_item;
    }

    protected String labelOf(Object item, int position) {
        return String.valueOf(position + 1);
    }
}
