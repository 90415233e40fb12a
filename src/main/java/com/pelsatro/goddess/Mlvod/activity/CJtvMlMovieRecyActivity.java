/*
 * Shows a channel list beside a paged movie grid and loads both from text pages split on "$$".
 * Start-up fetches the page at pageUrl on a background task, turns its records into Home channels
 * with a search entry put first, and posts message 2 to the main-thread handler, which builds the
 * channel list and fetches channel 1. Each movie fetch parses one page into a batch and posts
 * message 1 tagged with its channel index, so the handler can drop results for a channel no longer
 * chosen. Paging works on blocks of ten items, with five items treated as a row, tracked by
 * currentPage, totalPages and totalMovies. D-pad keys, flings and scrolling move between pages,
 * either reading pages already held in movies or fetching the next one, and the flags keepPage,
 * needReload and pageFlag decide whether queued page messages still act.
 */
package com.pelsatro.goddess.Mlvod.activity;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ui.list.title.adapter.TitleAdapter;
import common.ui.list.movie.adapter.MovieListAdapter;
import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.ColorFocusBorder;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.vod.activity.SearchActivity;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, key and gesture listener; the search label gets the click and key
 * callbacks, and touches reach the gesture callbacks only through onTouchEvent below.
 */
public class CJtvMlMovieRecyActivity extends BaseActivity implements View.OnKeyListener,View.OnClickListener, GestureDetector.OnGestureListener {

    private Context context;
    /**
     * Channels parsed by fetchChannels; index 0 is the search entry, so real channels start at 1
     * and channelIndex indexes this list.
     */
    private List<Home> homes = new ArrayList<>();
    /**
     * All movies loaded so far for the current channel, appended batch by batch; grid positions
     * and the page arithmetic such as currentPage*10 index into this list, and a channel change
     * replaces it with a new empty list.
     */
    private List<Movie> movies = new ArrayList<>();
    private TvRecyclerView movieGrid, channelList;
    private ImageView progressImage;
    private TextView pageText, channelNameText, searchText, totalText;
    private GestureDetector gestureDetector;

