/*
 * Shows one channel's catch-up programmes grouped by date, with the date list on the left driving
 * the programme grid on the right. onCreate reads the channel and its ids from intent extras,
 * wires views and listeners, then initData creates the presenter and requests a session before
 * asking for back dates. The answer arrives in onDateGroups, which fills both lists. Picking a
 * date swaps the grid to that group's sets, and clicking a grid item passes the current list and
 * the position to the playback screen. D-pad left and right move focus between the two lists, and
 * a timer refreshes the clock each second.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import core.tv.app.catchup.contract.BackDatePresenter;
import core.tv.app.catchup.contract.BackDatePresenterImpl;
import core.tv.app.catchup.contract.BackDateView;
import core.tv.app.catchup.adapter.DateGroupAdapter;
import core.tv.app.catchup.adapter.DateSetAdapter;
import core.tv.app.catchup.model.DateGroup;
import core.tv.app.catchup.model.DateGroupList;
import core.base.common.util.TimeUtils;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.session.RequestSession;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.inject.AppModule;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.GridViewTV;
import com.huishi.auxc.view.MListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewBackDateActivity extends BaseActivity implements BackDateView {


    /**
     * Reported through isActive. onPause sets it false and onResume sets it true; it starts true,
     * so the view counts as active before the first resume.
     */
    private boolean active = true;
    private TextView channelNameText;
    private GridViewTV gridView;

    /**
     * 获取到服务器给的所有回看
     */
    private List<SingleSet> singleSets;

    /**
     * 展示回看日期节目
     */
    private MListView groupListView;

    /**
     * 节目分组List
     */
    private List<String> groupNames;

    /**
     * Date groups in reversed server order. groupNames and the date list use the same indices, so
     * a list position indexes straight into this list.
     */
    private List<DateGroup> channelGroups;
    /**
     * 当前选中的item项
     */
    private int selectedIndex;

    private BackDatePresenter presenter;
    private Timer timer = null;
    private TextView dateTimeText;
    /**
     * Channel id from the "id" extra, passed with comboId to loadBackDates; it is 0 when the extra
     * is absent.
     */
    private int extraId = 0;
    private int comboId;
    private int channelGroupId;
    /**
     * Shared by the date list's click and selection listeners. The first callback from either one
     * only records groupPosition and clears the flag, because onDateGroups has already shown group
     * 0's sets; later callbacks reload the grid.
     */
    private boolean skipInitialSelect = true;
    private int groupPosition;
    private FipsBean fipsBean = null;
    private Channel channel;

    @Override
    public void setPresenter(BackDatePresenter presenter) {
        // checkNotNull throws NullPointerException on null, so once this runs the field holds a
        // real presenter.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onDateGroups(DateGroupList groups) {
        // Loading is hidden before the null check, so a null answer still clears the indicator
        // that initData showed.
        dismissLoading();
        if (groups == null) return;

        groupNames = new ArrayList<>();
        channelGroups = groups.getList();
        // Reverses the returned list in place, so the last server entry comes first: server order
        // A, B, C becomes C, B, A, and date-list position 0 is C.
        Collections.reverse(channelGroups);
        for (int i = 0; channelGroups.size() > i; i++) {
            groupNames.add(channelGroups.get(i).getDate());
        }

        setGroupAdapter(groupNames);
        // The grid starts with the first group after reversal, or with an empty list when there
        // are no groups.
        singleSets = channelGroups.isEmpty() ? new ArrayList<SingleSet>() : channelGroups.get(0).getSets();
        showSets(singleSets);
    }

    private void setGroupAdapter(List<String> groups) {
        DateGroupAdapter adapter = new DateGroupAdapter(groups);
        groupListView.setAdapter(adapter);
    }

    @Override
    public void onConchGroup(ConchGroup group) {

    }

    @Override
    public void showError(String error) {
        dismissLoading();
        // Loading is dismissed either way, but the toast appears only when the application-wide
        // showErrorMessages flag is on.
        if (TVApplication.showErrorMessages) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Called on the Timer's background thread. The time string is read there and only setText is
     * posted, because views may only be touched on the UI thread.
     */
    private void updateTime() {
        final String finalDateTime = TimeUtils.getCurrentTime();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dateTimeText.setText(finalDateTime);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_date);
        Intent intent = getIntent();
        // Missing int extras fall back to 0, and missing serializable extras stay null. A null
        // channel makes initData return before any request is made.
        extraId = intent.getIntExtra("id", 0);
        comboId = intent.getIntExtra("comboId", 0);
        // The key keeps the "channelGroudId" spelling that NewBackMainActivity uses when it sends
        // the extra.
        channelGroupId = intent.getIntExtra("channelGroudId", 0);
        fipsBean = (FipsBean) intent.getSerializableExtra("fipsBean");
        channel = (Channel) intent.getSerializableExtra("channel");
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the clock timer so it stops posting updates after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void setListeners() {

        groupListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is acted on, so each press moves focus once. Returning false
                // still lets the list handle the key itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // D-pad right hands focus to the grid. The grid becomes focusable and takes
                    // focus, while the date list stops being focusable and gets the non-focus
                    // selector drawable.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        gridView.setFocusable(true);
                        gridView.setFocusableInTouchMode(true);
                        gridView.requestFocus();
                        groupListView.setFocusable(false);
                        groupListView.setFocusableInTouchMode(false);
                        groupListView.setSelector(R.drawable.back_itme_bg);
                    }
                }
                return false;
            }
        });

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupPosition = position;
                if (skipInitialSelect) {
                    skipInitialSelect = false;
                } else {
                    // Replaces singleSets with the chosen group's sets, so a later grid click
                    // passes this group's list to playback.
                    singleSets = channelGroups.get(position).getSets();
                    showSets(singleSets);
                }
            }
        });

        groupListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                groupPosition = position;
                if (skipInitialSelect) {
                    skipInitialSelect = false;
                } else {
                    singleSets = channelGroups.get(position).getSets();
                    showSets(singleSets);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // D-pad left reverses the hand-off: the date list regains focus and the focus
                    // selector drawable, and the grid becomes unfocusable.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        groupListView.setFocusable(true);
                        groupListView.setFocusableInTouchMode(true);
                        groupListView.requestFocus();
                        groupListView.setSelector(R.drawable.back_itme_bg_focus);
                        gridView.setFocusable(false);
                        gridView.setFocusableInTouchMode(false);
                    }
                }
                return false;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playBackChannel(position);
            }
        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initData() {
        // The presenter registers itself through setPresenter
        new BackDatePresenterImpl(AppModule.provideRepository(getApplicationContext()), this);
        // Without a channel there is no name to show and no request is sent, but the presenter has
        // already been created above.
        if (channel == null) return;

        //根据频道请求回看
        presenter.requestSession(new PresenterCallback() {
            @Override
            public void onSession(RequestSession session) {
                // Back dates load only inside the session callback, so the request always carries
                // a session.
                presenter.loadBackDates(session, extraId, comboId);
            }
        });
        String channelName;
        // The name depends on the language string resource. "chinese" uses getNameAS and falls
        // back to getName when that is null, "Fanti" uses getNameTW, and any other value uses
        // getNameEN.
        if (TVApplication.getAppContext().getString(R.string.language).equals("chinese")) {
            channelName = channel.getNameAS() != null ? channel.getNameAS() : channel.getName();
        } else if (TVApplication.getAppContext().getString(R.string.language).equals("Fanti")) {
            channelName = channel.getNameTW();
        } else {
            channelName = channel.getNameEN();
        }
        channelNameText.setText(channelName);
        // Loading is shown after the request is issued; onDateGroups or showError dismisses it.
        showLoading();
    }

    private void initViews() {
        setBackGround(null, (ImageView) findViewById(R.id.iv_main_bg));
        groupListView = (MListView) findViewById(R.id.lv_date);
        gridView = (GridViewTV) findViewById(R.id.grid_view);
        channelNameText = (TextView) findViewById(R.id.tv_channel_name);
        dateTimeText = (TextView) findViewById(R.id.tv_datatime);

        // The first tick comes after 500 ms and then one every 1000 ms, on the Timer's own thread,
        // which onDestroy cancels.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTime();
            }
        }, 500, 1000);
    }

    /**
     * 选台回看节目单
     */
    private void playBackChannel(int position) {
        // The player gets the whole current singleSets list, cast to Serializable for the extra,
        // plus the clicked position, so it can reach the group's other programmes. video_type is
        // always 2 from this screen.
        Intent intent = new Intent(NewBackDateActivity.this, IjkPlaybackActivity.class);
        intent.putExtra("BackChannel", (Serializable) singleSets);
        intent.putExtra("position", position);
        intent.putExtra("video_type", 2);
        intent.putExtra("comboId", comboId);
        intent.putExtra("channelGroudId", channelGroupId);
        intent.putExtra("fipsBean", fipsBean);
        intent.putExtra("channelId", channel.getId());

        startActivity(intent);
    }

    /**
     * 展示节目List
     */
    private void showSets(List<SingleSet> backList) {
        // Both branches install a new DateSetAdapter, so an empty group clears the grid instead of
        // leaving the previous group's items on screen.
        if (backList.size() > 0) {
            gridView.setAdapter(new DateSetAdapter(backList));
        } else {
            gridView.setAdapter(new DateSetAdapter(new ArrayList<SingleSet>()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The application is told about the pause before active is cleared, in the same order
        // onResume follows.
        TVApplication.onActivityPaused(NewBackDateActivity.this);
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.onActivityResumed(NewBackDateActivity.this);
        active = true;
    }
}
