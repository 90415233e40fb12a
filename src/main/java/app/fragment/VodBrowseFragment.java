/*
 * Builds a Leanback browse screen with two rows: movie cards, with an optional ad card first, and
 * category tiles. onViewCreated reads the launch intent's extras, prepares the window and title
 * bar, then creates a VodLoader with this fragment as its VodCallback. When the device is online,
 * it picks a combo and, after fetching server time, asks vodTask to load it. Results come back
 * through the callbacks: onMoviesLoaded replaces movies and rebuilds the rows, while
 * onGroupsLoaded rebuilds groups from the server list plus built-in entries. vodTask must be
 * attached through onTaskAttached or setVodTask before any combo or title request, because
 * applyCombo and onGroupsLoaded use it directly.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import app.timesync.TimeListener;
import app.res2.DrawableIds;
import app.res2.RIconDrawable;
import app.res2.StringIds;
import app.res2.StringRes;

import util.Logger;
import util.NetworkUtil;

import time.TimeData;

import locale.LocaleUtil;
import data.DataSourceFactory;
import util.ToastUtil;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodLoader;
import com.pelsatro.goddess.vod.vodTask.VodHomeTask;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.presenter.CategoryRow;
import app.presenter.CategoryRowPresenter;
import app.presenter.GroupPresenter;
import app.presenter.MoviePresenter;

/**
 * Loads a grid of cards with movies to browse.
 */
