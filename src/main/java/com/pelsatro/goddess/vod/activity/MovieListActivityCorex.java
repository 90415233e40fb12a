/*
 * Runs a TV screen that lists the movies of one VOD group, with a list of sibling groups on the
 * left, a title column, a movie grid and a filter panel of area, genre, year and sort choices, all
 * driven by D-pad key and focus listeners. onCreate reads the group from the intent, builds the
 * views, binds the listeners and creates a VodDataLoader, whose task comes back through
 * onTaskCreated. Each request is registered through vodTask.addTimeListener and is sent only when
 * time data arrives. Results return through the VodTaskCallback methods, which fill the title,
 * filter and movie adapters. Fields such as page, titlePosition, loadingMovies, canRefresh and
 * toastEnabled carry state between the listeners and those callbacks.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusFrame;
import com.pelsatro.goddess.publics.view.dialog.BurnDialog;
import com.pelsatro.goddess.vod.model.Filtrate;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.view.SpacesItemDecoration;
import com.pelsatro.goddess.vod.vodTask.VodDataLoader;
import com.pelsatro.goddess.vod.vodTask.VodTask;
import com.pelsatro.goddess.vod.vodTask.VodTaskCallback;
import com.google.common.base.Preconditions;
import com.huishi.auxc.view.SmoothVorizontalScrollView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.tv.adapter.BaseListAdapter;
import app.tv.adapter.FiltrateAdapter;
import app.tv.adapter.GenreAdapter;
import app.tv.adapter.MovieCardAdapter;
import app.tv.adapter.SelectableTitleAdapter;
import app.tv.adapter.SortAdapter;
import app.tv.adapter.VodGroupAdapter;
import data.DataSourceFactory;
import locale.LocaleUtil;
import util.Logger;
import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.timesync.TimeListener;
import time.TimeData;
import ui.AnimationHelper;
import com.pelsatro.goddess.publics.utils.SimpleTextWatcher;
import util.ToastUtil;
import util.DateUtils;

/**
 * The activity is its own VodTaskCallback, so the loader created in initData reports the created
 * task, filter lists, title rows and movie pages back into the methods below. The
 * View.OnClickListener method onClick has an empty body.
 */
public class MovieListActivityCorex extends BaseActivity implements View.OnClickListener, VodTaskCallback {

    private View filterLayout;
    private View filterPanel;
    private View filterButton;
    private TvRecyclerView movieGroupRecycler;
    private TvRecyclerView groupRecycler;
    private SmoothVorizontalScrollView scrollView;
    private MovieCardAdapter movieAdapter;
    /**
     * Latest page of movies from a result callback. bindMovieAdapter either replaces the adapter's
     * items with it (page 1) or appends it (later pages).
     */
    private List movieList = new ArrayList<>();
    /**
     * Becomes true when the title column gets focus and false when the group list does. While it
     * is true, message 3 clears the grid before loading. While it is false, showViewIfNotLoading
     * moves focus into the filter layout it reveals.
     */
    private boolean canRefresh = true;
    private boolean loadingMovies = false;//用于按需加载某个剧集下的影片，和标题head的选择
    /**
     * Controls the no-more-data toast in the movie callbacks. The grid's focus listener sets it
     * true, and title selection, title click or title focus set it false, so empty results only
     * raise a toast for loads made while the grid was involved.
     */
    private boolean toastEnabled = false;
    /**
     * Set by up or down keys in the group list. While it is true, a newly selected group is loaded
     * at once and bindTitleAdapter skips its automatic first load. A right key from the group list
     * clears it after the title selection has been restored.
     */
    private boolean titleScrolling = false;
    /**
     * Receives message 3, which loads the movies of titlePosition. It is posted with a 1.5 s delay
     * on title selection and with no delay on title click.
     */
    private Handler handler = new MovieHandler(this);
    private int totalMovies = 0;
    /**
     * Upper bound accepted by the page dialog. It is computed as a rounded-up division of the
     * result count by pageSize and stays 1 until a non-empty result arrives.
     */
    private int maxPage = 1;
    /**
     * Index into titleList: 0 is the search row, 1 is the all/filter row, and 2 onward are server
     * titles. A value of 1 sends loads through the filtered request, and any other value sends
     * them through the title request.
     */
    private int titlePosition = 1;
    private int spanCount = 2;
    /**
     * Page to request next. bindMovieAdapter increments it after every bind, and the time
     * listeners read this field when their callback runs, not when they are registered.
     */
    private int page = 1;
    /**
     * Rows asked for in each request, and the divisor used for maxPage.
     */
    private int pageSize = 40;
    private String groupName = null;
    /**
     * Set by the page dialog when it jumps to one chosen page, so that onRecMovieResult then
     * leaves loadingMovies false. Up and down keys in the group and title lists reset it.
     */
    private boolean lastPage = false;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private LinearLayout loadingLayout;
    private TvRecyclerView titleRecycler;
    private SelectableTitleAdapter titleAdapter;
    /**
     * Filled in onGatherNameLoaded with two local rows (search, all) placed ahead of the server
     * titles.
     */
    private List titleList = new ArrayList<>();
    private String currentTitle = null;
    private FocusFrame focusHighlight;
    private TextView headerText;
    private TextView groupNameText;
    private TvRecyclerView extraRecycler;
    private TvRecyclerView yearRecycler;
    private List yearList;
    private TvRecyclerView areaRecycler;
    private TvRecyclerView genreRecycler;
    private SortAdapter yearAdapter;
    private TvRecyclerView sortRecycler;
    private SortAdapter sortAdapter;
    private List areaList = new ArrayList<>();
    private List genreList = new ArrayList<>();
    private List sortList;
    /**
     * Criteria sent with every filtered load. The apply*Filter methods rewrite it in the order
     * area, genre, year, sort, and each one nulls the fields of the stages after it.
     */
    private FiltrateBean filtrate = new FiltrateBean();
    private FiltrateAdapter areaAdapter;
    private GenreAdapter genreAdapter;
    private VodMovieGroup movieGroup;
    private TextView titleText;
    private VodGroup vodGroup;
    private String appType = null;
    private Context context;
    /**
     * Reported through isActive. It becomes false once onDestroy has run.
     */
    private boolean active = true;
    private int comboId = 0;
    /**
     * Last chosen area id in a one-element array, kept apart from filtrate so that
     * applyGenreFilter and applyYearFilter can apply it again. An "all" choice (id -1) stores a
     * single null.
     */
    private Integer[] selectedAreaIds = new Integer[0];
    /**
     * Last chosen genre id, kept like selectedAreaIds. applyAreaFilter nulls genres in filtrate
     * but leaves this array, so a later year choice puts the old genre back into the criteria.
     */
    private Integer[] selectedGenreIds = new Integer[0];
    private FiltrateBean selectedYear = new FiltrateBean();
    private FiltrateBean pendingFilter = new FiltrateBean();
    private VodTask vodTask;
    private VodDataLoader vodDataLoader;
    private androidx.appcompat.app.AlertDialog pageInputDialog;
    /**
     * Result handed back on the back key: 1002 when a child started with request code 0 returned
     * 1002, otherwise 0.
     */
    private int resultCode = 0;

