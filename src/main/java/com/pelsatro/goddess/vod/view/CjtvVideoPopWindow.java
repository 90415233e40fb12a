/*
 * Shows a bottom popup whose grid lists episode numbers for singleSets followed by forShowList,
 * each cell labelled position+1. Watched positions, stored as "-0"+position in a list saved under
 * movieName through helperSharedPreferences, get a marked style. The constructor reads that list,
 * inflates the layout, wires the views, listeners and adapter, then shows itself at the bottom of
 * the parent. A click records the position, passes the item to the Listener and dismisses. Key-up
 * events arm a 5 s auto-dismiss through the HIDELIST message, and key-down in the grid cancels it.
 */
package com.pelsatro.goddess.vod.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.entity.ChannelItem;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.view.GridViewTV;

import java.util.ArrayList;
import java.util.List;

public class CjtvVideoPopWindow extends PopupWindow {
    // 默认显示焦点
    private int figure = 0;
    VideoAdapter videoAdapter;
    // 播放过的集数记录
    List<String> NumRecord;
    private String movieName;
    private final static int HIDELIST = 1;
    private Context context;
    private View view;
    private List<SingleSet> singleSets;
    private List<ChannelItem> forShowList;
    private TextView total_num;
    private Listener listener;
    private LinearLayout linearLayout;
    private GridViewTV mListView;
    /**
     * Runs on the main looper so dismiss happens on the UI thread. HIDELIST is sent delayed by
     * key-up events and removed on key-down in the grid.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(),msg -> {
        switch (msg.what) {
            case HIDELIST:
                dismiss();
                break;
        }
        return true;
    });
    /**
     * Order matters here. NumRecord is read before the adapter exists so the first getView can
     * mark cells, and initViews must run before initListeners and initData because both use
     * mListView.
     */
    public CjtvVideoPopWindow(Context context, View parent, List<SingleSet> singleSets, List<ChannelItem> forShowList, int figure, String movieName) {
        this.context = context;
        this.singleSets = singleSets;
        this.forShowList = forShowList;
        this.figure = figure;
        this.movieName = movieName;
        NumRecord = (List<String>) helperSharedPreferences.readList(movieName, TVApplication.getContext());
        view = View.inflate(context, R.layout.cjtvlayout_video_popwidow, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        showView();
        initViews();
        initListeners();
        initData();
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        this.setFocusable(true);
        // 设置PopupWindow可触摸
        this.setOutsideTouchable(true);
        // 设置PopupWindow的视图内容
        this.setContentView(view);
        // 设置透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Anchored to the bottom of the parent with no offset; the width fills the parent and the
        // height wraps the grid.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        this.update();
    }

    /**
     * Only slides the content 300 px left over 500 ms; it does not dismiss the popup.
     */
    private void hideView() {
        ObjectAnimator.ofFloat(view, "translationX", 0F, -300F)
                .setDuration(500)
                .start();
    }

    private void initData() {

            videoAdapter = new VideoAdapter();
            mListView.setAdapter(videoAdapter);

        // Called after setAdapter so the selected position exists in the grid.
        mListView.setSelection(figure);
    }

    private void initListeners() {
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                // getItem returns 0 past both lists, so this null check never fails for a valid
                // position.
                Object singleSet = parent.getAdapter().getItem(position);
            LogUtil.info("singleSet");
                if (singleSet != null) {
                    // The key is "-0" plus the raw position: position 3 gives "-03", and position
                    // 12 gives "-012".
                    String nums = "-0" + position;
                    // Re-read from storage before appending, so the save includes whatever was
                    // stored since the popup opened.
                    NumRecord = (List<String>) helperSharedPreferences.readList(movieName, TVApplication.getContext());
                    LogUtil.debug("-=-=-=--=-=-=-==-=-=-==-=-nums:" + nums);
                    if (NumRecord == null || "".equals(NumRecord)) {
                        NumRecord = new ArrayList<>();
                        NumRecord.add(nums);
                        LogUtil.debug("-=-=-=--=-=-=-==-=-=-==-=-:" + NumRecord.toString());
                        helperSharedPreferences.saveList(movieName, NumRecord, TVApplication.getContext());
                    } else {
                        // A position is added only once, so clicking the same episode again does
                        // not grow the list.
                        if (NumRecord.indexOf(nums) < 0) {
                            NumRecord.add(nums);
                            helperSharedPreferences.saveList(movieName, NumRecord, TVApplication.getContext());
                        }
                    }
                    onItemClickListener(singleSet, position);

                }
            });
            // Key-down cancels the pending dismiss and key-up re-arms it for 5 s. Returning false
            // leaves grid navigation to the grid.
            mListView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                        mHandler.removeMessages(HIDELIST);
                            break;
                        case KeyEvent.ACTION_UP:
                        mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
                            break;
                    }
                    return false;
                }
            });


        // Any key-up on the content arms the 5 s dismiss, and Back slides the content out.
        // Returning false lets the event continue.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    mHandler.sendEmptyMessageDelayed(HIDELIST, 5000);
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideView();
                }
                return false;
            }
        });

    }

    private void initViews() {

        total_num = (TextView) view.findViewById(R.id.total_num);
        mListView = (GridViewTV) view.findViewById(R.id.lv_movie_title);
        // Runs 300 ms later, after the constructor has called initData, so videoAdapter is set by
        // then. For example, 10 singleSets and 2 forShowList items show "1-12".
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.requestFocus();
                mListView.setFocusable(true);
                mListView.setFocusableInTouchMode(true);
                total_num.setText("1-" + videoAdapter.getCount());
            }
        },300);
    }


    /**
     * The listener is optional, but the popup always dismisses after a click.
     */
    private void onItemClickListener(Object item, int position) {
        if (listener != null) {
            listener.onItemClick(item, position);
        }
        dismiss();
    }

    private void showView() {
        // Slides the content in from 300 px left over 500 ms.
        ObjectAnimator.ofFloat(view, "translationX", -300F, 0F)
                .setDuration(500)
                .start();
    }
    //===============================接口回调===========================================
    public Listener getListener() {
        return listener;
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }
    /**
     * The item is a SingleSet, a ChannelItem or the Integer 0, depending on the position.
     */
    public interface Listener {
        void onItemClick(Object item, int position);
    }

    //===============================数据适配器===========================================
    class ViewHolder {
        TextView textView;
    }
    class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Both lists must be non-null, since each size is read on every count.
            return singleSets.size() + forShowList.size();
        }
        @Override
        public Object getItem(int position) {
            // Positions within singleSets index it, and later positions index forShowList after
            // singleSets. Past both lists the item is 0, which is non-null.
            if (position < singleSets.size()) {
                return singleSets.get(position);
            } else if (position - singleSets.size() < forShowList.size()) {
                return forShowList.get(position - singleSets.size());
            } else {
                return 0;
            }
        }
        @Override
        public long getItemId(int position) {
            // The id is the position itself, matching the "-0"+position key used for records.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses inflated cells through ViewHolder tags, and labels each cell with a one-based
            // number, so position 0 shows "1".
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.cjtvlayout_grid_number_item, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(position + 1 + "");
            // 初始设置
            int textSize = (int) context.getResources().getDimension(R.dimen.w20);
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            helperSharedPreferences.readValue(movieName, TVApplication.getContext());
            // Picks the marked or the normal font and background by whether this position's key is
            // in the record. When no record exists, neither style is set here.
            if (NumRecord != null) {
                LogUtil.debug("-=-=-=--=-=-=-==-=-=-==-=-:" + NumRecord.toString());
                String nums = "-0" + position;
                int mark = NumRecord.indexOf(nums);
                if (mark >= 0) {
                    viewHolder.textView.setTextColor(context.getResources().getColorStateList(R.drawable.cjtvmovie_sign_item_font));
                    viewHolder.textView.setBackgroundResource(R.drawable.cjtvmovicont_sign_item_bg);
                } else {
                    viewHolder.textView.setTextColor(context.getResources().getColorStateList(R.drawable.cjtvmovie_item_font));
                    viewHolder.textView.setBackgroundResource(R.drawable.cjtvmovicont_item_bg);
                }
            }
            return convertView;
        }
    }

}