    /**
     * Empty hook that goToNextPage runs just before it fetches a further page.
     */
    public void onPageLoaded() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cjtvactivity_movierecy);
        context = this;
        Intent intent = getIntent();
        // The launching intent must carry a Home under "home"; its URL, joined to
        // AppConfig.baseUrl, is the index page that fetchChannels reads.
        if (intent != null) {
            home = (Home) intent.getSerializableExtra("home");
            homeName = home.getName();
            pageUrl = AppConfig.baseUrl + home.getUrl();
            intent.getStringExtra("appType");
        }
        LogUtil.info("url:" + pageUrl);
        // Created before setListeners, which turns on long-press for this detector.
        gestureDetector = new GestureDetector(context, this);
        initViews();
        setListeners();
        // Starts the chain: channels load first, and message 2 then triggers the first movie
        // fetch.
        startLoading();

    }

    @Override
    public void onClick(View v) {
        // Only the search label registers this listener; it opens the search screen for this
        // section's name.
        switch (v.getId()) {
            case R.id.tv_name:
                Intent intent= new Intent(this, SearchActivity.class);
                intent.putExtra("type",homeName);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        LogUtil.info("按下屏幕调用 ");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings at least as fast sideways as vertically do nothing.
        if(Math.abs(velocityX) >= Math.abs(velocityY)){
        } else{
            // A downward fling counts when faster than one dp in pixels per second, e.g. 2 at
            // density 2.0; the inner test asks whether the focused item is in the first row of the
            // current page, e.g. on page 3 index 24 gives 19 < 20.
            if(velocityY>=CJtvMlMovieRecyActivity.dpToPx(this,1)){
                if(focusedIndex-5<(currentPage-1)*10){
                    if(currentPage==1){
                        // On page 1 pageFlag ends up true either way, as there is no earlier page
                        // to show.
                        if(pageFlag)
                        this.pageFlag=true;
                        else
                            this.pageFlag=true;
                    }else {
                        // Only the labels move back; the grid keeps its data, since earlier pages
                        // are already in movies.
                        this.pageFlag=false;
                        currentPage--;
                        needReload=false;
                        keepPage=false;
                        pageText.setVisibility(View.VISIBLE);
                        pageText.setText("第" + currentPage + "页" + "  " + "共" + totalPages + "页");
                        totalText.setText(pageTitle + "(" + totalMovies + ")");
                    }
                }
                // Set after the branch above, so every downward fling leaves needReload true, even
                // one that just cleared it, and a later message 4 will call goToPreviousPage.
                needReload=true;
            }else if(velocityY<=-CJtvMlMovieRecyActivity.dpToPx(this,1)) {
                scrollPending = true;
                if (currentPage != totalPages) {
                    // An upward fling asks for the next page unless this is the last one. The
                    // message is queued before keepPage is set, but it runs on this same main
                    // looper after onFling returns, so message 5 sees keepPage true.
                    handler.sendEmptyMessage(5);
                    keepPage = true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the search label's key events are handled, and the key is never consumed. Moving
        // down with the grid visible while the search entry is the current channel clears
        // loadEnabled, so the next channel click or selection only sets it back instead of
        // loading. The label then stops taking focus, so the d-pad cannot return to it.
        if(v.getId()==R.id.tv_name) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if(movieGrid.isShown()){
                            if(channelIndex==0){
                                loadEnabled=false;
                            }
                        }
                        searchText.setFocusable(false);
                        searchText.setFocusableInTouchMode(false);
                        break;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long curTime = System.currentTimeMillis();
        // swallow key presses that follow the last handled one within 120 ms
        boolean flag = curTime - lastKeyTime < 120 ;
        if (flag)
            return true;
        // Only accepted presses update the time, so the 120 ms window is measured from the last
        // press let through, not from the last one swallowed.
        lastKeyTime = curTime;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        LogUtil.info("onShowPress");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports pause to the application object, paired with the resume report below.
        TVApplication.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.onActivityResume(this);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Logs the start and current touch points and consumes nothing.
        float e1x = e1.getX();
        float e1y = e1.getY();
        float e2X = e2.getX();
        float e2y = e2.getY();
        LogUtil.info("e1x="+e1x+",e1y="+e1y);
        LogUtil.info("e2X="+e2X+",e2y="+e2y);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtil.info("onSingleTapUp");
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.debug("-=--==-=-=-==-");
        // Touches not taken by a child view arrive here and go to the detector, which calls the
        // gesture methods above; its result says whether the event was used.
        return gestureDetector.onTouchEvent(event);
    }

    // 1: page parsed, 2: channels loaded, 3: reload channel, 4: previous page, 5: next page
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // Runs on the main looper, so all view and adapter work for background results happens
        // here; every message is reported as handled.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 is the channel index the fetch was started for; a batch for a channel
                    // the user has since left is dropped without touching movies or the views.
                    int resultChannelIndex=msg.arg1;
                    if(resultChannelIndex!=channelIndex)
                        break;
                    // msg.obj is the list parseMovies stored in pageMovies, so movies gains the
                    // batch while the adapter below is given only this batch.
                    movies.addAll((List<Movie>) msg.obj);
                    // The batch a fling asked for is shown like any other, as movies holds it; while
                    // the data flag is set, the grid keeps its adapter, but page labels and progress
                    // still update.
                    scrollPending = false;
                    if(!scrollPending) {
                        if (!dataPending) {
                            // adapterCreated is cleared on every channel change, so a channel's
                            // first batch builds a new adapter and later batches refresh it.
                            if (!adapterCreated) {
                                LogUtil.info("加载adapter");
                                movieAdapter = new MovieListAdapter(TVApplication.getAppContext());
                                movieAdapter.setData(pageMovies);
                                movieGrid.setAdapter(movieAdapter);
                                adapterCreated = true;
                            } else {
                                LogUtil.info("刷新adapter");
                                if(movieAdapter!=null) {
                                    movieAdapter.refreshData(pageMovies);
                                }
                            }
                        }
                    }
                    // Labels update and progress hides for every batch that passes the channel
                    // check, whether or not the adapter was touched.
                    updatePageInfo();
                    refreshView();
                    hideProgress();
                    break;
                case 2:
                    // Sent by fetchChannels once homes is filled; building the list has to happen
                    // here on the main thread.
                    initChannelList();
                    break;
                case 3:
                    // Paging is reset before the fetch so labels and page arithmetic restart at
                    // page 1 for the new channel; totalPages stays 1 until the fetch reads a
                    // count.
                    currentPage=1;
                    totalPages=1;
                    lastPage=-1;
                    totalMovies = 0;
                    fetchMovies(channelIndex);
                    break;
                case 4:
                    // needReload is cleared by updatePageInfo, so a step-back request only acts if
                    // nothing updated the labels since it was set.
                    if (needReload) {
                        goToPreviousPage();
                    }
                    break;
                case 5:
                    // keepPage is cleared by updatePageInfo and by the up key in the grid, so a
                    // next-page request sent 300 ms late by the down key is dropped if the user
                    // turns back first.
                    if (keepPage)
                        goToNextPage();
                    break;
            }
            return true;
        }
    });
    /**
     * Last channel item chosen; the grid's left key resets its background while it is still a
     * child of the channel list.
     */
    private View selectedView = null;
    /**
     * Without a start URL nothing loads and the progress view stays hidden.
     */
    private void startLoading() {
        if (pageUrl != null) {
            showProgress();
            fetchChannels();
        }
    }
    private MovieListAdapter movieAdapter;
    /**
     * False until a channel's first batch has reached the grid; channel changes clear it.
     */
    private boolean adapterCreated;
    private Home home;

    private void setListeners() {
        movieGrid.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                LogUtil.debug("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                // Guards against a position past the loaded movies; the movie is looked up in the
                // full accumulated list, not the last batch.
                if (movies.size()>position){
                    Movie movie = movies.get(position);
                    Intent detailIntent = new Intent(CJtvMlMovieRecyActivity.this, CjtvMovieContentActivity.class);
                    detailIntent.putExtra("movie", movie);
                    startActivity(detailIntent);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Both keep the focused grid position: focusedIndex feeds the fling page test,
                // movieSelectedPosition is where the channel list's right key returns focus.
                movieSelectedPosition=position;
                focusedIndex=position;
                if (itemView != null) {
                    LogUtil.debug("===========================position:");
                    // Scales the poster image, not the whole cell, by 1.1 under the focus border.
                    setFocusItem(itemView.findViewById(R.id.iv_image), 1.1f, 0);
                }
                // A fresh key listener is set on each selection so it captures this position.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // Position%5 == 0 is the first column, where left leaves the
                                    // grid for the channel list; the chosen channel's highlight is
                                    // then cleared, unless its view is no longer a child of the
                                    // list and indexOfChild gives -1.
                                    if (position%5==0) {
                                        childIndex = channelList.indexOfChild(selectedView);
                                        if(childIndex!=-1){
                                            selectedView.setBackgroundResource(R.color.tm);
                                        }
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    // Positions 0 to 4 are the top row; consuming up there keeps
                                    // focus inside the grid.
                                    if(position<5&&position>=0){
                                        return true;
                                    }
                                    // Clearing keepPage cancels a next-page message still queued
                                    // from an earlier down press.
                                    keepPage=false;
                                    // Moving up leaves the current page when the row above starts
                                    // before it: on page 2, position 12 gives 7 < 10, so the
                                    // labels switch to page 1, with no reload since movies already
                                    // holds it.
                                    if(position-5<(currentPage-1)*10){
                                        if(!(currentPage==1)){
                                            currentPage--;
                                            pageText.setVisibility(View.VISIBLE);
                                            pageText.setText("第" + currentPage + "页" + "  " + "共" + totalPages + "页");
                                            totalText.setText(pageTitle + "(" + totalMovies + ")");
                                        }
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:

                                    // Off the last page, down from the page's second row on, e.g.
                                    // position 15 or more on page 2, schedules message 5 after 300
                                    // ms; removing the pending one first turns quick repeated
                                    // presses into a single page step.
                                    if(!(currentPage==totalPages)){
                                        if(position>=((currentPage-1)*10+5)||position>=((currentPage-1)*10+9)){
                                            handler.removeMessages(5);
                                            handler.sendEmptyMessageDelayed(5,300);
                                            keepPage=true;
                                        }
                                    }
                                    // On the last page, down is consumed from positions strictly
                                    // between the page start plus 5 and plus 9, e.g. 26 to 28 on
                                    // page 3 of 3.
                                    if(position>((currentPage-1)*10+5)&&position<((currentPage-1)*10+9)){
                                        if(currentPage==totalPages)
                                            return true;
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
            }
        });
        movieGrid.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast needs the grid's layout manager to be a LinearLayoutManager or a
                // subclass.
                LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = linearManager.findFirstVisibleItemPosition();
                int lastPosition = linearManager.findLastVisibleItemPosition();
                // Scroll paging runs only while channelScrolling is set; at the bottom it loads
                // the next page, otherwise the label follows the visible items, e.g. last visible
                // position 27 shows page 27/10+1 = 3.
                if (channelScrolling) {
                    if (!recyclerView.canScrollVertically(-1)) {
                        onReachTop();
                    } else if (!recyclerView.canScrollVertically(1)) {
                        LogUtil.debug("-=-=--=-=--=-=-=-===-=-=-=");
                        onReachBottom();
                    } else if (dy < 0) {
                        showPageOfFirst(firstPosition);
                    } else if (dy > 0) {
                        showPageOfLast(lastPosition);
                    }
                }
            }

            private void onReachTop() {
            }

            private void onReachBottom() {
                if (currentPage != totalPages) {
                    goToNextPage();
                }
            }

            private void showPageOfLast(int lastPosition) {
                pageText.setText("第" + (lastPosition / 10 + 1) + "页" + "  " + "共" + totalPages + "页");
            }

            private void showPageOfFirst(int firstPosition) {
                pageText.setText("第" + (firstPosition / 10 + 1) + "页" + "  " + "共" + totalPages + "页");
            }
        });
        movieGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus moves between the two lists, a loss reported by one while the other
                // already has focus is ignored, so the shared border is not hidden right after the
                // other list showed it.
                if(channelList.hasFocus()){
                    if(!hasFocus){
                        return;
                    }
                }
                focusBorder.setVisible(hasFocus);
            }
        });
        channelList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the grid's listener, seen from the channel list.
                if(movieGrid.hasFocus()){
                    if(!hasFocus){
                        return;
                    }
                }
                focusBorder.setVisible(hasFocus);
            }
        });
        channelList.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Position 0 is the search entry that fetchChannels inserts, so it opens the
                // search screen instead of loading.
                if (position==0){
                    Intent intent = new Intent(CJtvMlMovieRecyActivity.this, SearchActivity.class);
                    intent.putExtra("type", homeName);
                    startActivity(intent);
                }else if(position!=0){
                    channelClicked=true;
                    LogUtil.info("movieList="+pageMovies.size());
                    // A click is ignored while the latest batch holds exactly ten movies.
                    if(pageMovies.size()==10){
                        return;
                    }
                    Home home = homes.get(position);
                    channelIndex = position;
                    selectedView = itemView;
                    pageTitle = home.getName();
                    if (home != null) {
                        // With loadEnabled set, the old movies are dropped and the channel's first
                        // page is requested. The URL keeps everything before "order/addtime" and
                        // adds "p/1.html", so the channel URL must contain that text, or indexOf
                        // gives -1 and substring throws. Message 3 goes out with no delay after
                        // any queued one is removed.
                        if (loadEnabled) {
                            movies = new ArrayList<>();
                            String url = AppConfig.baseUrl + home.getUrl();
                            pageUrl = url.substring(0,url.indexOf("order/addtime"))+"p/1.html";
                            pageText.setVisibility(View.GONE);
                            adapterCreated=false;
                            showProgress();
                            handler.removeMessages(3);
                            handler.sendEmptyMessageDelayed(3,0);
                        }else{
                            loadEnabled=true;
                        }
                    }
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Channel items are not scaled, only shifted by 50, under the focus border.
                setFocusItem(itemView, 1f, 50);
                if(!channelScrolling){
                if(position!=0) {
                    Home home = homes.get(position);
                    channelIndex = position;
                    selectedView = itemView;
                    pageTitle = home.getName();
                    LogUtil.debug("--==-=-=-=-=-==--=-=-=-=-=-=-=-=-=oldpos:" +(lastSelectedChannel!=0));
                    LogUtil.debug("--==-=-=-=-=-==--=-=-=-=-=-=-=-=-=isoldposition:" +(previousChannel!=position&&previousChannel!=0));
                    // A reload only follows a move from one real channel to another; the first
                    // selection after the list is built comes from 0 and loads nothing, since
                    // initChannelList already fetched channel 1. That path sets loadEnabled back
                    // to true, undoing the clear in initChannelList.
                    if(previousChannel!=position&&previousChannel!=0) {
                        LogUtil.debug("--==-=-=-=-=-==--=-=-=-=-=-=-=-=-=home:" + (home != null));
                        if (home != null) {
                            LogUtil.debug("--==-=-=-=-=-==--=-=-=-=-=-=-=-=-=loadBoolean:" + loadEnabled);
                            if (loadEnabled) {
                                if (lastSelectedChannel != 0){
                                    movieSelectedPosition=0;
                                    movies = new ArrayList<>();
                                    String url = AppConfig.baseUrl + home.getUrl();
                                    pageUrl = url.substring(0, url.indexOf("order/addtime")) + "p/1.html";
                                    pageText.setVisibility(View.GONE);
                                    adapterCreated = false;
                                    showProgress();
                                    handler.removeMessages(3);
                                    // A 1500 ms delay, with any earlier message 3 removed, means
                                    // moving quickly through channels fetches only the one the
                                    // focus rests on.
                                    handler.sendEmptyMessageDelayed(3, 1500);
                                }
                            }
                        }
                    }else {
                        loadEnabled = true;
                    }
                }
                }
                // previousChannel and lastSelectedChannel both end up at this position, so the
                // next selection compares against it.
                previousChannel=position;

                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // Right from a real channel marks the item when the last batch
                                    // is non-empty; if movies are loaded, focus goes to the
                                    // remembered grid position and the key is consumed.
                                    if(position!=0) {
                                        if (pageMovies.size() > 0) {
                                            itemView.setBackgroundResource(R.mipmap.cjtvitem_list);
                                        }
                                    }
                                    if (movies.size() > 0) {
                                        movieGrid.setSelection(movieSelectedPosition);
                                        return true;
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });
                lastSelectedChannel=position;
            }
        });
        // Long presses reach onLongPress, which takes no action.
        gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * Gate for message 5: set by the down key and upward flings, cleared by updatePageInfo and the
     * up key.
     */
    private boolean keepPage = true;
    /**
     * When false, the next channel click or selection that would load only sets it back to true.
     */
    private boolean loadEnabled=true;
    /**
     * Movie count read from the page, or the record count minus one when no count record is found.
     */
    public int totalMovies = 0;
    /**
     * Page number read from the page's last-page link; -1 until read.
     */
    public int lastPage = -1;
    private boolean scrollPending = false;
    /**
     * Runs on the fetch thread and turns each record containing "detail" into a Movie. For "Name
     * /img/a.jpg/?s=detail.html 8.5//12": name "Name" (before the first "/"), image baseUrl +
     * "img/a.jpg" (after that "/" through the last "jpg", else "JPG", else null), video
     * "/?s=detail.html" (last "/?s=" through the last "html"), grade "8.5" and number "12" (either
     * side of the last "//"). A record missing a marker makes substring throw, which fetchMovies
     * catches.
     */
    private void parseMovies(String[] data, int index) {
        pageMovies=new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            String pageContent = data[i];
            if (pageContent.contains("detail")) {
                Movie movie = new Movie();
                String movieName = pageContent.substring(0, pageContent.indexOf("/")).trim();
                String imageUrl = null;
                if (pageContent.contains("jpg")) {
                    imageUrl = AppConfig.baseUrl+pageContent.substring(pageContent.indexOf("/")+1, pageContent.lastIndexOf("jpg")+3);
                } else if (pageContent.contains("JPG")) {
                    imageUrl = AppConfig.baseUrl+pageContent.substring(pageContent.indexOf("/")+1, pageContent.lastIndexOf("JPG")+3);
                }
                String videoUrl = pageContent.substring(pageContent.lastIndexOf("/?s="), pageContent.lastIndexOf("html")+4);
                String infoStr = pageContent.substring(pageContent.indexOf("html")+4, pageContent.length()).trim();
                if (!infoStr.equals("")) {
                    String gradeStr = infoStr.substring(0, infoStr.lastIndexOf("//"));
                    String tvNumber = pageContent.substring(pageContent.lastIndexOf("//")+2, pageContent.length()).trim();
                    movie.setGrade(gradeStr);
                    movie.setTvNumber(tvNumber);
                }
                movie.setName(movieName);
                movie.setImageUrl(imageUrl);
                movie.setVideoUrl(videoUrl);
                pageMovies.add(movie);
            }
        }
        // pageMovies is replaced, not cleared, at the top, so the list handed over is not changed
        // by a later parse; arg1 carries the requesting channel for the check in message 1.
        Message message=new Message();
        message.arg1 = index;
        message.obj = pageMovies;
        message.what = 1;
        handler.sendMessage(message);
    }
    private int currentPage = 1;
    public int totalPages = 1;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 1 dp gives 2.0,
     * so 2; at 0.75 it gives 1.25, so 1.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * pageUrl is read when the task runs, not when it is queued, so the request uses the URL
     * current then. The reply is split on the literal "$$", escaped for the regex. Marker records
     * set lastPage and totalMovies; totalPages rounds up to blocks of ten, e.g. 23 movies gives
     * 23/10+1 = 3 pages, 20 gives 2.
     */
    private void fetchMovies(int index) {
        Runnable run = new Runnable() {
            public void run() {
                try {
                    PageFetcher fetcher = new PageFetcher();
                    String result = fetcher.fetch(pageUrl);
                    String[] data = result.split("\\$\\$");
                    for (int i = 0; i < data.length; i++) {
                        String pageContent = data[i];
                        String bigPage=null;
                        if (pageContent.contains("最后一页")) {
                            // The number between "/p/" and ".html" of the last-page link; parseInt
                            // throws on anything else.
                            bigPage = pageContent.substring(pageContent.indexOf("/p/") + 3, pageContent.indexOf(".html"));
                            lastPage = Integer.parseInt(bigPage);
                            System.out.println("lastBigPage = " + lastPage);
                        } else if (pageContent.contains("下一页")) {
                            // next-page link carries nothing to read
                        } else if (pageContent.contains("部影片")) {
                            // The count lies between "共" and "部影片"; a non-numeric value throws and
                            // ends the fetch.
                            String movieNum = pageContent.substring(pageContent.indexOf("共") + 1, pageContent.indexOf("部影片"));
                            totalMovies = Integer.parseInt(movieNum);
                            if (totalMovies % 10 != 0) {
                                totalPages = totalMovies / 10 + 1;
                            } else {
                                totalPages = totalMovies / 10;
                            }
                            System.out.println("totalMiniPage = " + totalPages);
                        } else if (pageContent.contains("首页")) {
                            // first-page link carries nothing to read
                        }
                    }
                    // Without a count record, every record but one is counted, e.g. 11 records
                    // give 10.
                    if (totalMovies == 0) {
                        totalMovies = data.length - 1;
                    }
                    parseMovies(data,index);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                }
            }
        };
        runInBackground(run);

    }
    /**
     * Set when a step back is asked for on page 1; each real page change clears it.
     */
    private boolean pageFlag=false;
    private int movieSelectedPosition;
    /**
     * On the last page nothing changes. Otherwise the page advances: if movies already holds more
     * than the pages so far (page 2 with 25 movies: 25 > 20) only labels update; else the page
     * number replaces the text after "/p/" in pageUrl, which must contain it, so ".../p/1.html"
     * becomes ".../p/3.html" for page 3, and that page is fetched.
     */
    private void goToNextPage() {
        if(currentPage==totalPages){
            if(pageFlag){
                    pageFlag=true;
                    return;
            }
        }else {
            if(movies.size()>currentPage*10){
                pageFlag = false;
                currentPage++;
                updatePageInfo();
                refreshView();
            }else{
                pageFlag=false;
                currentPage++;
                onPageLoaded();
                showProgress();
                int miniPageInt = ((currentPage - 1) / 1 + 1);
                int index = pageUrl.indexOf("/p/");
                String substring = pageUrl.substring(0, index + 3);
                pageUrl = substring + miniPageInt + ".html";
                fetchMovies(channelIndex);
            }
        }
    }

    private boolean needReload=false;
    /**
     * On page 1 the first request only sets pageFlag and later ones return. Otherwise only the
     * page number and labels move back, with no fetch, as earlier pages stay in movies.
     */
    private void goToPreviousPage() {
        if (currentPage == 1) {
            if(pageFlag){
                return;
            }else {
                pageFlag=true;
            }
        } else {
            pageFlag=false;
            currentPage--;
            updatePageInfo();
        }
    }

    /**
     * Clearing both flags cancels any step-back or next-page message still queued. The labels read
     * as page N of M and as title(count).
     */
    public void updatePageInfo(){
        needReload=false;
        keepPage=false;
        pageText.setVisibility(View.VISIBLE);
        pageText.setText("第" + currentPage + "页" + "  " + "共" + totalPages + "页");
        totalText.setText(pageTitle + "(" + totalMovies + ")");
    }

    private TitleAdapter channelAdapter;
    /**
     * Runs on the main thread through message 2. loadEnabled is cleared here and set back by the
     * first channel selection. The list selects index 1, the first real channel after the search
     * entry, 500 ms later, and that same channel is fetched right away; with only the search entry
     * present it stops before fetching.
     */
    private void initChannelList() {
        LogUtil.debug("--==-=--==--==--==-=-=--=-=-==--==--=-=");
        loadEnabled=false;
        channelAdapter = new TitleAdapter(TVApplication.getAppContext());
        channelAdapter.setData(homes);
        channelList.setAdapter(channelAdapter);
        channelList.postDelayed(new Runnable() {
            @Override
            public void run() {
                channelList.setSelection(1);
            }
        }, 500);
        totalPages=1;
        currentPage=1;
        lastPage=-1;
        totalMovies=0;
        channelIndex=1;
        if(homes.size()==1){
            return;
        }
        Home home = homes.get(1);
        String url= AppConfig.baseUrl+home.getUrl();
        pageTitle=home.getName();
        pageUrl=url.substring(0,url.indexOf("order/addtime"))+"p/1.html";
        fetchMovies(channelIndex);
    }
    /**
     * Acts only while hidden, so repeated calls do not restart the animation.
     */
    private void showProgress() {
        if (progressView.getVisibility() == View.GONE) {
            progressView.setVisibility(View.VISIBLE);
            if (progressAnimation != null) {
                progressAnimation.start();
            }
        }
    }
    private LinearLayout progressView;
    /**
     * Hides unconditionally; fetch failures and every displayed batch end here.
     */
    private void hideProgress() {
        progressView.setVisibility(View.GONE);
        if (progressAnimation != null) {
            progressAnimation.stop();
        }
    }
    private AnimationDrawable progressAnimation;

    /**
     * The focus border is drawn inside relativeLayout, with a thinner border and wider shadow from
     * Lollipop on. The progress image's background must be an AnimationDrawable, or the cast
     * throws. Must run before setListeners, which uses the views found here.
     */
    private void initViews() {
        if (focusBorder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorFocusBorder.Builder mBuilder = new FocusBorder.BorderBuilder().asColor();
                mBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                mBuilder.borderWidth(1, 2);
                mBuilder.shadowColor(ContextCompat.getColor(context, R.color.username));
                mBuilder.shadowWidth(1, 18);
                focusBorder = mBuilder.build((ViewGroup) findViewById(R.id.relativeLayout));
            } else {
                ColorFocusBorder.Builder mBuilder = new FocusBorder.BorderBuilder().asColor();
                mBuilder.borderColor(ContextCompat.getColor(context, R.color.white));
                mBuilder.borderWidth(1, 4);
                mBuilder.shadowColor(ContextCompat.getColor(context, R.color.tm));
                mBuilder.shadowWidth(1, 16);
                focusBorder = mBuilder.build((ViewGroup) findViewById(R.id.relativeLayout));
            }
        }
        movieGrid = (TvRecyclerView) findViewById(R.id.grid_image);
        movieGrid.setSelectedItemAtCentered(true);
        movieGrid.setSpacingWithMargins((int) getResources().getDimension(R.dimen.w15), (int) getResources().getDimension(R.dimen.w40));
        pageText = (TextView) findViewById(R.id.tv_page);
        channelList = (TvRecyclerView) findViewById(R.id.lv_right_title);
        channelList.setSpacingWithMargins(42, 0);
        ProgressBar progress = (ProgressBar) findViewById(R.id.pb_loading);
        progressView = (LinearLayout) findViewById(R.id.ll_progress_view);
        progressView.setVisibility(View.GONE);
        progressImage = (ImageView) findViewById(R.id.iv_progress);
        progressAnimation = (AnimationDrawable) progressImage.getBackground();
        channelNameText = (TextView) findViewById(R.id.tv_channel_name);
        channelNameText.setText(homeName);
        searchText = (TextView) findViewById(R.id.tv_name);
        searchText.setOnClickListener(this);
        searchText.setOnKeyListener(this);
        totalText =  (TextView) findViewById(R.id.tv_total);
    }
    private FocusBorder focusBorder;

    /**
     * Moves the shared focus border onto the item, animating it to the given scale on both axes
     * and the given x offset; does nothing before the border exists.
     */
    protected void setFocusItem(View item, float scale, float translateX) {
        if (focusBorder == null) {
            return;
        }
        focusBorder.onFocus(item, FocusBorder.AnimatorFactory.create(scale, scale, translateX));
    }
    /**
     * execute() hands the task to AsyncTask's default serial executor, so the channel fetch and
     * page fetches run one at a time, in the order queued.
     */
    private void runInBackground(final Runnable run) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                run.run();
                return null;
            }

        }.execute();
    }
    /**
     * Switch between two behaviours: scroll paging runs only when it is true, and channel
     * selection loads only when it is false.
     */
    private boolean channelScrolling = false;
    /**
     * Reads pageUrl off the main thread; each record containing "index" becomes a channel named by
     * the text before "/index", with the rest as its URL, e.g. "Films/index/x" gives name "Films"
     * and URL "/index/x". Channels are appended to homes, and message 2 hands off to
     * initChannelList.
     */
    public void fetchChannels() {
        Runnable run = new Runnable() {
            public void run() {
                try {
                    PageFetcher fetcher = new PageFetcher();
                    String result = fetcher.fetch(pageUrl);
                    String[] data = result.split("\\$\\$");
                    for (int i = 0; i < data.length; i++) {
                        String pageContent = data[i];
                        if (pageContent.contains("index")) {
                            Home home = new Home();
                            String channelName = pageContent.substring(0, pageContent.indexOf("/index"));
                            String channelUrl = pageContent.substring(pageContent.indexOf("/index"), pageContent.length());
                            home.setName(channelName);
                            home.setUrl(channelUrl);
                            homes.add(home);
                        }
                    }
                    // Inserted after parsing so index 0 is search; it has no URL, and the loading
                    // paths pass over position 0.
                    Home home = new Home();
                    String search = getResources().getString(R.string.search);
                    home.setName(search);
                    homes.add(0, home);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    // On failure the list stays unbuilt and only the progress view is hidden, on
                    // the main thread.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                }
            }
        };
        runInBackground(run);
    }

    /**
     * Channel selected before the current one; 0, the search entry, means the next selection will
     * not load.
     */
    private int previousChannel=0;
    /**
     * -1 until a grid item is selected.
     */
    private int focusedIndex=-1;
    private long lastKeyTime = 0;
    /**
     * -1 until initChannelList sets it to 1; message 1 compares batch tags against it.
     */
    private int channelIndex=-1;
    private String homeName=null;
    /**
     * Start URL from the intent, later the current channel's page URL, rewritten per page.
     */
    private String pageUrl=null;

    int lastSelectedChannel;
    private boolean channelClicked=false;
    /**
     * Latest batch from parseMovies; the adapter shows this list, and its size gates channel
     * clicks.
     */
    private List<Movie> pageMovies = new ArrayList<>();
    private String pageTitle=null;
    private int childIndex=-1;
    private boolean dataPending=false;
}
