/*
 * Builds the home screen as a vertical list of rows: a movie row per title and, after the first, a
 * row of categories. loadContent takes the activity-scoped view model, and requestMovies clears
 * the list, asks for the title names of the first VOD group and observes the title and movie
 * results. Titles are reversed and queued, and processDownloadQueue requests one title's movies at
 * a time. Each result appends its rows and starts the next request, with currentTitle naming the
 * row. The last history entry, reloaded on every resume, takes a slot in the first row.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ui.BrowseState;
import app.home.ui.CenterSmoothScroller;
import app.home.ui.HomeRowAdapter;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.timesync.TimeListener;

import util.Logger;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.ViewModel.MainViewModel;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import time.TimeData;

import databinding.HomeBinding;

import repository.HistoryRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class HomeFragment extends BaseLazyFragment<List<BrowseState>> {

    private HomeBinding binding;
    private HomeRowAdapter adapter;
    private MainViewModel viewModel;
    private List movieList = new ArrayList<>();
    private List titleNames = new ArrayList<>();
    /**
     * Titles still waiting for a movie request; a new queue replaces it each time title names
     * arrive.
     */
    private BlockingQueue downloadQueue;
    /**
     * True while one title's request is out; processDownloadQueue starts nothing while it is set,
     * and each movie result clears it.
     */
    private volatile boolean downloading = false;
    /**
     * Name of the title polled last, used as the next row's title; it matches because only one
     * request runs at a time.
     */
    private String currentTitle = "";
    /**
     * Set by requestMovies and cleared by the first title result after it, so later deliveries of
     * title names are ignored until the next requestMovies.
     */
    private boolean loading = false;
    /**
     * Movie rows appended since requestMovies: 0 marks the first row, which gets the history and
     * extra entries, and reaching 1 adds the category row.
     */
    private int loadCount = 0;
    /**
     * Last element of the history list; null until one is loaded.
     */
    private History history = null;
    private List sections;
    private RecyclerView currentRecyclerView;


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.error("------滚动------" + newState);
        }
    };

    /**
     * The old queue is cleared and replaced, then processing starts. If a request is still out,
     * processDownloadQueue returns at once, and the new queue waits until that result arrives and
     * clears downloading.
     */
    private void enqueueTitles(List<GatherName.TitleName> titleNameList) {
        Logger.debug("titleNameList:" + titleNameList);
        if (downloadQueue != null) {
            downloadQueue.clear();
        }
        downloadQueue = new LinkedBlockingQueue<>();
        Logger.debug("downloadQueue:" + downloadQueue.size());
        downloadQueue.addAll(titleNameList);
        processDownloadQueue();
    }

    private void loadHistory(){
        // The history is kept as the last element of the delivered list; a null or empty list
        // leaves the field as it was, and errors change nothing.
        HistoryRepository.getInstance(TVApplication.getInstance()).getHistories().subscribe(new NetworkObserver() {
            public void handleHistories(List histories) {
                if (histories != null && !histories.isEmpty()) {
                    history = (History) histories.get(histories.size() - 1);
                    Logger.debug("历史记录histories:" + history.getMovieName());
                }
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {

            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object value) {
                handleHistories((List) value);
            }
        });
    }

    private void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        attachScrollListener(binding.recyclerView);
        adapter = new HomeRowAdapter(binding.recyclerView);
        adapter.setItems(new java.util.ArrayList<>());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        binding.recyclerView.setItemViewCacheSize(20);
        // Replaces the plain manager set above with one that centers any row taking focus; the
        // list keeps its own view pool and caches 20 off-screen rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, android.view.View child, android.view.View focused) {
                HomeFragment.smoothScrollToPosition(parent, getPosition(child));
                return super.onRequestChildFocus(parent, state, child, focused);
            }
        };
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setOnFocusChangeListener((v, hasFocus) -> onRecyclerFocusChange(v, hasFocus));
    }

    /**
     * When the list itself gains focus and has children, the focused row is centered; NO_POSITION
     * skips the scroll.
     */
    private void onRecyclerFocusChange(View v, boolean hasFocus) {
        if (hasFocus && binding.recyclerView.getChildCount() > 0) {
            View focusedChild = binding.recyclerView.getFocusedChild();
            int position = binding.recyclerView.getChildAdapterPosition(focusedChild);
            if (position != RecyclerView.NO_POSITION) {
                smoothScrollToPosition(binding.recyclerView, position);
            }
        }
    }

    private void loadGroupMovies(VodMovieGroup group, TimeData timeData) {
        viewModel.loadGatherNames(timeData, group.getStrings(), TVApplication.getPageIndex());
    }

    /**
     * Empties the list and restarts the row count before asking for titles. The request is made
     * only when the app has a VOD group, using its first group once the server time arrives; the
     * observers are registered either way.
     */
    private void requestMovies() {
        loading = true;
        if (adapter != null) {
            adapter.setItems(new java.util.ArrayList<>());
            binding.recyclerView.setAdapter(adapter);
        }
        loadCount = 0;
        Logger.debug("loadView加载的次数:" + loading);

        if (TVApplication.getVodGroup() != null) {
            VodMovieGroup group = TVApplication.getVodGroup().getVodMovieGroupList().get(0);
            viewModel.fetchServerTime(timeData -> loadGroupMovies(group, timeData));
        }
        viewModel.getGatherLiveData().observe(getViewLifecycleOwner(), this::onTitleNamesLoaded);
        // The activity's view model redelivers the last result; only results that arrive later are rows.
        final RecMovie staleRecMovie = viewModel.getRecMovieLiveData().getValue();
        viewModel.getRecMovieLiveData().observe(getViewLifecycleOwner(), recMovie -> {
            // Compared by reference, so any new result object counts as a row, even one equal to
            // the old value.
            if (recMovie != staleRecMovie) onRecMoviesLoaded(recMovie);
        });
    }

    /**
     * Only the first delivery after requestMovies is handled; a null or empty list stops there
     * with loading already false. Reversing in place queues the titles last to first, so titles A,
     * B, C give rows C, B, A.
     */
    private void onTitleNamesLoaded(GatherName gatherName) {
        Logger.debug("loadView加载的次数:" + loading);
        if (loading) {
            loading = false;
            titleNames = gatherName.getTitleNmaeList();
            Logger.debug("titleNameList:");
            if (titleNames == null || titleNames.isEmpty()) return;
            Logger.debug("titleNameList:" + titleNames.size());
            Collections.reverse(titleNames);
            enqueueTitles(titleNames);
        }

    }

    /**
     * Each result builds its own sections list. A result with no movies returns before downloading
     * is cleared, so no further title is requested after it.
     */
    private void onRecMoviesLoaded(RecMovie recMovie) {
        Logger.debug("执行到这里");
        sections = new ArrayList<>();
        if (recMovie.getMovies() == null) return;
        movieList = recMovie.getMovies().getMovieList();
        if (movieList == null) return;
        // First row only. The history entry overwrites index 2 when the list has one, and the extra
        // entry is inserted at index 6, or at the end of a shorter list. With the 10
        // movies requested below, this row holds 11.
        if (loadCount == 0) {
            //显示历史记录
            if (history != null && movieList.size() > 2) {
                Movie historyMovie = new Movie();
                historyMovie.setItemHistory(history);
                movieList.set(2, historyMovie);
            }
            Movie movie = new Movie();
            movie.setName(getContext().getString(StringRes.extraMovieName));
            movieList.add(Math.min(6, movieList.size()), movie);
        }
        loadCount++;
        Logger.debug("执行第" + loadCount + "次,movieList:" + movieList.size());
        sections.add(new BrowseState(currentTitle, movieList));
        // After the first row, a category row lists every VOD group except index 0; with 5 groups
        // it holds groups 1 to 4.
        if (loadCount == 1) {
            BrowseState catState = new BrowseState();
            List<VodMovieGroup> vodMovieGroups = TVApplication.getVodGroup().getVodMovieGroupList();
            List<VodMovieGroup> catList = new ArrayList<>();
            for (int i = 0; i < vodMovieGroups.size(); i++) {
                if (i != 0) {
                    catList.add(vodMovieGroups.get(i));
                }
            }
            catState.setCategories(catList);
            sections.add(catState);
        }
        Logger.debug("执行第" + loadCount + "次,sections:" + sections.size());
        // The next title is requested before these rows are shown, so it is already out while the
        // adapter updates.
        downloading = false;
        processDownloadQueue();
        showSections(sections);
    }

    /**
     * appendItems adds these rows after the ones already in the adapter.
     */
    private void showSections(List<BrowseState> rows) {
        adapter.appendItems(rows);
    }


    public static void smoothScrollToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        }
    }

    /**
     * Starts at most one request: it returns while one is out or nothing is queued. The polled
     * title sets currentTitle; once the server time arrives, its movies are requested with the
     * title id as text, the app's page index, 1 and 10.
     */
    private void processDownloadQueue() {
        Logger.debug("downloadQueue:" + downloadQueue.size());
        if (downloading || downloadQueue.isEmpty()) {
            Logger.debug("队列为空更新界面：" + downloadQueue.size());
            return;
        }
        downloading = true;
        GatherName.TitleName title = (GatherName.TitleName) downloadQueue.poll();
        Logger.debug("队列少一个：" + downloadQueue.size());
        currentTitle = title.getName();
        Logger.debug("分类titleName：" + currentTitle);
        viewModel.fetchServerTime(new TimeListener() {
            @Override
            public void onTime(TimeData timeData) {
                viewModel.loadRecMovies(timeData, title.getId() + "", TVApplication.getPageIndex(), 1, 10);
            }
        });
    }

    /**
     * Calls loadHistory, then uses whatever history holds when the check runs. The adapter is
     * updated only when the last movie list has more than two entries, matching the index-2 slot
     * in the first row.
     */
    private void refreshHistory() {
        loadHistory();
        if (history != null) {
            Logger.debug("长度movieList.size():" + movieList.size());
            if (movieList.size() > 2) {
                adapter.updateHistory(history);
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HomeBinding.inflate(getLayoutInflater(), container, false);
        initRecyclerView();
        return binding.getRoot();
    }

    @Override
    protected void loadContent() {
        Logger.debug("首页加载...........");
        // An activity-scoped view model can redeliver earlier results to a new view; the loading
        // flag and the stale check in requestMovies handle that.
        viewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        requestMovies();
    }

    @Override
    protected void onRefresh() {
        Logger.debug("更新历史记录");
        refreshHistory();
    }

    protected void attachScrollListener(RecyclerView recyclerView) {
        if (currentRecyclerView != recyclerView) {
            if (currentRecyclerView != null) {
                currentRecyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            currentRecyclerView = recyclerView;
        }
    }

    /**
     * After the current UI pass it selects and focuses the first item of row 0's inner list,
     * stopping if row 0 is not laid out.
     */
    @Override
    public void refresh() {
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView recyclerView = binding.recyclerView;
                recyclerView.setFocusable(true);

                RecyclerView.LayoutManager layoutManager =
                        Objects.requireNonNull(recyclerView.getLayoutManager());

                View itemView = layoutManager.findViewByPosition(0);
                if (itemView == null) {
                    return;
                }

                TvRecyclerView tvRecyclerView =
                        itemView.findViewById(ResourceIds.rowRecyclerView);

                tvRecyclerView.setSelection(0);
                tvRecyclerView.requestFocus();
            }
        });
    }

    /**
     * History is reloaded each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume");
        loadHistory();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void scrollToTop() {
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.scrollToPosition(0);
            }
        });
    }
}