    /**
     * Wires every listener. It runs after initViews because each view field used here is looked up
     * there.
     */
    private void bindListeners() {
        scrollView.setFadingEdge(33);

        //加载更多；触底刷新
        movieGroupRecycler.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                Logger.info("----------到到底了-------");
                movieGroupRecycler.setLoadingMore(true);
                reloadCurrentPage();
                movieGroupRecycler.setLoadingMore(false);
                return true;
            }
        });

        movieGroupRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                Logger.info("-=-===--=-===-==-=-==-=-=-=-=--==-=--==-");
                // The bounds check ignores a click on a position the adapter no longer holds, for
                // example right after the grid was cleared.
                if (movieAdapter.getItemCount() > position) {
                    Movie movie = (Movie) movieAdapter.getItem(position);
                    startMovieDetail(movie);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView,
                                       final int position) {
                //--------处理影片列表中的按键（每行5个）
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//向左
                                // Left from the first column makes the title column focusable
                                // again, because the right keys in the title column turned that
                                // off.
                                if (position % 5 == 0) {//处于行首
                                    titleRecycler.setFocusable(true);
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//向右
                                // Right from the last column, for example position 9, opens the
                                // page-jump dialog.
                                if (position % 5 == 4) {//处于行尾
                                    showPageDialog();
                                }
                                Logger.info("position % 5=" + position % 5);
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//向上
                                Logger.info("titlePosition=" + titlePosition);
                                // Only the first row (positions 0 to 4) reacts to up, and only
                                // while the search or filter row is active. It then reveals the
                                // filter layout and, after pending layout, puts focus on the first
                                // sort option.
                                if (position == 0 || position == 1 || position == 2 || position == 3 || position == 4) {
                                    if (titlePosition <= 1) {//当前为搜索或过滤器时，向上跳转至过滤器的排序栏
                                        showViewIfNotLoading(filterLayout);
                                        sortRecycler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                sortRecycler.requestFocus();
                                                sortRecycler.setSelection(0);
                                            }
                                        });
                                    }
                                }

                            }
                        }
                        return false;
                    }
                });


            }
        });


        movieGroupRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus moves from the grid to the title column, the listener returns early,
                // so toastEnabled and loadingMovies keep the values the title column set.
                // Otherwise the focus frame follows the grid and toasts are enabled.
                if (titleRecycler.hasFocus() && !hasFocus) return;
                loadingMovies = false;
                focusHighlight.setVisible(hasFocus);
                toastEnabled = true;
            }
        });

        groupRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus to the movie grid only hides the focus frame. Any other focus
                // change sets canRefresh to false, so the filter layout takes focus the next time
                // it is shown.
                if (movieGroupRecycler.hasFocus() && !hasFocus) {
                    focusHighlight.setVisible(hasFocus);
                    return;
                }
                canRefresh = false;
            }
        });

        groupRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                // The clicked position indexes the list returned by
                // vodGroup.getVodMovieGroupList(), the same getter that bindGroupAdapter trimmed.
                // The group's name, titles and movies are then reloaded.
                movieGroup = vodGroup.getVodMovieGroupList().get(position);
                loadGroupMoviesAndTitle();
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView,
                                       final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//向上

                                // Up only raises titleScrolling. The selection that this key press
                                // causes then loads the newly selected group at the end of
                                // onItemSelected.
                                titleScrolling = true;


                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//向下
                                // Down also raises titleScrolling, and additionally resets
                                // lastPage and loadingMovies before the next group is loaded.
                                lastPage = false;
                                loadingMovies = false;
                                titleScrolling = true;

                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//向右
                                // Right collapses the group list and hands focus to the title
                                // column. The post reselects titlePosition after layout and then
                                // clears titleScrolling, so later selections stop loading groups.
                                filterPanel.setVisibility(View.VISIBLE);
                                animateOutAndHide(groupRecycler);
                                lastPage = false;
                                loadingMovies = false;

                                //避免右侧点击二级目录时，右侧出现第一行的风险
                                titleRecycler.setFocusable(true);
                                titleRecycler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        titleRecycler.setSelection(titlePosition);
                                        titleScrolling = false;
                                    }
                                });
                            }
                        }
                        return false;
                    }
                });
                //延迟加载剧集内容
                if (titleScrolling) {
                    movieGroup = vodGroup.getVodMovieGroupList().get(position);
                    loadGroupMoviesAndTitle();
                }
            }
        });

        titleRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // As in the group list, losing focus to the grid only hides the frame. Any other
                // focus change sets canRefresh to true, so message 3 clears the grid before
                // loading, and it turns toasts off.
                if (movieGroupRecycler.hasFocus() && !hasFocus) {
                    focusHighlight.setVisible(hasFocus);
                    return;
                }
                canRefresh = true;
                toastEnabled = false;
            }
        });


        //-----二级目录事件处理-----
        titleRecycler.setOnItemListener(new SimpleOnItemListener() {

            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                // A click acts at once. Row 0 opens search, row 1 switches to filter mode and
                // shows the filter layout, and a server title clears the grid and posts message 3
                // with no delay, replacing any pending debounced message. page goes back to 1 in
                // every case.
                toastEnabled = false;
                page = 1;
                titlePosition = position;
                Logger.debug("++++++++++" + loadingMovies);
                if (position == 0) {
                    startTypeActivity(SearchActivityHs.class);
                } else if (position == 1) {
                    loadingMovies = false;
                    fetchMovieGroupList();
                    showViewIfNotLoading(filterLayout);
                } else if (position > 1) {
                    if (movieAdapter != null) {
                        clearTitleTextView();
                        movieAdapter.clear();
                        movieAdapter.notifyDataSetChanged();
                    }
                    animateOutIfVisible(filterLayout);
                    currentTitle = ((GatherName.TitleName) titleList.get(position)).getName();
                    showLoadingAnimation();
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3, 0);
                }
                // Redrawing the whole range moves the highlight from the previously selected row
                // to the clicked one.
                if (titleAdapter != null) {
                    titleAdapter.setSelectedIndex(position);
                    titleAdapter.notifyItemRangeChanged(0, titleList.size());//只刷新这部分
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                // Selection differs from a click. A load only follows when an earlier up or down
                // key set loadingMovies, and it waits 1.5 s, so focus that arrives from elsewhere
                // does not reload anything.
                Logger.debug("leftTitle 刷新了" + loadingMovies);
                titlePosition = position;
                toastEnabled = false;
                page = 1;
                if (position == 0) {//-------搜索-------
                    // The search row never loads anything on selection. Only a click opens the
                    // search screen.
                    loadingMovies = false;
                    return;
                }
                if (position == 1) {//--------过滤器-----

                    // For the filter row, the filter layout is shown and key actions are
                    // installed. Right enters the filter panel, left reopens the group list, and
                    // down sets loadingMovies so that the server title selected below is loaded.
                    showViewIfNotLoading(filterLayout);
                    itemView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//向右
                                    loadingMovies = false;
                                    // The title column is made unfocusable while focus is to its
                                    // right. A left key at the first column of the grid or of a
                                    // filter row makes it focusable again.
                                    titleRecycler.setFocusable(false);
                                    filterPanel.setVisibility(View.VISIBLE);
                                    if (titleAdapter != null) {
                                        titleAdapter.setSelectedIndex(1);
                                        titleAdapter.notifyItemRangeChanged(0, titleList.size());//只刷新这部分

                                    }
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//向左
                                    loadingMovies = false;
                                    titleRecycler.setFocusable(false);
                                    filterPanel.setVisibility(View.GONE);
                                    showViewAnimated(groupRecycler);
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//向下
                                    loadingMovies = true;
                                }
                            }
                            return false;
                        }
                    });
                    return;
                }
                //-------组播内容---------
                animateOutIfVisible(filterLayout);
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // Up and down set loadingMovies, so the selection that follows passes
                            // the check below and loads.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//向上
                                lastPage = false;
                                loadingMovies = true;
                                titleScrolling = false;

                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//向下
                                lastPage = false;
                                loadingMovies = true;
                                titleScrolling = false;

                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//向右
                                // Right keeps the highlight on the current title while focus
                                // leaves for the grid.
                                titleRecycler.setFocusable(false);
                                if (titleAdapter != null) {
                                    titleAdapter.setSelectedIndex(titlePosition);
                                    titleAdapter.notifyItemRangeChanged(0, titleList.size());//只刷新这部分
                                }
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//向左
                                titleRecycler.setFocusable(false);
                                filterPanel.setVisibility(View.GONE);
                                showViewAnimated(groupRecycler);
                            }
                        }
                        return false;
                    }
                });
                // Returns unless an up or down key set loadingMovies beforehand.
                if (!loadingMovies) return;
                if (movieAdapter != null) {
                    clearTitleTextView();
                    movieAdapter.clear();
                    movieAdapter.notifyDataSetChanged();
                }
                currentTitle = ((GatherName.TitleName) titleList.get(position)).getName();
                showLoadingAnimation();
                // Removing the pending message before posting again debounces the loads. Moving
                // across five titles in less than 1.5 s each loads only the last one.
                handler.removeMessages(3);
                //延时加载（用户停留1.5秒再加载）
                handler.sendEmptyMessageDelayed(3, 1500);
            }
        });

        areaRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                // An area click resets the criteria to that area alone (see applyAreaFilter) and
                // reloads from page 1. The clicked label is also recoloured directly, besides the
                // adapter's selected index.
                applyAreaFilter((FiltrateBean) areaList.get(position));
                loadPageMovies(1);
                if (areaAdapter != null) {
                    areaAdapter.setSelectedIndex(position);
                    areaAdapter.notifyItemRangeChanged(0, areaList.size());

                    TextView selectedText = ((TextView) view.findViewById(Ids.filterItemText));
                    int selectedColor = ContextCompat.getColor(TVApplication.getInstance(), Colors.selectedText);
                    selectedText.setTextColor(selectedColor);
                }

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Left from the first chip of the row returns focus to the title column at
                        // titlePosition.
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                && position == 0) {//向左
                            focusTitleList();
                        }
                        return false;
                    }
                });
            }
        });


        genreRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                // A genre click keeps the area, clears the year range and the sort order, and
                // reloads from page 1.
                applyGenreFilter((FiltrateBean) genreList.get(position));
                loadPageMovies(1);
                if (genreAdapter != null) {
                    genreAdapter.setSelectedIndex(position);
                    genreAdapter.notifyItemRangeChanged(0, genreList.size());

                    TextView selectedText = ((TextView) view.findViewById(Ids.filterItemText));
                    int selectedColor = ContextCompat.getColor(TVApplication.getInstance(), Colors.selectedText);
                    selectedText.setTextColor(selectedColor);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                && position == 0) {//向左
                            focusTitleList();
                        }
                        return false;
                    }
                });
            }
        });


        yearRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                // A year click keeps area and genre, sets the date range, clears the sort order
                // and reloads from page 1.
                applyYearFilter((FiltrateBean) yearList.get(position));
                loadPageMovies(1);
                if (yearAdapter != null) {
                    yearAdapter.setSelectedIndex(position);
                    yearAdapter.notifyItemRangeChanged(0, yearList.size());

                    TextView selectedText = ((TextView) view.findViewById(Ids.filterItemText));
                    int selectedColor = ContextCompat.getColor(TVApplication.getInstance(), Colors.selectedText);
                    selectedText.setTextColor(selectedColor);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                && position == 0) {//向左
                            focusTitleList();
                        }
                        return false;
                    }
                });
            }
        });


        sortRecycler.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View view, int position) {
                // A sort click changes only the three order fields and keeps area, genre and year.
                applySortFilter((FiltrateBean) sortList.get(position));
                loadPageMovies(1);
                if (sortAdapter != null) {
                    sortAdapter.setSelectedIndex(position);
                    sortAdapter.notifyItemRangeChanged(0, sortList.size());

                    TextView selectedText = ((TextView) view.findViewById(Ids.filterItemText));
                    int selectedColor = ContextCompat.getColor(TVApplication.getInstance(), Colors.selectedText);
                    selectedText.setTextColor(selectedColor);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//向左
                                if (position == 0) focusTitleList();
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//向下
                                // Down from the sort row hides the filter layout so that focus can
                                // move into the grid.
                                animateOutIfVisible(filterLayout);
                            }
                        }
                        return false;
                    }
                });
            }
        });


        // The button opens the page-jump dialog, and a click on the panel shows or hides the group
        // list.
        filterButton.setOnClickListener(v -> onFilterButtonClick(v));
        filterPanel.setOnClickListener(v -> onFilterPanelClick(v));
    }


    private void initData() {
        // The loader gets this activity as its callback, which is how vodTask arrives through
        // onTaskCreated. loadGroupMoviesAndTitle dereferences vodTask, so the task must be set by
        // the time it runs.
        vodDataLoader = new VodDataLoader(DataSourceFactory.create(this.getApplicationContext()), this);

        if (movieGroup != null) {
            showLoadingAnimation();
            loadGroupMoviesAndTitle();
            // only Box360 hands over the package's groups ("VodGroup"); the Hs homes send one group
            if (vodGroup != null) {
                bindGroupAdapter();
            }

        }
    }


    private void initViews() {
        // Built only once, so a second call keeps the same frame attached to the focus root.
        if (focusHighlight == null) {
            focusHighlight = new FocusFrame.FrameBuilder()
                    .init()
                    .focusColor(ContextCompat.getColor(context, Colors.focusBorder))
                    .focusWidth(1, 2f)
                    .defaultColor(ContextCompat.getColor(context, Colors.focusDefault))
                    .defaultWidth(1, 18f)
                    .attachTo((ViewGroup) findViewById(Ids.focusRoot));
        }
        movieGroupRecycler = ((TvRecyclerView) findViewById(Ids.movieRecycler));
        groupRecycler = ((TvRecyclerView) findViewById(Ids.groupRecycler));

        movieGroupRecycler.setSpacingWithMargins(0, 20);
        movieGroupRecycler.addItemDecoration(new SpacesItemDecoration(40));
        groupRecycler.addItemDecoration(new SpacesItemDecoration(20));


        headerText = ((TextView) findViewById(Ids.headerText));


        titleRecycler = ((TvRecyclerView) findViewById(Ids.titleRecycler));
        titleRecycler.addItemDecoration(new SpacesItemDecoration(1));


        filterPanel = findViewById(Ids.filterPanel);
        filterButton = findViewById(Ids.filterButton);
        scrollView = ((SmoothVorizontalScrollView) findViewById(Ids.scrollView));

        loadingLayout = ((LinearLayout) findViewById(Ids.loadingLayout));
        // The loading overlay starts hidden. showLoadingAnimation only acts on it while it is
        // GONE.
        loadingLayout.setVisibility(View.GONE);
        loadingImage = ((ImageView) findViewById(Ids.loadingImage));
        // The cast requires the loading image's background to be an AnimationDrawable.
        loadingAnimation = ((AnimationDrawable) loadingImage.getBackground());


        titleText = ((TextView) findViewById(Ids.titleText));
        extraRecycler = ((TvRecyclerView) findViewById(Ids.extraRecycler));
        yearRecycler = ((TvRecyclerView) findViewById(Ids.yearRecycler));
        areaRecycler = ((TvRecyclerView) findViewById(Ids.areaRecycler));
        genreRecycler = ((TvRecyclerView) findViewById(Ids.genreRecycler));
        sortRecycler = ((TvRecyclerView) findViewById(Ids.sortRecycler));

        filterLayout = findViewById(Ids.filterLayout);


        areaRecycler.setSpacingWithMargins(0, 10);
        genreRecycler.setSpacingWithMargins(0, 10);
        yearRecycler.setSpacingWithMargins(0, 10);
        sortRecycler.setSpacingWithMargins(0, 10);

        View imgBottom = (ImageView) findViewById(Ids.bottomImage);
        // Two appType values pick fixed backgrounds. Any other value, including null, goes to
        // setBackgroundImage with a null source.
        if ("xingchen".equals(appType)) {//星辰背景
            imgBottom.setBackgroundResource(Drawables.bgXingchen);
        } else if ("yueyu".equals(appType)) {//月屿背景
            imgBottom.setBackgroundResource(Drawables.bgYueyu);
        } else {
            setBackgroundImage(null, imgBottom);
        }

    }


    private void onFilterButtonClick(View v) {

        // Opens the same page-jump dialog that a right key from the last grid column opens.
        showPageDialog();

    }

    /**
     * 控制一级目录的显示与隐藏
     *
     * @param v
     */
    private void onFilterPanelClick(View v) {
        // Toggles the group list: if it is GONE, it is animated in and focused, otherwise it is
        // animated out and made unfocusable. filterPanel stays visible in both cases.
        if (groupRecycler.getVisibility() == View.GONE) {
            filterPanel.setVisibility(View.VISIBLE);
            showViewAnimated(groupRecycler);
        } else {
            filterPanel.setVisibility(View.VISIBLE);
            animateOutAndHide(groupRecycler);
        }

    }

    private void fetchMovieGroupList() {
        // Only registers a time listener that passes the time data on to vodTask.handleTime. No
        // other request is made here.
        vodTask.addTimeListener(new TimeListener() {
            @Override
            public void onTime(TimeData timeData) {
                vodTask.handleTime(timeData);
            }
        });
    }

    private void reloadCurrentPage() {
        Logger.info("--==-=--==--==--==-=-=--=-=-==--==--=-=" + page);
        // Row 1 continues the filtered query, and any other title position reloads by title id.
        // Both use page, so after page 2 has been bound page is 3 and this asks for page 3.
        if (titlePosition == 1) {
            loadPageMovies(page);
        } else {
            loadTitleMovies(titlePosition);
        }
    }

    private void focusTitleList() {
        // Posted so that selection and focus apply after pending layout. It also restores the
        // focusability that the title row's right key removed.
        titleRecycler.post(new Runnable() {
            public void run() {
                titleRecycler.setSelection(titlePosition);
                titleRecycler.requestFocus();
                titleRecycler.setFocusable(true);//强制可聚焦状态
            }
        });

    }


    private void bindAreaAdapter(List areaList) {
        // Each call builds a new adapter over the given list.
        areaAdapter = new FiltrateAdapter(TVApplication.getInstance());
        areaAdapter.setItems(areaList);
        areaRecycler.setAdapter(areaAdapter);
    }


    private void showPageDialog() {
        // The typed text lives in a one-element array because the watcher and the button are
        // anonymous classes, which can only capture effectively final locals.
        final String[] input = {null};
        pageInputDialog = new BurnDialog(context)
                .setEditTextView(TVApplication.getAppResources().getString(Strings.pageInputTitle), Layouts.pageInput)
                .addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        input[0] = s.toString();
                    }
                })
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing typed (null) or text that is not a number just returns, and the
                        // dialog stays open.
                        if (input[0] == null) return;
                        int inputPage;
                        try {
                            // Integer.valueOf throws NumberFormatException for text such as "3a"
                            // or an empty string, which the catch turns into a silent return.
                            inputPage = Integer.valueOf(input[0]);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // A page outside 1 to maxPage shows a toast and keeps the dialog open.
                        if (inputPage < 1 || inputPage > maxPage) {
                            ToastUtil.showToast(TVApplication.getAppResources().getString(Strings.pageOutOfRange));
                            return;
                        }
                        page = inputPage;
                        // The grid is emptied before the chosen page loads. For page 3 with
                        // maxPage 5, bindMovieAdapter appends page 3 to the empty adapter, so only
                        // that page is shown, and page becomes 4. lastPage makes onRecMovieResult
                        // leave loadingMovies false.
                        movieList = new ArrayList<>();//截断分页加载
                        if (movieAdapter != null) {
                            lastPage = true;
                            movieAdapter.setItems(movieList);
                            movieAdapter.notifyDataSetChanged();

                            //--------------设置焦点
                            movieGroupRecycler.postDelayed(new Runnable() {
                                public void run() {
                                    movieGroupRecycler.requestFocus();
                                    movieGroupRecycler.setSelection(0);

                                    movieGroupRecycler.setSelectFirstVisiblePosition(true);
                                }
                            }, 2000);//延时2秒后再修改焦点
                            //--------------结束：设置焦点--------------
                        }
                        showLoadingAnimation();
                        // The dialog closes only after the page has been accepted, and the load is
                        // then routed as in reloadCurrentPage.
                        pageInputDialog.dismiss();

                        if (titlePosition == 1) {
                            loadPageMovies(page);
                        } else {
                            loadTitleMovies(titlePosition);
                        }
                    }
                }).builded();
    }

    private void bindGenreAdapter(List genreList) {
        // Each call builds a new adapter over the given list.
        genreAdapter = new GenreAdapter(TVApplication.getInstance());
        genreAdapter.setItems(genreList);
        genreRecycler.setAdapter(genreAdapter);
    }

    private void bindGroupAdapter() {
        Logger.info("--==-=--==--==--==-=-=--=-=-==--==--=-=");
        // The three removals act on the list that the getter returns, and group clicks index that
        // same getter. List.remove(0) on a list with fewer than three entries throws
        // IndexOutOfBoundsException.
        List<VodMovieGroup> bootGroup = vodGroup.getVodMovieGroupList();
        //去除前三项
        bootGroup.remove(0);
        bootGroup.remove(0);
        bootGroup.remove(0);
        BaseListAdapter vodGroupAdapter = new VodGroupAdapter(TVApplication.getInstance());
        vodGroupAdapter.setList(bootGroup);
        groupRecycler.setAdapter(vodGroupAdapter);
    }

    private void bindMovieAdapter(String str) {
        // The first call creates the adapter over movieList. Later calls replace the items on page
        // 1 and append them on any other page. str only appears in the log, because both page-1
        // branches do the same thing.
        if (movieAdapter == null) {
            movieAdapter = new MovieCardAdapter(TVApplication.getInstance());
            movieAdapter.setItems(movieList);
            movieGroupRecycler.setAdapter(movieAdapter);
        } else {//一次包括数据清空和追加效果
            Logger.info("mPage:" + page + ",str:" + str + ",titlePosition:" + titlePosition);
            if (page == 1) {//首页加载
                if ("2".contentEquals(str)) {
                    movieAdapter.setItems(movieList);
                    movieAdapter.notifyDataSetChanged();
                } else {
                    movieAdapter.setItems(movieList);
                    movieAdapter.notifyDataSetChanged();
                }
            } else {//追加页
                Logger.info("movieList:" + movieList.size());
                movieAdapter.addItems(movieList);
            }
        }
        // Advances to the next page to request, including after the first bind. Page 1 bound
        // leaves 2, and a load-more then appends page 2 and leaves 3.
        page++;
        hideLoading();
    }

    private void showViewAnimated(View view) {
        // Acts only on a GONE view and always gives it focus, unlike showViewIfNotLoading.
        if (view.getVisibility() == View.GONE) {
            new AnimationHelper().animateIn(view);
            view.setVisibility(View.VISIBLE);
            view.requestFocus();
            view.setFocusable(true);
        }
    }

    /**
     * The parameter shadows the field of the same name. The view is only focused while canRefresh
     * is false, which is the state after the group list had focus.
     */
    private void showViewIfNotLoading(View filterLayout) {
        if (filterLayout.getVisibility() == View.GONE) {
            AnimationHelper animHelper = new AnimationHelper();
            animHelper.animateIn(filterLayout);
            filterLayout.setVisibility(View.VISIBLE);

            if (!canRefresh) {
                filterLayout.requestFocus();
                filterLayout.setFocusable(true);
            }

        }
    }


    /**
     * Holds the activity only through a WeakReference, so a message queued for 1.5 s does not keep
     * the activity reachable. If the reference has been cleared, the message is dropped.
     */
    private static class MovieHandler extends Handler {
        private WeakReference activityRef;

        public MovieHandler(MovieListActivityCorex activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MovieListActivityCorex activityReference = (MovieListActivityCorex) this.activityRef.get();
            if (activityReference == null) {
                return;
            }
            //消息3：加载当前标题下的影片
            if (msg.what == 3) {
                // Clears the grid only while canRefresh is true, then loads the title at
                // titlePosition as it is when the message runs, not when it was posted.
                if (activityReference.canRefresh && activityReference.movieAdapter != null) {
                    activityReference.movieAdapter.clear();
                }
                activityReference.loadTitleMovies(activityReference.titlePosition);
            }
            super.handleMessage(msg);
        }
    }

    private void bindTitleAdapter() {
        Logger.info("--==-=--==--==--==-=-=--=-=-==--==--=-=");
        // A new adapter is built each time the titles arrive, with titlePosition already marked as
        // selected.
        titleAdapter = new SelectableTitleAdapter(TVApplication.getInstance());
        titleAdapter.setList(titleList);
        this.titleAdapter.setSelectedIndex(this.titlePosition);
        titleRecycler.setAdapter(titleAdapter);

        //--------------设置首次初始化的焦点（选中上次的标题，内容延时加载）
        if (!titleScrolling) {
            titleRecycler.postDelayed(new Runnable() {
                public void run() {
                    titleRecycler.setSelection(titlePosition);

                    fetchMovieGroupList();
                    animateOutIfVisible(filterLayout);
                    loadTitleMovies(titlePosition);
                }
            }, 200);
        }


    }

    private void showLoadingAnimation() {
        // Guarded by visibility, so repeated calls while the overlay is up do not restart the
        // animation.
        if (loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);

            AnimationDrawable loadingAnimation = this.loadingAnimation;
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }


    private void initSortList() {
        // Three options, each setting exactly one order field to DESC: play count (id 1), release
        // date (id 2) and score (id 3). Index 0 is the default that onFiltrateLoaded applies.
        sortList = new ArrayList<>();
        FiltrateBean def = new FiltrateBean();
        //---------sort-------
        def.setId(1);
        def.setName(getResources().getString(Strings.sortDefault));
        def.setRelease_date_order(null);
        def.setScore_order(null);
        def.setPlay_num("DESC");
        sortList.add(def);

        FiltrateBean newest = new FiltrateBean();
        newest.setId(2);
        newest.setName(getResources().getString(Strings.sortNewest));
        newest.setRelease_date_order("DESC");
        newest.setScore_order(null);
        newest.setPlay_num(null);
        sortList.add(newest);

        FiltrateBean scoreOrder = new FiltrateBean();
        scoreOrder.setId(3);
        scoreOrder.setName(getResources().getString(Strings.sortScore));
        scoreOrder.setRelease_date_order(null);
        scoreOrder.setScore_order("DESC");
        scoreOrder.setPlay_num(null);
        sortList.add(scoreOrder);

        sortAdapter = new SortAdapter(TVApplication.getInstance());
        sortAdapter.setItems(sortList);
        sortRecycler.setAdapter(sortAdapter);
    }

    private void initGroupName() {
        // zh-CN uses getGroupName. zh-TW, zh-HK and zh-MO all use getGroupNtw, and every other
        // language uses getGroupNen. The label is looked up and set again on each call.
        String language = LocaleUtil.currentLanguage();
        if ("zh-CN".equals(language)) {
            groupName = movieGroup.getGroupName();
        } else if ("zh-TW".equals(language)) {
            groupName = movieGroup.getGroupNtw();
        } else if ("zh-HK".equals(language)) {//香港地区使用繁体
            groupName = movieGroup.getGroupNtw();
        } else if ("zh-MO".equals(language)) {
            groupName = movieGroup.getGroupNtw();
        } else {
            groupName = movieGroup.getGroupNen();
        }
        groupNameText = (TextView) findViewById(Ids.groupNameText);
        groupNameText.setText(groupName);
    }

    private void initYearList() {
        // Six entries come from DateUtils.buildYearFilter(0..5). "All years" with a null range is
        // then inserted at index 0, and three fixed ranges with ids 7 to 9 are appended, giving
        // ten entries in total.
        yearList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            yearList.add(DateUtils.buildYearFilter(i));
        }
        FiltrateBean yearDefault = new FiltrateBean();
        yearDefault.setId(-1);
        yearDefault.setName(getResources().getString(Strings.allYears));
        yearDefault.setRelease_date_extent_start(null);
        yearDefault.setRelease_date_extent_end(null);
        yearList.add(0, yearDefault);


        FiltrateBean year90 = new FiltrateBean();
        year90.setId(7);
        year90.setName(getResources().getString(Strings.year1990s));
        year90.setRelease_date_extent_start("1990-01-01");
        year90.setRelease_date_extent_end("1999-12-31");
        yearList.add(year90);

        FiltrateBean year80 = new FiltrateBean();
        year80.setId(8);
        year80.setName(getResources().getString(Strings.year1980s));
        year80.setRelease_date_extent_start("1980-01-01");
        year80.setRelease_date_extent_end("1989-12-31");
        yearList.add(year80);

        FiltrateBean year70 = new FiltrateBean();
        year70.setId(9);
        year70.setName(getResources().getString(Strings.year1950s));
        year70.setRelease_date_extent_start("1950-01-01");
        year70.setRelease_date_extent_end("1970-12-30");
        yearList.add(year70);

        yearAdapter = new SortAdapter(TVApplication.getInstance());
        yearAdapter.setItems(yearList);
        yearRecycler.setAdapter(yearAdapter);
    }


    private void startTypeActivity(Class cls) {
        Logger.debug("-------appType-------" + appType);
        // Uses request code 0, so onActivityResult can record a 1002 result from search.
        Intent intent = new Intent(this, cls);
        intent.putExtra("type", groupName);
        intent.putExtra("appType", appType);
        intent.putExtra("movieGroup", movieGroup);
        intent.putExtra("comboId", comboId);
        startActivityForResult(intent, 0);
    }


    private void startMovieDetail(Movie movie) {
        // Also uses request code 0, so a 1002 result from the detail screen is passed on when the
        // user leaves.
        Intent intent = new Intent(this, MovieContentActivityHs.class);
        intent.putExtra("movie", movie);
        intent.putExtra("video_type", 1);
        startActivityForResult(intent, 0);

    }

    private void loadPageMovies(int page) {
        // The argument is stored in the field, and the listener reads the field when its callback
        // runs. A page change made in between is what gets sent. Only page 1 shows the base
        // loading view.
        this.page = page;
        if (page == 1) {
            showLoading();
        }
        vodTask.addTimeListener(new TimeListener() {
            @Override
            public void onTime(TimeData timeData) {
                vodTask.loadFilteredMovies(timeData, movieGroup.getStrings(), filtrate, comboId, MovieListActivityCorex.this.page, pageSize);
            }
        });
    }


    private void applyAreaFilter(FiltrateBean areaBean) {
        // For id 5 this stores {5}, and for "all" (id -1) it stores {null}. Area is the first
        // filter stage, so genres, the date range and all order fields are nulled in filtrate.
        selectedAreaIds = new Integer[]{areaBean.getId() == -1 ? null : Integer.valueOf(areaBean.getId())};
        filtrate.setAreas(selectedAreaIds);
        filtrate.setGenres(null);
        filtrate.setRelease_date_extent_start(null);
        filtrate.setRelease_date_extent_end(null);
        filtrate.setPlay_num(null);
        filtrate.setRelease_date_order(null);
        filtrate.setScore_order(null);
    }

    private void applySortFilter(FiltrateBean sortBean) {
        // Copies only the order fields. The three defaults each set one of them to DESC and null
        // the other two.
        filtrate.setPlay_num(sortBean.getPlay_num());
        filtrate.setRelease_date_order(sortBean.getRelease_date_order());
        filtrate.setScore_order(sortBean.getScore_order());
    }

    private void applyGenreFilter(FiltrateBean filtrateBean) {
        // Keeps the stored areas, sets the chosen genre the same way as areas, and nulls the date
        // range and the order fields.
        selectedGenreIds = new Integer[]{filtrateBean.getId() == -1 ? null : Integer.valueOf(filtrateBean.getId())};
        filtrate.setGenres(selectedGenreIds);
        filtrate.setAreas(selectedAreaIds);

        filtrate.setRelease_date_extent_start(null);
        filtrate.setRelease_date_extent_end(null);
        filtrate.setPlay_num(null);
        filtrate.setRelease_date_order(null);
        filtrate.setScore_order(null);
    }

    private void applyYearFilter(FiltrateBean yearBean) {
        // Keeps both stored id arrays, copies the date range of the choice (null for "all years"),
        // and nulls the order fields.
        selectedYear = yearBean;
        filtrate.setGenres(selectedGenreIds);
        filtrate.setAreas(selectedAreaIds);
        filtrate.setRelease_date_extent_start(yearBean.getRelease_date_extent_start());
        filtrate.setRelease_date_extent_end(yearBean.getRelease_date_extent_end());
        filtrate.setPlay_num(null);
        filtrate.setRelease_date_order(null);
        filtrate.setScore_order(null);
    }


    private void loadTitleMovies(final int position) {
        // The title id is sent as a string, for example "17". page is read when the callback runs.
        Logger.info("加载多次吗？怎么回事：" + position);
        // In a group without server titles, position names no title and there is nothing to load.
        if (position >= titleList.size()) {
            hideLoading();
            return;
        }
        vodTask.addTimeListener(new TimeListener() {
            @Override
            public void onTime(TimeData timeData) {
                vodTask.loadTitleMovies(timeData, "" + ((GatherName.TitleName) titleList.get(position)).getId(), comboId, MovieListActivityCorex.this.page, pageSize);
            }
        });
    }


    private void animateOutAndHide(View panel) {
        // Runs whether or not the view is visible. When the animation ends, the view is hidden and
        // also made unfocusable.
        final View viewPanel = panel;
        AnimationHelper animHelper = new AnimationHelper();
        animHelper.setEndListener(new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                viewPanel.setVisibility(View.GONE);
                viewPanel.setFocusable(false);
            }
        });
        animHelper.start(panel);
    }

    //-------取消加载动画
    protected void hideLoading() {
        // Stops the frame animation too, so showLoadingAnimation starts it again the next time.
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }


    private void animateOutIfVisible(View panel) {
        // Acts only on a visible panel and hides it when the animation ends, without changing
        // focusability.
        if (panel.getVisibility() == View.VISIBLE) {
            final View viewPanel = panel;
            AnimationHelper animHelper = new AnimationHelper();
            animHelper.setEndListener(new AnimationHelper.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    viewPanel.setVisibility(View.GONE);
                }
            });
            animHelper.start(panel);
        }
    }


    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void onTaskCreated(Object task) {
        // setVodTask rejects null through Preconditions.checkNotNull, which throws
        // NullPointerException.
        setVodTask((VodTask) task);
    }

    @Override
    public void onFiltrateLoaded(Filtrate filtrates) {
        // Both lists are taken from the result, and an "all" entry with id -1 is placed at index 0
        // of each.
        areaList = filtrates.getFiltrates().getAreaList();
        genreList = filtrates.getFiltrates().getGenreList();

        FiltrateBean allArea = new FiltrateBean();
        allArea.setId(-1);
        allArea.setName(getResources().getString(Strings.allAreas));
        areaList.add(0, allArea);

        FiltrateBean allGenre = new FiltrateBean();
        allGenre.setId(-1);
        allGenre.setName(getResources().getString(Strings.allGenres));
        genreList.add(0, allGenre);

        bindAreaAdapter(areaList);
        bindGenreAdapter(genreList);
        initYearList();
        initSortList();
        // bindMovieAdapter increments page, and restoring it afterwards means this initial bind
        // does not use up a page number. Page 1 stays 1.
        int nextPage = page;
        bindMovieAdapter("2");
        page = nextPage;
        filtrate.setPlay_num("DESC");
        // Applies the first entry of each list in stage order, which leaves areas {null}, genres
        // {null}, no date range and play_num DESC. The area step nulls the play_num set just
        // above, and the sort default sets it again.
        applyAreaFilter((FiltrateBean) areaList.get(0));
        applyGenreFilter((FiltrateBean) genreList.get(0));
        applyYearFilter((FiltrateBean) yearList.get(0));
        applySortFilter((FiltrateBean) sortList.get(0));
    }

    public void setVodTask(VodTask vodTask) {
        this.vodTask = Preconditions.checkNotNull(vodTask);
    }


    @Override
    public void onRecMovieLoaded(RecMovie recMovie) {
        Logger.info("recMovie:" + recMovie);
        // Null movies or an empty list only show a toast, and only when toastEnabled is true.
        dismissLoading();
        if (recMovie != null) {
            if (recMovie.getMovies() == null) {
                if (toastEnabled) {
                    ToastUtil.showToastRes(Strings.noMoreData);
                }
                return;
            } else if (recMovie.getMovies().getMovieList().isEmpty()) {
                if (toastEnabled) {
                    ToastUtil.showToastRes(Strings.noMoreData);
                }
                return;
            } else {
                Logger.info("recMovie:" + recMovie.getMovies().getMovieList().size());
                // Rounded-up division: a count of 81 gives (81 + 39) / 40 = 3 pages, and a count
                // of 80 gives 2.
                maxPage = (recMovie.getMovies().getCount() + pageSize - 1) / pageSize;
                movieList = recMovie.getMovies().getMovieList();
                if (movieList != null && movieList.size() != 0 || page <= 1) {
                    bindMovieAdapter("2");
                }
            }
        }
    }

    @Override
    public void onGatherNameLoaded(GatherName gatherName) {
        toastEnabled = false;
        // The server titles are shifted by two. Titles A and B become [search (-1), all (-2), A,
        // B], and currentTitle becomes A.
        titleList = gatherName.getTitleNmaeList();
        GatherName.TitleName searchRow = new GatherName.TitleName();
        searchRow.setName(getResources().getString(Strings.searchTitle));
        searchRow.setId(-1);
        titleList.add(0, searchRow);

        GatherName.TitleName allTitlesRow = new GatherName.TitleName();
        allTitlesRow.setName(getResources().getString(Strings.allTitles));
        allTitlesRow.setId(-2);
        titleList.add(1, allTitlesRow);


        // Without a server title there is no initial title name.
        currentTitle = titleList.size() > 2 ? ((GatherName.TitleName) titleList.get(2)).getName() : null;//初始显示标题
        bindTitleAdapter();
    }

    @Override
    public void onRecMovieResult(RecMovie recMovie) {
        Logger.info("recMovie:" + recMovie.getMovies());
        // Like onRecMovieLoaded, but it also records totalMovies and passes "1" to
        // bindMovieAdapter. loadingMovies is set to !lastPage, so after a page-dialog jump it
        // stays false.
        hideLoading();
        if (recMovie.getMovies() == null) {
            if (toastEnabled) {
                ToastUtil.showToastRes(Strings.noMoreData);
            }
            return;
        } else if (!recMovie.getMovies().getMovieList().isEmpty()) {
            totalMovies = recMovie.getMovies().getCount();
            maxPage = (totalMovies + pageSize - 1) / pageSize;
            movieList = recMovie.getMovies().getMovieList();
            bindMovieAdapter("1");
            if (lastPage) {
                loadingMovies = false;
            } else {
                loadingMovies = true;
            }
        } else {
            if (toastEnabled) {
                ToastUtil.showToastRes(Strings.noMoreData);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1002 result from request code 0 is kept, and any other result sets it back to 0.
        // The value is returned to this screen's caller on the back key.
        if (requestCode == 0 && resultCode == 1002) {
            this.resultCode = resultCode;
        } else {
            this.resultCode = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activityMovieList);

        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            movieGroup = (VodMovieGroup) intent.getSerializableExtra("movieGroup");
            vodGroup = (VodGroup) intent.getSerializableExtra("VodGroup");
            comboId = intent.getIntExtra("comboId", 0);
            appType = intent.getStringExtra("appType");
            // TitlePosition defaults to 2, the first server title.
            titlePosition = intent.getIntExtra("TitlePosition", 2);
            initGroupName();
        }
        Logger.debug("url:" + movieGroup.getStrings());
        //先初始化控件，再处理业务
        initViews();
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isActive reports false from here on, and the data loader is released.
        this.active = false;
        if (vodDataLoader != null) {
            vodDataLoader.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // Back sets the recorded result and finishes, then still passes the event to super.
            setResult(this.resultCode, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initCrashReporter(this);
        Logger.debug("onResume");
    }


    public void clearTitleTextView() {
        // Empties the title label before the grid is cleared for a new load.
        titleText.setText("");
    }

    public void loadGroupMoviesAndTitle() {
        // Refreshes the group name label, then registers a request that reads movieGroup and
        // comboId when its callback runs, so a group chosen in between is the one requested.
        initGroupName();
        vodTask.addTimeListener(new TimeListener() {
            @Override
            public void onTime(TimeData timeData) {
                vodTask.loadGroupMovies(timeData, movieGroup.getStrings(), comboId);
            }
        });
    }
}
