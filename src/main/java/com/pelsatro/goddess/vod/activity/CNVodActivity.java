/*
 * Shows the movie groups of the VodGroup passed in the Intent as cards in a TV recycler view, and
 * opens the movie list for the card clicked. onCreate reads the extras, builds the focus border,
 * finds the views, sets up the recycler and loads the groups. Only groups whose groupSort is
 * between 5 and 10 are given an icon, color and type and kept in groupList, which feeds both the
 * GroupAdapter and the click handler. A VodLoader is created with this activity as its callback;
 * of the callbacks, only onLoadResult does anything, storing the home-task result.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;

import app.tv.adapter.BaseCardAdapter;
import adapter.GroupAdapter;

import util.Logger;
import util.NetworkUtil;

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
import com.pelsatro.goddess.vod.vodTask.VodHomeTask;
import com.google.common.base.Preconditions;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

import data.DataSourceFactory;

public class CNVodActivity extends BaseActivity implements VodCallback {

    private FocusBorder focusBorder;

    private TvRecyclerView recyclerView;

    private VodLoader vodTaskLoader;
    /**
     * Groups accepted by styleGroup, in input order; the click position indexes into it.
     */
    private List groupList = new ArrayList<>();

    private VodHomeTask vodTaskResult;
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private String appType;
    private VodGroup vodGroup;
    /**
     * 0 when the Intent carries no comboId; passed on to the movie list screen.
     */
    private int comboId = 0;
    /**
     * Returned by isActive; onDestroy clears it, so isActive reports false from then on.
     */
    private boolean active = true;

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadResult(Object result) {
        // A null result makes setVodTaskResult throw NullPointerException through Preconditions,
        // and an object of another type fails the cast.
        this.setVodTaskResult((VodHomeTask) result);
    }

    @Override
    public void onGroupLoaded(VodGroup group) {
    }

    @Override
    public void onMovieLoaded(RecMovie recPuMovie) {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public void setVodTaskResult(VodHomeTask vodTaskResult) {
        this.vodTaskResult = Preconditions.checkNotNull(vodTaskResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityCnVod);
        // Extras come first because prepareGroups reads vodGroup; findViews must precede
        // setupRecyclerView, which uses recyclerView.
        readIntentExtras();
        setupFocusBorder();
        findViews();
        setupRecyclerView();
        loadGroups();
    }

    private void setupFocusBorder() {
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder().useDefaults()
                    .focusColor(ContextCompat.getColor(this, DrawableIds.vodBorderColor))
                    .focusWidth(1, 2.0f)
                    .shadowColor(ContextCompat.getColor(this, DrawableIds.vodShadowColor))
                    .shadowWidth(1, 18.0f)
                    .build(this);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        appType = intent.getStringExtra("appType");
        vodGroup = (VodGroup) intent.getSerializableExtra("vodGroup");
        comboId = intent.getIntExtra("comboId", 0);
    }

    private void setupRecyclerView() {
        recyclerView.setSpacingWithMargins(0, 10);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setSelectFirstVisiblePosition(true);
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // position indexes groupList, the same list given to the adapter.
                VodMovieGroup group = (VodMovieGroup) groupList.get(position);
                launchMovieList(group);
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                applyFocusZoom(itemView, 1.1f);
            }
        });
    }

    private void loadGroups() {
        vodTaskLoader = new VodLoader(DataSourceFactory.create(getApplicationContext()), this);
        // Without a network connection no groups are shown, though the loader is still created.
        if (NetworkUtil.isNetworkAvailable(TVApplication.getInstance())) {
            prepareGroups();
        }
    }

    private void prepareGroups() {
        // Clearing first keeps a repeated call from adding the same groups twice.
        if (groupList.size() >= 1) {
            groupList.clear();
        }
        // vodGroup must have come with the Intent; a null group list leaves the recycler without
        // an adapter.
        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            styleGroup(vodGroup.getVodMovieGroupList().get(i));
        }

        // Called from onCreate on the UI thread, so runOnUiThread binds the adapter immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGroups();
            }
        });
    }

    private void findViews() {
        recyclerView = (TvRecyclerView) findViewById(ResourceIds.groupRecyclerView);
        View backgroundView = findViewById(ResourceIds.backgroundImage);
        setBackgroundImage(null, backgroundView);
        TextView textView = (TextView) findViewById(ResourceIds.titleText);
        textView.setText("Mandarin VOD");
    }

    private void styleGroup(VodMovieGroup group) {
        Logger.debug("getGroupSort:" + group.getGroupSort());
        // Accepted groupSort values map to fixed type strings: 5→"1", 6→"2", 7→"3", 10→"4", 9→"5",
        // 8→"6". Sorts 9 and 10 get color 0, and any other groupSort is left out of groupList.
        if (group.getGroupSort() == 5) {
            group.setDrawableId(StringIds.groupSort5Icon);
            group.setColorId(StringIds.groupSort5Color);
            group.setType("1");
            groupList.add(group);
        } else if (group.getGroupSort() == 6) {
            group.setDrawableId(StringIds.groupSort6Icon);
            group.setColorId(StringIds.groupSort6Color);
            group.setType("2");
            groupList.add(group);
        } else if (group.getGroupSort() == 7) {
            group.setDrawableId(StringIds.groupSort7Icon);
            group.setColorId(StringIds.groupSort7Color);
            group.setType("3");
            groupList.add(group);
        } else if (group.getGroupSort() == 10) {
            group.setColorId(0);
            group.setDrawableId(StringIds.groupSort10Icon);
            group.setType("4");
            groupList.add(group);
        } else if (group.getGroupSort() == 9) {
            group.setDrawableId(StringIds.groupSort9Icon);
            group.setColorId(0);
            group.setType("5");
            groupList.add(group);
        } else if (group.getGroupSort() == 8) {
            group.setDrawableId(StringIds.groupSort8Icon);
            group.setColorId(StringIds.groupSort8Color);
            group.setType("6");
            groupList.add(group);
        }
    }

    private void showGroups() {
        bindRecyclerAdapter();
    }

    private void bindRecyclerAdapter() {
        BaseCardAdapter adapter = new GroupAdapter(
                TVApplication.getInstance(), recyclerView);
        adapter.setItems(groupList);
        recyclerView.setAdapter(adapter);
        // Posting defers the focus request until after the adapter has been set.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.requestFocus();
            }
        });
    }

    private void launchMovieList(VodMovieGroup group) {
        Intent intent = new Intent(this, MovieListActivityHs.class);
        intent.putExtra("movieGroup", group);
        // The movie list screen receives the clicked group along with comboId and appType from
        // this screen's own Intent.
        intent.putExtra("comboId", comboId);
        intent.putExtra("appType", appType);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //界面已销毁，标记为非活动状态
        active = false;
        // The null check covers a destroy that happens before loadGroups has assigned the loader.
        if (vodTaskLoader != null)
            vodTaskLoader.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initCrashReporter(this);
    }

    /**
     * Scales the focused view by the same factor on both axes, e.g. 1.1f from the item listener.
     */
    protected void applyFocusZoom(View view, float zoomScale) {
        if (focusBorder != null) {
            focusBorder.apply(view,
                    FocusBorder.FocusBorderStyle.scale(zoomScale, zoomScale));
        }
    }
}