public class VodBrowseFragment extends BrowseSupportFragment
        implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {

    private BackgroundManager backgroundManager;
    private DisplayMetrics displayMetrics;
    private Drawable titleIcon;
    private Context context;

    private VodHomeTask vodTask;
    private VodLoader vodLoader;

    /**
     * Read only by setupRows, which copies it into the first row; onMoviesLoaded replaces or edits
     * it.
     */
    private List movies = new ArrayList();
    /**
     * Server categories followed by built-in entries. setupRows copies the list into the second
     * row, so changes show up only when the rows are next rebuilt.
     */
    private List groups = new ArrayList();

    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;

    private String installApp = null;
    private String appType;

    private Timer timer = null;
    private String typeName = null;
    private boolean loading = false;

    private boolean active = true;
    /**
     * Stays 0 until applyCombo finds a combo, and onGroupsLoaded's title requests pass whatever
     * value it holds when their time callback fires.
     */
    private int comboId = 0;

    /**
     * 1 while the first entry of movies is the ad card built in onMoviesLoaded; it starts at 1
     * before any ad exists, so removing that card checks that the list is not empty.
     */
    private int hasAd = 1;

    /**
     * Both flags start true and addSystemGroups only ever clears them together.
     */
    private boolean showFirstGroup = true;
    private boolean showSecondGroup = true;

    /**
     * Stores the combo id before the asynchronous server-time fetch, and the callback reads the
     * field when it fires. The comboType check repeats the one in loadCombos, so entries of other
     * types are ignored here as well.
     */
    private void applyCombo(UserDataBean userDataBean) {
        if (userDataBean.getComboType() == 1) {
            comboId = userDataBean.getComboId();
            Logger.log("套餐" + userDataBean);
            TVApplication.setPageIndex(comboId);
            vodTask.fetchServerTime(new TimeListener() {
                @Override
                public void onTime(TimeData timeData) {
                    vodTask.loadCombo(timeData, comboId);
                }
            });
        }
    }

    /**
     * Picks the combo to load from the user's data. A name containing "-" is matched on its second
     * segment. For "x-glbvods" that segment is "glbvods", which wins at once, as does a segment
     * equal to appType; the first match returns. A name without "-" is applied and returns too.
     */
    private void loadCombos() {

        if (userBean.getUserData() == null) {
            Logger.log("----------------->>获取内容失败！！！");
            return;
        }

        for (UserDataBean userDataBean : userBean.getUserData()) {

            // If no entry matches, no combo is applied and comboId stays 0. loadCombos needs
            // userBean and, once it meets a dashed name, appType, so both must come with the
            // launching intent.
            if (userDataBean.getComboType() == 1) {
                if (userDataBean.getComboName().contains("-")) {
                    String[] nameParts = userDataBean.getComboName().split("-");
                    if ("glbvods".equals(nameParts[1])) {
                        Logger.log("进入套餐" + userDataBean.getComboName());
                        applyCombo(userDataBean);
                        return;
                    }
                    if (appType.equals(nameParts[1])) {
                        applyCombo(userDataBean);
                        return;
                    }
                } else {
                    applyCombo(userDataBean);
                    return;
                }
            }
        }
    }

    /**
     * VodLoader receives this fragment as its callback. Offline, nothing is requested here, and
     * the rows stay unbuilt until a callback arrives.
     */
    private void initVodTask() {
        vodLoader = new VodLoader(DataSourceFactory.create(getContext()), this);
        if (NetworkUtil.isConnected(TVApplication.getInstance())) {
            loadCombos();
        }
    }

    /**
     * Rebuilds the whole adapter on each call. ArrayObjectAdapter.addAll copies the items, so the
     * rows show movies and groups as they are at this moment. Row 0 is the movie ListRow with id 1
     * and row 1 is the CategoryRow, each drawn by the presenter the selector maps to its class.
     */
    private void setupRows() {

        ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
        classPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());

        // configured presenter is not kept
        new VerticalGridPresenter().setNumberOfColumns(6);

        classPresenterSelector.addClassPresenter(CategoryRow.class, new CategoryRowPresenter());

        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(classPresenterSelector);

        MoviePresenter moviePresenter = new MoviePresenter();
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(moviePresenter);
        listRowAdapter.addAll(0, movies);

        Row movieRow = new ListRow(listRowAdapter);
        movieRow.setId(1L);
        rowsAdapter.add(movieRow);

        ArrayObjectAdapter groupAdapter = new ArrayObjectAdapter(new GroupPresenter());
        groupAdapter.addAll(0, groups);
        CategoryRow headerItem = new CategoryRow(groupAdapter);
        rowsAdapter.add(headerItem);

        setAdapter(rowsAdapter);

        // Puts the selection on the movie row after every rebuild.
        setSelectedPosition(0);
    }

    private void setupWindow() {
        // Prepare the manager that maintains the same background image between activities.
        backgroundManager = BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());
        titleIcon = ContextCompat.getDrawable(getActivity(), StringIds.drawableTitleIcon);
        displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the current size of the default display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Only group sorts 1 to 5 become tabs, with type strings "1" to "5"; any other sort, including
     * -1, is dropped. Under the en_MY locale, sorts 1, 3, 4 and 5 get a replacement English name,
     * while sort 2 keeps its own.
     */
    private void addGroupTab(VodMovieGroup movieGroup) {
        String language = LocaleUtil.getLanguage();
        Logger.log("-------" + language);

        Logger.log("getGroupSort:" + movieGroup.getGroupSort());
        if (movieGroup.getGroupSort() == 1) {
            movieGroup.setColorId(DrawableIds.colorFilm);
            movieGroup.setDrawableId(StringIds.drawableMovie);
            if ("en_MY".equals(language)) {
                movieGroup.setGroupNen("Filem");
            }
            movieGroup.setType("1");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 2) {
            movieGroup.setColorId(DrawableIds.colorSeries);
            movieGroup.setDrawableId(StringIds.drawableSeries);
            movieGroup.setType("2");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 3) {
            movieGroup.setColorId(DrawableIds.colorDocumentary);
            movieGroup.setDrawableId(StringIds.drawableDocumentary);
            if ("en_MY".equals(language)) {
                movieGroup.setGroupNen("Dokumentari");
            }
            movieGroup.setType("3");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 4) {
            movieGroup.setColorId(DrawableIds.colorCartoon);
            movieGroup.setDrawableId(StringIds.drawableCartoon);
            if ("en_MY".equals(language)) {
                movieGroup.setGroupNen("Kartun");
            }
            movieGroup.setType("4");
            groups.add(movieGroup);
        } else if (movieGroup.getGroupSort() == 5) {
            movieGroup.setColorId(DrawableIds.colorSport);
            movieGroup.setDrawableId(StringIds.drawableSport);
            if ("en_MY".equals(language)) {
                movieGroup.setGroupNen("Sukan");
            }
            movieGroup.setType("5");
            groups.add(movieGroup);
        }
    }

    private void setupToolbar() {

        setTitle(getString(StringRes.titleText));

        // With headers disabled, the browse screen shows only the rows built by setupRows, and the
        // back key does not open a header panel.
        setHeadersState(HEADERS_DISABLED);

        setHeadersTransitionOnBackEnabled(false);

        setBrandColor(ContextCompat.getColor(getActivity(), DrawableIds.colorBrand));

        setSearchAffordanceColor(ContextCompat.getColor(getActivity(), DrawableIds.colorTitle));


    }


    /**
     * Reads the context field, so it needs onViewCreated to have run. For two particular package
     * names the first two built-in entries are hidden. Types -11 to -16 separate built-in entries
     * from server categories typed 1 to 5.
     */
    private void addSystemGroups() {

        Logger.log("----------------");

        if ("com.corex.crm".equals(getContext().getPackageName())) {
            showFirstGroup = false;
            showSecondGroup = false;
        }
        if ("com.pelsatro.mltv".equals(getContext().getPackageName())) {
            showFirstGroup = false;
            showSecondGroup = false;
        }


        if (showFirstGroup) {
            VodMovieGroup firstGroup = new VodMovieGroup();
            firstGroup.setColorId(DrawableIds.colorFirstGroup);
            firstGroup.setDrawableId(StringIds.drawableFirstGroup);
            firstGroup.setGroupName(context.getString(StringRes.firstGroupName));
            firstGroup.setGroupNcn(context.getString(StringRes.firstGroupName));
            firstGroup.setGroupNtw(context.getString(StringRes.firstGroupName));
            firstGroup.setGroupNen(context.getString(StringRes.firstGroupName));
            firstGroup.setType("-11");
            // The first entry goes to the front of the list.
            groups.add(0, firstGroup);
        }

        if (showSecondGroup) {
            VodMovieGroup secondGroup = new VodMovieGroup();
            secondGroup.setColorId(DrawableIds.colorSecondGroup);
            secondGroup.setDrawableId(StringIds.drawableSecondGroup);
            secondGroup.setGroupName(context.getString(StringRes.secondGroupName));
            secondGroup.setGroupNcn(context.getString(StringRes.secondGroupName));
            secondGroup.setGroupNtw(context.getString(StringRes.secondGroupName));
            secondGroup.setGroupNen(context.getString(StringRes.secondGroupName));
            secondGroup.setType("-12");
            // Index 1 puts the second entry right after the first, which is safe because the two
            // flags are only cleared together.
            groups.add(1, secondGroup);
        }

        VodMovieGroup historyGroup = new VodMovieGroup();
        // The later setType call replaces this value, so the stored type is -13.
        historyGroup.setType("历史记录");
        historyGroup.setGroupName(context.getString(StringRes.historyName));
        historyGroup.setGroupNcn(context.getString(StringRes.historyName));
        historyGroup.setGroupNtw(context.getString(StringRes.historyName));
        historyGroup.setGroupNen(context.getString(StringRes.historyName));
        historyGroup.setDrawableId(StringIds.drawableHistory);
        historyGroup.setColorId(DrawableIds.colorHistory);
        historyGroup.setType("-13");
        groups.add(historyGroup);

        VodMovieGroup appGroup = new VodMovieGroup();
        appGroup.setType("应用");
        appGroup.setGroupName(context.getString(StringRes.appName));
        appGroup.setGroupNcn(context.getString(StringRes.appName));
        appGroup.setGroupNtw(context.getString(StringRes.appName));
        appGroup.setGroupNen(context.getString(StringRes.appName));
        appGroup.setDrawableId(StringIds.drawableSport);
        appGroup.setColorId(DrawableIds.colorApp);
        appGroup.setType("-14");
        groups.add(appGroup);

        VodMovieGroup settingGroup = new VodMovieGroup();
        settingGroup.setType("设置");
        settingGroup.setGroupName(context.getString(StringRes.settingName));
        settingGroup.setGroupNcn(context.getString(StringRes.settingName));
        settingGroup.setGroupNtw(context.getString(StringRes.settingName));
        settingGroup.setGroupNen(context.getString(StringRes.settingName));
        settingGroup.setDrawableId(StringIds.drawableSetting);
        settingGroup.setColorId(DrawableIds.colorSetting);
        settingGroup.setType("-15");
        groups.add(settingGroup);

        // An exit entry is added only when the app runs under this one package name.
        if ("com.pelsatro.qbtv".equals(getContext().getPackageName())) {
            VodMovieGroup exitGroup = new VodMovieGroup();
            exitGroup.setType("退出");
            exitGroup.setGroupName(context.getString(StringRes.exitName));
            exitGroup.setGroupNcn(context.getString(StringRes.exitName));
            exitGroup.setGroupNtw(context.getString(StringRes.exitName));
            exitGroup.setGroupNen(context.getString(StringRes.exitName));
            exitGroup.setDrawableId(RIconDrawable.iconExit);
            exitGroup.setColorId(DrawableIds.colorExit);
            exitGroup.setType("-16");
            groups.add(exitGroup);
        }


    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onLoadStarted() {

    }


    @Override
    public void onTaskAttached(Object result) {
        // The cast assumes the result is a VodHomeTask; setVodTask then rejects null.
        setVodTask((VodHomeTask) result);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onMoviesLoaded(RecMovie recMovie) {
        // A null result leaves movies and the rows unchanged.
        Logger.log(recMovie);
        if (recMovie == null) {
            return;
        }
        // On code 4040, the server list is not used and the earlier list is kept, minus its
        // leading ad card; a new ad card may be added below.
        if (recMovie.getCode().equals("4040")) {
            ToastUtil.show("加载失败", 0);
            if (hasAd == 1 && !movies.isEmpty()) {
                movies.remove(0);
            }
        } else {
            movies = recMovie.getMovies().getMovieList();
        }
        // Without aboutUs, or with an advertising string lacking both parts, no ad card is added
        // and hasAd is 0.
        if (aboutUs != null) {
            String advertising = aboutUs.getAdvertising(); //图片地址 $$弹出视频地址
            Logger.log(advertising);
            // The advertising string is split on "$$". For "a.jpg$$b.mp4", split gives ["a.jpg",
            // "b.mp4"], so the ad card gets picture a.jpg and video b.mp4 and goes to index 0, and
            // hasAd becomes 1.
            if (!TextUtils.isEmpty(advertising) && advertising.split("\\$\\$").length > 1) {
                hasAd = 1;
                String[] split = advertising.split("\\$\\$");// 显示的视频图 点击弹出视频
                Movie movie = new Movie();
                movie.setName("ad");
                movie.setPicPath(split[0]);
                movie.setVideoUrl(split[1]);
                movies.add(0, movie);
            } else {
                hasAd = 0;
            }
        } else {
            hasAd = 0;
        }

        // Rows are rebuilt only here, so groups loaded earlier appear once a movie result arrives.
        setupRows();
    }

    @Override
    public void onGroupsLoaded(VodGroup vodGroup) {

        // The old groups are cleared before the null check, so a null server list leaves groups
        // empty, with no built-in entries.
        if (groups.size() >= 1) {
            groups.clear();
        }

        if (vodGroup.getVodMovieGroupList() == null) {
            return;
        }
        for (int i = 0; i < vodGroup.getVodMovieGroupList().size(); i++) {
            VodMovieGroup movieGroup = vodGroup.getVodMovieGroupList().get(i);
            // A group with sort -1 adds no tab: it only triggers a title request for its first
            // string, page arguments 1 and 10, and the current comboId after server time comes
            // back.
            if (movieGroup.getGroupSort() == -1) {
                Logger.log("==============" + movieGroup.getGroupSort());
                vodTask.fetchServerTime(new TimeListener() {
                    @Override
                    public void onTime(TimeData timeData) {
                        vodTask.loadTitles(timeData, movieGroup.getStrings()[0], comboId, 1, 10);
                    }
                });
            }

            addGroupTab(movieGroup);
        }
        // The built-in entries are appended after the server groups, and in front of them for the
        // first two, on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                addSystemGroups();
            }
        });

    }

    @Override
    public boolean isActive() {
        // active is never changed in this class, so this returns true.
        return active;
    }

    public void setVodTask(VodHomeTask task) {
        // Guava's checkNotNull throws NullPointerException on a null task, so vodTask is never set
        // to null.
        vodTask = Preconditions.checkNotNull(task);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached here for addSystemGroups, which reads this field rather than calling getContext.
        context = getContext();

        Intent intent = getActivity().getIntent();

        // These casts fail unless each extra, when present, has the expected type; absent extras
        // leave the fields null.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        setupWindow();

        setupToolbar();

        // Runs last, after the window and title bar are set up, because it may start network
        // requests whose callbacks rebuild the rows.
        initVodTask();


    }

}
