/*
 * Shows one channel's movie catalogue on a TV-style screen: a category list fetched from the
 * server and a paged grid of movies for the chosen category. Network work runs through
 * runInBackground, and results come back to the main-thread handler as messages (1 a parsed page
 * of movies, 2 the category list, 3 a reload of the current category, 4 and 5 one page back or
 * forward). Each text response is split on "$$" and each fragment is classified by substrings it
 * contains. The key handling treats the grid as rows of five with ten items to a page.
 * currentPage, totalPages and the cumulative movies list are shared by the key, fling, scroll and
 * handler code, and flags such as pageFlipping, pageLoading and titleLoadEnabled decide which of
 * those paths may act next.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ui.base.vod.adapter.MovieGridAdapter;
import lib.ui.base.vod.adapter.TitleListAdapter;
import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MovieRecyActivity extends BaseActivity implements View.OnKeyListener, View.OnClickListener,
        GestureDetector.OnGestureListener {

    /**
     * 分类电影网格列表
     */
    private TvRecyclerView movieGrid;
    /**
     * 右侧影片分类名列表
     */
    private TvRecyclerView titleList;
    /**
     * 右侧影片分类名适配器
     */
    private TitleListAdapter titleAdapter;
    /**
     * 中间分类影片适配器
     */
    private MovieGridAdapter movieAdapter;
    /**
     * 某一分类的影片集合
     */
    private List<Movie> movies = new ArrayList<Movie>();
    /**
     * Latest batch delivered by message 1, while movies collects every batch of the current
     * category; grid positions index movies, but the adapter is handed only this batch.
     */
    private List<Movie> pageMovies = new ArrayList<Movie>();

    public int movieCount = 0;//分类影片总数
    /**
     * 分类影片的总页数
     */
    public int lastPage = -1;
    /**
     * 小页
     */
    public int totalPages = 1;
    /**
     * 1-based page in the ten-item pagination; page n covers movies positions (n-1)*10 to n*10-1,
     * so page 3 covers 20 to 29.
     */
    private int currentPage = 1;

    /**
     * Grid position of the most recently selected item; onFling uses it the same way the grid key
     * listener uses its captured position.
     */
    private int focusedIndex = -1;
    /**
     * 右侧影片分类的位置
     */
    private int titlePosition = -1;
    /**
     * 分页文字显示
     */
    private TextView pageText;
    private TextView totalText;
    /**
     * 搜索框
     */
    private TextView searchView;
    /**
     * 右侧影片分类集合
     */
    private List<Home> homes = new ArrayList<Home>();
    private LinearLayout progressView;
    private AnimationDrawable loadingAnimation;
    private ImageView progressImage;
    /**
     * Title position from the previous onItemSelected call; 0 there means the search entry or no
     * earlier selection, and either one blocks the reload.
     */
    private int previousPosition = 0;
    private Context context;
    private Home home;
    /**
     * Name of the Home passed in; it is shown as the heading and sent to the search screen as
     * "type".
     */
    private String channelType = null;

    /**
     * URL the next fetch reads: first the channel URL for the category list, then category page
     * URLs ending in p/N.html.
     */
    private String pageUrl = null;
    /**
     * Must be true for message 4 to act; onFling sets it and updatePageInfo clears it.
     */
    private boolean pageLoading = false;
    /**
     * 判断Adapter是否创建
     */
    private boolean adapterReady;
    /**
     * Must be true for message 5 to move forward; DPAD_DOWN and upward flings arm it, while
     * updatePageInfo and DPAD_UP clear it.
     */
    private boolean pageFlipping = true;
    /**
     * When false, the next title click only sets it back to true instead of loading; showTitles
     * clears it, and so does the search box on DPAD_DOWN when titlePosition is 0.
     */
    private boolean titleLoadEnabled = true;
    private TextView channelName;
    private GestureDetector gestureDetector;
    private String titleName = null;
    private FocusBorder focusBorder;
    private boolean scrolling = false;
    private boolean paused = false;
    /**
     * Set by a title click or by the initial load; the next touch on the grid consumes it by
     * calling nextPage once.
     */
    private boolean titleClicked = false;
    /**
     * Set by any touch on the grid. Once true, focus-driven title selection stops loading
     * categories and grid scrolling starts driving the page text.
     */
    private boolean touchActive = false;
    /**
     * Holds the title position from the previous selection while onItemSelected runs; a value of 0
     * blocks the delayed reload there.
     */
    int lastTitlePosition;
    private View lastTitleView;
    private String appType = null;
    /**
     * Set while a grid item is selected so that title-list selection callbacks return early; LEFT
     * from the grid's first column clears it.
     */
    private boolean titleFocusSuppressed = false;

    /**
     * Bound to the main looper, so every message branch runs on the UI thread even when it is sent
     * from a background task.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LogUtil.debug("---------------============msg.arg1:" + msg.arg1);
                    LogUtil.debug("---------------============titlePosition:" + titlePosition);
                    // arg1 carries the titlePosition that loadPage was called with, so a slow
                    // response for a title the user has already left is dropped; in that case
                    // nothing here hides the loading view, and the load for the current title
                    // does.
                    if (msg.arg1 == titlePosition) {
                        LogUtil.debug("---------------============");
                        // msg.obj is the List<Movie> built by parseMovies.
                        pageMovies = (List<Movie>) msg.obj;
                        // movies keeps all pages of this category in order, which lets nextPage
                        // tell whether the next ten items are already present.
                        movies.addAll(pageMovies);

                        // The batch a fling asked for is shown like any other, as movies holds it;
                        // while paused, the grid keeps its old items, but the page text is still
                        // updated and the loading view is still hidden.
                        scrolling = false;
                        if (scrolling || paused) {
                            LogUtil.debug("---------------============");
                        } else {
                            LogUtil.debug("---------------============");
                            // adapterReady is false after every category change, so the first
                            // batch of each category gets a fresh adapter instead of being merged
                            // into the previous category's items.
                            if (!adapterReady) {
                                LogUtil.debug("---------------============");
                                movieAdapter = new MovieGridAdapter(TVApplication.getAppContext());
                                movieAdapter.setMovies(pageMovies);
                                movieGrid.setAdapter(movieAdapter);
                                adapterReady = true;
                            } else {
                                if (movieAdapter != null) {
                                    movieAdapter.updateMovies(pageMovies);
                                    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                        LogUtil.info("低版本5.0以下");

                                    }
                                }
                            }
                        }

                        // Besides refreshing the text, this clears pageFlipping and pageLoading,
                        // so queued messages 4 and 5 do nothing until a key or fling arms them
                        // again.
                        updatePageInfo();
                        onPageChanged();
                        hideLoading();

                    }

                    break;
                case 2:
                    LogUtil.debug("------------showListTitleAdapter---============");

                    showTitles();
                    break;

                // Sent after a title click or after a title selection settles; pagination is reset
                // before the first page of the new category is fetched from pageUrl.
                case 3:
                    currentPage = 1;
                    totalPages = 1;
                    lastPage = -1;
                    movieCount = 0;
                    loadPage(titlePosition);
                    break;

                case 4:
                    // Only acts after onFling has set pageLoading.
                    if (pageLoading) {
                        previousPage();
                    }
                    break;

                case 5:
                    if (pageFlipping) {
                        LogUtil.info("这里RIGHTBUTTON");
                        nextPage();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * Set true by previousPage and onFling when page 1 is reached, and cleared whenever a page
     * change goes through.
     */
    private Boolean atBoundary = false;
    private long lastKeyTime = 0;
    //用于接受按键时间

    public MovieRecyActivity() {
        //该列表点击监听创建后未被注册使用
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (position == 0) {
                    Intent intent = new Intent(MovieRecyActivity.this, SearchActivity.class);
                    intent.putExtra("type", channelType);
                    startActivity(intent);
                } else if (position != 0) {
                    titleClicked = true;
                    Home item = (Home) parent.getAdapter().getItem(position);
                    titlePosition = position;
                    lastTitleView = itemView;

                    titleName = item.getName();
                    if (null != item) {
                        if (titleLoadEnabled) {
                            movies = new ArrayList<Movie>();
                            String url = AppConfig.baseUrl + item.getUrl();
                            pageUrl = url.substring(0, url.indexOf("order/addtime")) + "p/1.html";
                            pageText.setVisibility(View.GONE);
                            adapterReady = false;
                            showLoading();
                            handler.removeMessages(3);
                            handler.sendEmptyMessageDelayed(3, 0);
                        } else {
                            titleLoadEnabled = true;
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The search box opens the search screen for this channel type.
        switch (v.getId()) {
            case R.id.tv_name:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("type", channelType);
                startActivity(intent);
                break;
        }
    }

    public void resetPageState() {
    }


    /**
     * Moves forward one page. If movies already holds more than currentPage*10 items, the next
     * page is local and only the text changes; otherwise the next server page is fetched. Example:
     * on page 1 with 10 movies loaded, 10 > 10 is false, so currentPage becomes 2 and pageUrl ends
     * in p/2.html; with 20 loaded, page 2 is simply shown.
     */
    private void nextPage() {
        if (currentPage == totalPages) {
            //到最后一页的逻辑
            if (atBoundary){
                atBoundary = true;

            }

        } else if (movies.size() > currentPage * 10) {
            atBoundary = false;
            currentPage = currentPage + 1;
            updatePageInfo();
            onPageChanged();
        } else {
            atBoundary = false;
            currentPage = currentPage + 1;
            resetPageState();
            showLoading();
            // (currentPage - 1) / 1 + 1 equals currentPage, so server page numbers match the
            // ten-item pages one to one.
            int bigpagenum = (currentPage - 1) / 1 + 1;
            // Keeps everything through "/p/" and replaces the number, so .../p/1.html becomes
            // .../p/2.html; pageUrl must have been built with p/1.html by a category load.
            pageUrl = pageUrl.substring(0, pageUrl.indexOf("/p/") + 3) + bigpagenum + ".html";
            loadPage(titlePosition);
        }
        return;
    }


    /**
     * Steps back without fetching, since earlier pages are already in movies; on page 1 it only
     * records atBoundary.
     */
    private void previousPage() {
        if (currentPage == 1) {
            if (atBoundary){
                atBoundary = true;
            } else {
                atBoundary = true;
            }
            return;
        } else {
            atBoundary = false;
            currentPage--;
            updatePageInfo();
        }
        return;
    }


    /**
     * 当滚动到顶部时调用的方法
     */
    private void onScrolledToTop() {
    }


    /**
     * Reached from onScrolled when the grid cannot scroll further down after a touch; it loads or
     * reveals the next page unless the current page is already the last.
     */
    private void onScrolledToBottom() {
        LogUtil.debug("=========================>:onScrolledToBottom");
        if (currentPage == totalPages) {
            return;
        } else {
            nextPage();

        }
    }

    /**
     * Gives every grid item a bottom offset of spacing pixels; initViews passes 40.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view); // Get the position of the current item


            // 底部间距
            outRect.bottom = spacing;
        }

    }

    /**
     * Runs on the main thread after loadTitles has filled homes. It installs the title adapter,
     * selects entry 1 after 500 ms, resets pagination and starts loading the first real category,
     * since entry 0 is the search shortcut.
     */
    private void showTitles() {
        LogUtil.debug("--==-=--==--==--==-=-=--=-=-==--==--=-=");

        // Cleared so that the next title click only sets it back, unless a focus change on the
        // title list restores it first.
        titleLoadEnabled = false;
        titleAdapter = new TitleListAdapter(TVApplication.getAppContext());
        titleAdapter.setHomes(homes);
        titleList.setAdapter(titleAdapter);
        titleList.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleList.setSelection(1);
            }
        }, 500);

        totalPages = 1;
        currentPage = 1;
        lastPage = -1;
        movieCount = 0;
        titlePosition = 1;

        // homes holds only the search entry when the response had no category fragment, and
        // nothing is loaded then.
        if (homes.size() == 1) {
            return;
        }

        Home home = homes.get(1);

        String url = AppConfig.baseUrl
                + home.getUrl();

        titleName = home.getName();
        // Cuts the category URL at "order/addtime" and appends p/1.html, so base +
        // /index/12/order/addtime.html becomes base + /index/12/p/1.html; without that marker
        // indexOf returns -1 and substring throws.
        pageUrl = url.substring(0, url.indexOf("order/addtime")) + "p/1.html";

        loadPage(titlePosition);
    }

    /**
     * 显示数据加载Loading
     */
    protected void showLoading() {
        // Checking for GONE first keeps repeated calls from restarting the animation.
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
            if (null != loadingAnimation) {
                loadingAnimation.start();
            }
        }
    }

    /**
     * 关闭数据加载Loading
     */
    protected void hideLoading() {

        progressView.setVisibility(View.GONE);
        if (null != loadingAnimation) {
            loadingAnimation.stop();
        }
    }

    /**
     * Needs the views assigned by initViews and the gestureDetector created in onCreate, so it
     * must run after both.
     */
    private void setupListeners() {

        movieGrid.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                LogUtil.debug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                // position indexes the cumulative movies list; the bound check ignores clicks on
                // items whose data is not in movies, for example right after a category switch
                // emptied it.
                if (movies.size() > position) {
                    Movie movie = movies.get(position);
                    if (movie.getId() == 1) {
                        movie.setId(1);
                    }

                    // Two package names open FMovieContentActivity and every other package opens
                    // MovieContentActivity; both receive the Movie and appType.
                    if ("com.pelsatro.mainfunbox".equals(getPackageName()) || "com.pelsatro.brbox".equals(getPackageName())) {
                        Intent intent = new Intent(MovieRecyActivity.this, FMovieContentActivity.class);
                        intent.putExtra("movie", movie);
                        intent.putExtra("appType", appType);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MovieRecyActivity.this, MovieContentActivity.class);
                        intent.putExtra("movie", movie);
                        intent.putExtra("appType", appType);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                focusedIndex = position;
                // While the grid holds a selection, title-list selection callbacks are ignored,
                // and the grid items are scaled to 1.1.
                titleFocusSuppressed = true;
                animateFocus(itemView, 1.1f, 0);

                // A new key listener is set on each selection and captures that item's position;
                // returning false lets TvRecyclerView move focus as usual.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        //分类影片网格按键监听
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            int pageNum;

                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                // Positions 0 to 4 are the top row, so UP there is consumed and
                                // focus never leaves the grid upward.
                                if (position >= 0 && position <= 4) {
                                    return true;
                                }

                                pageFlipping = false;

                                // pageNum is the position focus moves to. If it falls before the
                                // first item of the current page, the page counter drops; on page
                                // 3 at position 22, 17 < 20, so page 2 is shown.
                                pageNum = position - 5;

                                if (pageNum < (currentPage - 1) * 10) {

                                    if (currentPage != 1) {

                                        currentPage = currentPage - 1;
                                        pageText.setVisibility(View.VISIBLE);

                                        pageText.setText("第" + currentPage + "页" + "  共" + totalPages + "页");
                                        totalText.setText(titleName + "(" + movieCount + ")");
                                    }
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {


                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                                // position % 5 == 0 is the leftmost column, from which LEFT hands
                                // focus to the title list, so title selections are honoured again.
                                if (position % 5 == 0) {
                                    titleFocusSuppressed = false;
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                                if (currentPage != totalPages) {

                                    // Any position below start + 5 also meets the second bound, so
                                    // this branch covers the rows before the current page's second
                                    // row, such as 10 to 14 on page 2; moving down from later
                                    // positions sends message 5 to advance.
                                    if (position < (currentPage - 1) * 10 + 5
                                            && position < (currentPage - 1) * 10 + 9) {

                                        LogUtil.info("currentMiniPage != totalMiniPage" + currentPage + "," + totalPages + ",size=" + pageMovies.size() + ",position=" + position);
                                    } else {
                                        handler.sendEmptyMessage(5);

                                        // Set after sending but before the handler runs message 5
                                        // on this same main thread, so the check in message 5 sees
                                        // it as true and nextPage runs.
                                        pageFlipping = true;
                                        LogUtil.info("发送RIGHTBUTTON 消息");
                                    }
                                }
                                LogUtil.info("currentMiniPage != afdsa totalMiniPage" + currentPage + "," + totalPages);

                                // On the last page, DOWN is consumed for positions start+6 to
                                // start+8, so 26 to 28 on page 3 keep focus in place.
                                if (position > (currentPage - 1) * 10 + 5
                                        && position < (currentPage - 1) * 10 + 9) {
                                    if (currentPage == totalPages) {
                                        return true;
                                    }

                                }

                            }
                        }
                        return false;
                    }
                });

            }
        });
        // Returning false leaves the touch to the grid's own scrolling; the only extra action is
        // the single nextPage after a title click.
        movieGrid.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {

                touchActive = true;


                if (titleClicked) {
                    LogUtil.debug("-=-=--=-=--=-=-=-===-=-=-=");
                    nextPage();
                    titleClicked = false;
                }
                return false;
            }
        });

        movieGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.info("状态:" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The grid's layout manager must be a LinearLayoutManager for this cast.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                LogUtil.debug("--==--=-==-=-=-=-=-=-firstVisibleItemPosition:" + firstVisibleItemPosition);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                LogUtil.debug("--==--=-==-=-=-=-=-=-lastVisibleItemPosition:" + lastVisibleItemPosition);

                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                LogUtil.debug("--==--=-==-=-=-=-=-=-recyclerBottom:" + (recyclerBottom) + "," + recyclerView.getPaddingBottom());

                // Scroll position drives paging only after a touch, so D-pad scrolling leaves the
                // page text to the key handlers. At the bottom edge nextPage runs; in between, the
                // page shown is the visible position / 10 + 1, so a last visible position of 27
                // gives page 3.
                if (touchActive) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        onScrolledToTop();
                    } else if (!recyclerView.canScrollVertically(1)) {
                        LogUtil.debug("-=-=--=-=--=-=-=-===-=-=-=");
                        onScrolledToBottom();
                    } else if (dy < 0) {
                        showPageForFirstVisible(firstVisibleItemPosition);
                    } else if (dy > 0) {
                        showPageForLastVisible(lastVisibleItemPosition);
                    }
                }

            }
        });

        movieGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hiding is skipped when the other list already holds focus, so the border stays
                // shown while focus crosses between the two lists.
                if (titleList.hasFocus() && !hasFocus)
                    return;
                focusBorder.setVisible(hasFocus);
            }
        });
        titleList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (movieGrid.hasFocus() && !hasFocus) {

                    return;
                }

                focusBorder.setVisible(hasFocus);
            }
        });
        titleList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                Home home = null;
                // Entry 0 is the search shortcut that loadTitles inserted.
                if (position == 0) {
                    Intent intent = new Intent(MovieRecyActivity.this, SearchActivity.class);
                    intent.putExtra("type", channelType);
                    intent.putExtra("appType", appType);
                    startActivity(intent);
                } else if (position != 0) {
                    titleClicked = true;
                    home = homes.get(position);
                    titlePosition = position;
                    lastTitleView = itemView;

                    titleName = home.getName();
                    if (null != home) {
                        // Clears movies, points pageUrl at the category's first page and posts
                        // message 3 with no delay; removeMessages first drops any reload still
                        // pending from focus changes.
                        if (titleLoadEnabled) {
                            movies = new ArrayList<Movie>();
                            String url = AppConfig.baseUrl + home.getUrl();
                            pageUrl = url.substring(0, url.indexOf("order/addtime")) + "p/1.html";
                            pageText.setVisibility(View.GONE);
                            adapterReady = false;
                            showLoading();
                            handler.removeMessages(3);
                            handler.sendEmptyMessageDelayed(3, 0);
                        } else {
                            // While loading is disabled, a click only turns it back on.
                            titleLoadEnabled = true;
                        }
                    }
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View child, final int position) {

                Home home;
                LogUtil.info("leftTitle 刷新了" + titleFocusSuppressed);

                if (titleFocusSuppressed) {

                    return;
                }

                animateFocus(child, 1.0f, 0);

                // A selection loads only when the grid has never been touched, and never for the
                // search entry.
                if (!touchActive && position != 0) {
                    home = homes.get(position);
                    titlePosition = position;

                    lastTitleView = child;

                    titleName = home.getName();
                    LogUtil.debug("--==-=-=-=-=-==--=-=-=-=-=-=-=-=-=oldpos:" + (lastTitlePosition != 0));
                    // True only when moving from a different real category; previousPosition is 0
                    // both for the search entry and for the first selection.
                    boolean isoldposition = previousPosition != position && previousPosition != 0;


                    LogUtil.debug("--==-=-=-=-=-==--=-=-=-=-=-=-=-=-=isoldposition:" + isoldposition);
                    if (isoldposition) {

                        LogUtil.debug("--==-=-=-=-=-==--=-=-=-=-=-=-=-=-=home:" + (home != null));
                        if (null != home) {

                            LogUtil.debug("--==-=-=-=-=-==--=-=-=-=-=-=-=-=-=loadBoolean:" + titleLoadEnabled);

                            if (titleLoadEnabled && lastTitlePosition != 0) {

                                movies = new ArrayList<Movie>();
                                String url = AppConfig.baseUrl + home.getUrl();
                                pageUrl = url.substring(0, url.indexOf("order/addtime")) + "p/1.html";

                                pageText.setVisibility(View.GONE);
                                adapterReady = false;

                                showLoading();
                                handler.removeMessages(3);
                                // The 1500 ms delay, combined with removeMessages, means that
                                // moving quickly through titles loads only the title the user
                                // stops on; responses for titles left earlier are dropped in
                                // message 1.
                                handler.sendEmptyMessageDelayed(3, 1500);
                            }


                        }
                    } else {
                        titleLoadEnabled = true;
                    }
                }
                previousPosition = position;
                child.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        //名目逻辑
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // RIGHT marks the title as activated. If the category has movies,
                            // focus jumps to grid item 0 and the key is consumed; with no movies
                            // the key falls through.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (position != 0) {
                                    titleList.setItemActivated(position);
                                }

                                if (movies.size() > 0) {
                                    movieGrid.setSelection(0);
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
                // Recorded last, so the next selection compares against this one.
                lastTitlePosition = position;
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_movierecy);


        context = MovieRecyActivity.this;
        Intent intent = getIntent();
        if (intent != null) {
            // The screen requires a Home under "home"; its URL becomes the first pageUrl, which
            // loadTitles fetches for the category list.
            home = (Home) intent.getSerializableExtra("home");
            channelType = home.getName();
            pageUrl = AppConfig.baseUrl
                    + home.getUrl();
            appType = intent.getStringExtra("appType");
        }

        LogUtil.info("url:" + home.getUrl());
        // Routes gestures to this activity's callbacks, of which only onFling changes state; it
        // must exist before setupListeners configures it.
        gestureDetector = new GestureDetector(context, this);
        initViews();//初始化控件
        setupListeners();
        loadInitialData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only for one package name, destroying this screen also releases resources, finishes all
        // activities and ends the process.
        if ("com.pelsatro.smart".equals(getPackageName())) {
            releaseResources();
            finishAllActivities();
            System.exit(0);
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        LogUtil.info("按下屏幕调用 ");


        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        LogUtil.info("onShowPress");

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        LogUtil.info("onSingleTapUp");

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float e1x = e1.getX();
        float e1y = e1.getY();
        float e2x = e2.getX();
        float e2y = e2.getY();
        LogUtil.info("e1x=" + e1x + ",e1y=" + e1y);
        LogUtil.info("e2X=" + e2x + ",e2y=" + e2y);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * Acts only on mostly vertical flings faster than 1 dp per second in pixels, which is 2 px/s
     * at density 2.0. A downward finger motion goes back a page from focusedIndex the way DPAD_UP
     * does; an upward one sets scrolling and, unless the current page is the last, sends message
     * 5.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) < Math.abs(velocityY)){

            if (velocityY >= dp2px(this, 1)) {
                // 下滑

                int pageNum = 0;

                pageNum = focusedIndex - 5;


                if (pageNum < (currentPage - 1) * 10) {

                    if (currentPage == 1) {
                        if (atBoundary) {
                            atBoundary = true;
                        } else {
                            atBoundary = true;
                        }
                    }else {

                        atBoundary = false;
                        currentPage = currentPage - 1;
                        pageLoading = false;
                        pageFlipping = false;
                        pageText.setVisibility(View.VISIBLE);

                        pageText.setText("第" + currentPage + "页" + "  共" + totalPages + "页");
                        totalText.setText(titleName + "(" + movieCount + ")");
                    }

                }
                // Set whether or not the page changed, which arms message 4.
                pageLoading = true;
            } else if (velocityY <= -dp2px(this, 1)) {
                // 向上滑动
                scrolling = true;

                if (currentPage == totalPages) {
                    return false;
                } else {
                    handler.sendEmptyMessage(5);
                    pageFlipping = true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.debug("-=--==-=-=-==-");

        // The activity's onTouchEvent receives only the touches that no child view consumed, so
        // those are the ones the detector sees.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.onActivityResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.onActivityPause(this);
    }

    /**
     * Handles the search box only. DOWN makes it unfocusable, so the D-pad cannot return to it,
     * and when the grid is shown with the search entry as titlePosition it disables the next title
     * load; returning false lets the focus move proceed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //头部搜索框按键事件监听
        if (v.getId() == R.id.tv_name && event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (movieGrid.isShown()&&titlePosition == 0) {
                        titleLoadEnabled = false;
                    }

                    searchView.setFocusable(false);
                    searchView.setFocusableInTouchMode(false);
                    break;
            }
        }
        return false;
    }

    private void loadInitialData() {
        if (null != home) {
            // titleClicked is set so that the first grid touch after the initial load calls
            // nextPage once.
            titleClicked = true;
            showLoading();
            loadTitles();
        }
    }

    private void initViews() {
        // The border is built only once; Lollipop and later get a 2f border with an 18f shadow,
        // and older versions a 4f border with a 16f shadow.
        if (focusBorder == null) {
            //如果SDK大于等于21用新版boder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.Builder builder = new FocusBorder.BorderBuilder().toColorBuilder();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(1, 2f);
                builder.shadowColor(ContextCompat.getColor(context, R.color.username));
                builder.shadowWidth(1, 18f);
                focusBorder = builder.build((ViewGroup) findViewById(R.id.relativeLayout));
            } else {
                ColorFocusBorder.Builder builder = new FocusBorder.BorderBuilder().toColorBuilder();
                builder.borderColor(ContextCompat.getColor(context, R.color.white));
                builder.borderWidth(1, 4f);
                builder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                builder.shadowWidth(1, 16f);
                focusBorder = builder.build((ViewGroup) findViewById(R.id.relativeLayout));
            }

        }
        movieGrid = (TvRecyclerView) findViewById(R.id.grid_image);

        movieGrid.setSpacingWithMargins(0, 40);

        movieGrid.addItemDecoration(new SpacingItemDecoration(40));


        pageText = (TextView) findViewById(R.id.tv_page);

        titleList = (TvRecyclerView) findViewById(R.id.lv_right_title);
        titleList.setSpacingWithMargins(20, 0);


        ProgressBar pManager = (ProgressBar) findViewById(R.id.pb_loading);

        progressView = (LinearLayout) findViewById(R.id.ll_progress_view);
        progressView.setVisibility(View.GONE);


        progressImage = (ImageView) findViewById(R.id.iv_progress);
        // The progress image's background must be an AnimationDrawable for this cast; showLoading
        // and hideLoading start and stop it.
        loadingAnimation = (AnimationDrawable) progressImage.getBackground();
        channelName = (TextView) findViewById(R.id.tv_channel_name);


        channelName.setText(channelType);
        searchView = (TextView) findViewById(R.id.tv_name);
        searchView.setOnClickListener(this);
        searchView.setOnKeyListener(this);

        totalText = (TextView) findViewById(R.id.tv_total);
        ImageView backgroundView = (ImageView) findViewById(R.id.iv_main_bg);

        // Two appType values use bundled backgrounds, and any other value, including null, goes to
        // loadBackground.
        if ("xingchen".equals(appType)) {
            backgroundView.setBackgroundResource(R.drawable.xingchen_background);
        } else if ("yueyu".equals(appType)) {
            backgroundView.setBackgroundResource(R.drawable.yueyu_background);
        } else {
            loadBackground(null, backgroundView);
        }
    }


    /**
     * Drops keys that arrive within 120 ms of the last accepted one, and lastKeyTime is updated
     * only for accepted keys. Example: with presses at 0, 100 and 130 ms, the one at 100 is
     * consumed and the one at 130 passes, being 130 ms after 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //下条内容为设置重复按键间隔时间，防止重复按键过快，120ms内只响应一次按键
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastKeyTime) < 120) {
            return true;//直接消费事件

        }
        final boolean result = super.onKeyDown(keyCode, event);

        lastKeyTime = currentTime;//记录按键时

        return result;
    }


    /**
     * Fetches pageUrl, which is still the channel URL at this point, on a background thread. Each
     * fragment containing "index" becomes a Home named by the text before "/index", with the rest
     * as its URL; "Action/index/3/order/addtime.html" gives name "Action" and URL
     * "/index/3/order/addtime.html". The search entry is then inserted at 0, and message 2 shows
     * the list.
     */
    public void loadTitles() {

        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    PageFetcher spider = new PageFetcher();
                    String result = spider.fetch(pageUrl);
                    //解析result字符串
                    String[] fragments = result.split("\\$\\$");

                    for (int i = 0; i < fragments.length; i++) {
                        String fragment = fragments[i];
                        if (fragment.contains("index")) {
                            Home home = new Home();
                            home.setName(fragment.substring(0, fragment.indexOf("/index")));
                            home.setUrl(fragment.substring(fragment.indexOf("/index"), fragment.length()));
                            homes.add(home);
                        }

                    }
                    Home home = new Home();
                    home.setName(getResources().getString(R.string.search));
                    homes.add(0, home);

                    handler.sendEmptyMessage(2);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }
            }
        });
    }


    /**
     * Produces text such as "第2页  共5页" and "name(count)" from the shared counters.
     */
    public void updatePageInfo() {
        pageFlipping = false;
        pageLoading = false;

        pageText.setVisibility(View.VISIBLE);
        pageText.setText("第" + currentPage + "页" + "  共" + totalPages + "页");
        totalText.setText(titleName + "(" + movieCount + ")");
    }


    /**
     * 加载页面该页数据方法
     */
    private void loadPage(final int titlePosition) {

        // This runs on a worker thread and writes movieCount, totalPages and lastPage without
        // synchronization. The main thread reads those values in message 1.
        runInBackground(new Runnable() {
            @Override
            public void run() {

                try {
                    PageFetcher spider = new PageFetcher();
                    String result = spider.fetch(pageUrl);
                    String[] fragments = result.split("\\$\\$");

                    String number = "";
                    for (int i = 0; i < fragments.length; i++) {
                        String fragment = fragments[i];
                        // The tests run in order and each match continues, so each fragment is
                        // classified by the first marker it contains. The last-page link gives
                        // lastPage as the number between "/p/" and ".html".
                        if (fragment.contains("最后一页")) {
                            number = fragment.substring(fragment.indexOf("/p/") + 3, fragment.indexOf(".html"));
                            lastPage = Integer.parseInt(number);
                            System.out.println("lastBigPage = " + lastPage);
                            continue;
                        }
                        if (fragment.contains("下一页")) {
                            continue;
                        }
                        if (fragment.contains("部影片")) {
                            number = fragment.substring(fragment.indexOf("共") + 1, fragment.indexOf("部影片"));
                            movieCount = Integer.parseInt(number);
                            // Ten movies to a page, rounded up: 23 gives 2 + 1 = 3 pages, and 30
                            // gives exactly 3.
                            if (movieCount % 10 != 0) {

                                totalPages = movieCount / 10 + 1;
                            } else {
                                totalPages = movieCount / 10;
                            }
                            System.out.println("totalMiniPage = " + totalPages);
                            continue;
                        }
                        if (fragment.contains("首页")) {
                            continue;
                        }
                    }
                    // Without a count fragment, movieCount falls back to the fragment count minus
                    // one, and totalPages keeps whatever value it held before this fetch.
                    if (movieCount == 0) {
                        movieCount = fragments.length - 1;
                    }
                    // parseMovies tags its message with the titlePosition captured when loadPage
                    // was called, not the field's current value.
                    parseMovies(fragments, titlePosition);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }
            }
        });
    }

    /**
     * Computes the page from the item position: position 27 / 10 + 1 shows page 3.
     */
    private void showPageForLastVisible(int lastVisibleItemPosition) {
        pageText.setText("第" + (lastVisibleItemPosition / 10 + 1) + "页" + "  共" + totalPages + "页");

    }

    private void showPageForFirstVisible(int firstVisibleItemPosition) {
        pageText.setText("第" + (firstVisibleItemPosition / 10 + 1) + "页" + "  共" + totalPages + "页");
    }

    /**
     * Rounds to the nearest pixel: 1 dp at density 1.5 gives (int)(1.5 + 0.5) = 2.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Each fragment containing "detail" becomes a Movie read as name, "/", an image path ending in
     * jpg or JPG, a video path from the last "/?s=" to the last "html", then optional grade and
     * episode text split by "//". A fragment lacking "/?s=" or "html" makes substring throw, and
     * loadPage catches that.
     */
    private void parseMovies(String[] fragments, int titlePosition) {
        List<Movie> parsed = new ArrayList<Movie>();
        for (int i = 0; i < fragments.length; i++) {
            String fragment = fragments[i];
            if (fragment.contains("detail")) {
                Movie movie = new Movie();
                String name = fragment.substring(0, fragment.indexOf("/")).trim();
                String imageUrl = null;
                // The image URL is the base plus everything after the first "/" through the last
                // "jpg"; lowercase is tried first, and with neither the image URL stays null.
                if (fragment.contains("jpg")) {
                    imageUrl = AppConfig.baseUrl
                            + fragment.substring(fragment.indexOf("/") + 1, fragment.lastIndexOf("jpg") + 3);
                } else if (fragment.contains("JPG")) {
                    imageUrl = AppConfig.baseUrl
                            + fragment.substring(fragment.indexOf("/") + 1, fragment.lastIndexOf("JPG") + 3);
                }
                String videoUrl = fragment.substring(fragment.lastIndexOf("/?s="), fragment.lastIndexOf("html") + 4);
                String tail = fragment.substring(fragment.indexOf("html") + 4, fragment.length());
                tail = tail.trim();
                // A non-empty remainder after the first "html" holds the grade before its last
                // "//" and the episode count after the fragment's last "//"; a remainder of
                // "8.5//12" gives grade "8.5" and tvNumber "12", and without "//" substring
                // throws.
                if (!tail.equals("")) {
                    tail = tail.substring(0, tail.lastIndexOf("//"));
                    String numbers = fragment.substring(fragment.lastIndexOf("//") + 2, fragment.length());
                    numbers = numbers.trim();
                    movie.setGrade(tail);
                    movie.setTvNumber(numbers);
                }
                movie.setName(name);
                movie.setImageUrl(imageUrl);
                movie.setVideoUrl(videoUrl);
                //在这里是存当行数据，在这个方法里存某行数据
                parsed.add(movie);
            }
        }

        // Message 1 is handled on the main thread, where arg1 is compared with the current
        // titlePosition.
        Message msg = new Message();
        msg.arg1 = titlePosition;
        msg.obj = parsed;
        msg.what = 1;
        handler.sendMessage(msg);
    }


    /**
     * AsyncTask.execute by default runs tasks one after another on a shared background executor,
     * so loadTitles and successive loadPage calls do not overlap.
     */
    private void runInBackground(final Runnable r) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                r.run();
                return null;
            }
        }.execute();
    }

    /**
     * Scales the view by scale on both axes with the given offset through the focus border; the
     * grid uses 1.1 and the titles 1.0, and nothing happens before the border exists.
     */
    protected void animateFocus(View view, float scale, float offset) {
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusBorder.AnimatorFactory.create(scale, scale, offset));
        }
    }


}
