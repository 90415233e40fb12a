/*
 * Shows the movie groups of a VodGroup received in the launching intent as focusable cards, and
 * opens MovieListActivityHs for the card that is clicked. onCreate reads the extras, builds the
 * focus border, binds the views, configures the list and then calls initData, which creates a
 * VodLoader. When the network is up, loadGroups passes the intent's groups through addGroup and
 * installs the adapter on the UI thread. The shared groups list is what the adapter displays and
 * what click positions index into. Of the VodCallback methods, only onTaskResult and isActive do
 * work here. The active flag and the loader are shut down in onDestroy.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodLoader;
import com.pelsatro.goddess.vod.vodTask.VodTaskResult;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.tv.adapter.BaseCardAdapter;
import adapter.GroupAdapter;
import data.DataSourceFactory;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import util.Logger;
import util.NetworkUtil;

public class HkVodActivity extends BaseActivity implements VodCallback {
    /**
     * Stays true until onDestroy and is returned by isActive.
     */
    private boolean active = true;
    private AboutUs aboutUs;
    private String appType;
    /**
     * Stays 0 when the intent has no "comboId" extra, and is forwarded unchanged to the movie list
     * screen.
     */
    private int comboId = 0;
    private FocusBorder focusHelper;
    /**
     * Raw list of VodMovieGroup entries in display order; a list position from the recycler view
     * is used directly as an index into it.
     */
    private List groups = new ArrayList<>();
    private PushBean pushBean;
    private TvRecyclerView recyclerView;
    private UserBean userBean;
    private VodGroup vodGroup;
    private VodTaskResult vodTaskResult;
    private VodLoader vodPresenter;

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onVodGroup(VodGroup vodGroup) {
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void onRecMovie(RecMovie recMovie) {
    }

    private void initFocusHelper() {
        if (this.focusHelper == null) {
            // Built at most once; the null guard keeps a repeated call from attaching a second
            // border to the activity.
            this.focusHelper = new FocusBorder.FocusBorderBuilder().defaults().borderColor(ContextCompat.getColor(this, Colors.focusBorderColor)).borderWidth(1, 2.0f).shadowColor(ContextCompat.getColor(this, Colors.focusShadowColor)).shadowWidth(1, 18.0f).attachTo(this);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(Layouts.activity_hk_vod);
        // The extras must be read before initData, because loadGroups dereferences vodGroup.
        readIntentExtras();
        initFocusHelper();
        // initViews assigns recyclerView, so it has to run before initRecyclerView configures it.
        initViews();
        initRecyclerView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initCrashReporter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initAnalytics(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        this.userBean = (UserBean) intent.getSerializableExtra("userBean");
        this.aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        this.pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        this.appType = intent.getStringExtra("appType");
        this.vodGroup = (VodGroup) intent.getSerializableExtra("vodGroup");
        this.comboId = intent.getIntExtra("comboId", 0);
    }

    private void initRecyclerView() {
        this.recyclerView.setSpacingWithMargins(0, 10);
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        this.recyclerView.setSelectFirstVisiblePosition(true);
        this.recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View view, int position) {
                // This works only because setupAdapter hands this same groups list to the adapter,
                // so the clicked position and the list index agree.
                HkVodActivity.this.startMovieListActivity((VodMovieGroup) HkVodActivity.this.groups.get(position));
            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View view, int i) {
                // Enlarges the selected card by 10% through the focus border; nothing happens if
                // the border was never created.
                HkVodActivity.this.scaleItemFocus(view, 1.1f);
            }
        });
    }

    private void initData() {
        this.vodPresenter = new VodLoader(DataSourceFactory.create(getApplicationContext()), this);
        // When offline, no groups are added and no adapter is set, so the list stays empty.
        if (NetworkUtil.isConnected(TVApplication.getInstance())) {
            loadGroups();
        }
    }

    private void loadGroups() {
        // Clearing first makes a repeated call replace the cards instead of appending duplicates.
        if (this.groups.size() >= 1) {
            this.groups.clear();
        }
        // A missing group list returns before setupAdapter, so the recycler view gets no adapter
        // at all.
        if (this.vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        for (int i = 0; i < this.vodGroup.getVodMovieGroupList().size(); i++) {
            addGroup(this.vodGroup.getVodMovieGroupList().get(i));
        }
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HkVodActivity.this.setupAdapter();
            }
        });
    }

    private void initViews() {
        this.recyclerView = (TvRecyclerView) findViewById(Ids.recyclerView);
        setBackgroundImage(null, findViewById(Ids.iv_bg));
        ((TextView) findViewById(Ids.item_title)).setText("Cantonese VOD");
    }

    // Assigns the icon, color and type for the known group sorts; other sorts are skipped.
    private void addGroup(VodMovieGroup vodMovieGroup) {
        Logger.debug("getGroupSort:" + vodMovieGroup.getGroupSort());
        if (vodMovieGroup.getGroupSort() == 1) {
            vodMovieGroup.setDrawableId(Drawables.sort1Drawable);
            vodMovieGroup.setColorId(Drawables.sort1Color);
            vodMovieGroup.setType("1");
            this.groups.add(vodMovieGroup);
            return;
        } else if (vodMovieGroup.getGroupSort() == 2) {
            vodMovieGroup.setDrawableId(Drawables.sort2Drawable);
            vodMovieGroup.setColorId(Drawables.sort2Color);
            vodMovieGroup.setType("2");
            this.groups.add(vodMovieGroup);
            return;
        } else if (vodMovieGroup.getGroupSort() == 3) {
            vodMovieGroup.setDrawableId(Drawables.sort3Drawable);
            vodMovieGroup.setColorId(Drawables.sort3Color);
            vodMovieGroup.setType("3");
            this.groups.add(vodMovieGroup);
            return;
        } else if (vodMovieGroup.getGroupSort() == 4) {
            vodMovieGroup.setDrawableId(Drawables.sort4Drawable);
            vodMovieGroup.setColorId(Drawables.sort4Color);
            vodMovieGroup.setType("4");
            this.groups.add(vodMovieGroup);
            return;
        } else if (vodMovieGroup.getGroupSort() == 11) {
            vodMovieGroup.setColorId(Drawables.sort3Color);
            vodMovieGroup.setDrawableId(Drawables.sort11Drawable);
            vodMovieGroup.setType("5");
            this.groups.add(vodMovieGroup);
            return;
        } else {
            return;
        }
    }

    private void setupAdapter() {
        // A new adapter is created on every call, so reloading replaces the previous one.
        BaseCardAdapter groupAdapter = new GroupAdapter(TVApplication.getInstance(), this.recyclerView);
        groupAdapter.setItems(this.groups);
        this.recyclerView.setAdapter(groupAdapter);
        // Posting delays the focus request until after the adapter change has been queued, so
        // focus goes to the populated list.
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                HkVodActivity.this.recyclerView.requestFocus();
            }
        });
    }

    protected void scaleItemFocus(View view, float scale) {
        FocusBorder focusBorder = this.focusHelper;
        if (focusBorder != null) {
            focusBorder.focus(view, FocusBorder.FocusBorderStyle.of(scale, scale));
        }
    }

    private void startMovieListActivity(VodMovieGroup vodMovieGroup) {
        // Hands the clicked group, together with the comboId and appType received by this screen,
        // to the movie list screen.
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", vodMovieGroup);
        intent.putExtra("comboId", this.comboId);
        intent.putExtra("appType", this.appType);
        startActivity(intent);
    }

    @Override
    public void onTaskResult(Object task) {
        // Any task that is not a VodTaskResult fails with a ClassCastException here, and a null
        // one is rejected with a NullPointerException by checkNotNull.
        setTaskResult((VodTaskResult) task);
    }

    public void setTaskResult(VodTaskResult vodTaskResult) {
        this.vodTaskResult = Preconditions.checkNotNull(vodTaskResult);
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so from here on isActive reports false.
        this.active = false;
        VodLoader vodLoader = this.vodPresenter;
        // The loader exists only if initData ran; cancelling it stops pending work that would
        // otherwise call back into a destroyed screen.
        if (vodLoader != null) {
            vodLoader.cancel();
        }
    }
}
