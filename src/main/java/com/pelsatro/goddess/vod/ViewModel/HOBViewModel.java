/*
 * Loads one VOD group's sub-category titles and then fetches each title's recommended movies in
 * turn, publishing the assembled list through listLiveData. loadGroupAt gets server time and picks
 * the group, and loadTitleList requests its title names. That response becomes itemList and fills
 * the download queue. processNextInQueue polls one entry per round and hands it to a
 * GroupDownloadTask, whose network callback stores the movies and calls processNextInQueue again.
 * Requests are kept in sequence by the downloading flag and this callback chain, not by the
 * executor. When the chain stops, a summary entry is inserted at index 1 and the list is posted.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.home.ui.BrowseState;
import app.timesync.TimeListener;

import util.Logger;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.pelsatro.goddess.vod.model.GatherName;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.RecMovie;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.MovieTaskHelper;

import time.TimeData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 推荐其他栏目数据缓存类
 */
public class HOBViewModel extends BaseViewModel {

    /**
     * Receives "code:message" strings from every failed request in this class; no getter here
     * exposes it.
     */
    private MutableLiveData errorLiveData = new MutableLiveData();
    private MutableLiveData listLiveData = new MutableLiveData();

    public MutableLiveData<List> getListLiveData() {
        return listLiveData;
    }

    /**
     * The single thread only runs GroupDownloadTask.run, which starts an asynchronous server-time
     * request and returns, so the thread is not held for the length of a download.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    @Override
    protected void onCleared() {
        super.onCleared();
        // After shutdown, processNextInQueue returns at its first check, so callbacks that arrive
        // once the ViewModel is cleared start no more work and post nothing.
        executor.shutdownNow();
    }

    /**
     * downloadQueue holds the items not yet sent. currentItem is the item polled last, and
     * callbacks compare against it to drop replies for an older item. itemList is the list being
     * filled and finally posted.
     */
    private BlockingQueue<BrowseState> downloadQueue;
    private BrowseState currentItem;
    private List<BrowseState> itemList;
    /**
     * This is set before a task is submitted and cleared once that task's request finishes, or
     * when a new queue is loaded.
     * It is volatile because it is written inside network callbacks and read when queuing.
     */
    private volatile boolean downloading = false;

    public HOBViewModel(@NonNull Application application) {
        super(application);
    }

    private void loadQueue(List<BrowseState> titleNameList) {
        Logger.debug("titleNameList:" + titleNameList);
        if (downloadQueue != null) {
            downloadQueue.clear();
        }
        downloadQueue = new LinkedBlockingQueue<>();
        Logger.debug("downloadQueue:" + downloadQueue.size());
        downloadQueue.addAll(titleNameList);
        downloading = false;
        processNextInQueue();
    }

    /**
     * list.get throws IndexOutOfBoundsException when index is outside the group list; index also
     * travels into every item as its total count.
     */
    private void downloadGroupAt(int index, List<VodMovieGroup> list, TimeData timeData) {

        VodMovieGroup vodMovieGroup = list.get(index);
        loadTitleList(timeData, index, vodMovieGroup, TVApplication.getPageIndex());

    }

    private void processNextInQueue() {
        Logger.debug("downloadQueue:" + downloadQueue.size());
        if (executor.isShutdown()) return;
        // Example: with three titles A, B, C, the queue drains over three callbacks. The fourth
        // call finds it empty, inserts the summary so itemList reads A, summary, B, C, and posts
        // it. The summary copies total count, group and sub-categories from the last polled item.
        if (downloading || downloadQueue.isEmpty()) {
            // 队列已空：在第二位插入汇总项并更新界面
            Logger.debug("队列为空更新界面：" + downloadQueue.size());
            BrowseState browseState = new BrowseState();
            browseState.setTotalCount(currentItem.getTotalCount());
            browseState.setMovieGroup(currentItem.getMovieGroup());
            browseState.setSubCategories(currentItem.getSubCategories());
            itemList.add(1, browseState);
            Logger.debug("分类的长度:：" + itemList.size());
            listLiveData.postValue(itemList);
            return;
        }
        // Set before submitting so that only a callback clears it; while it stays true, another
        // call takes the summary branch instead of starting a second download.
        downloading = true;//标记任务执行中
        BrowseState item = downloadQueue.poll();
        Logger.debug("队列少一个：" + downloadQueue.size());
        currentItem = item;//记录当前任务
        //执行下载任务
        GroupDownloadTask task = new GroupDownloadTask(item);
        executor.submit(task);

    }

    @Override
    public void fetchServerTime(TimeListener listener) {
        super.fetchServerTime(listener);
    }

    /**
     * A null or empty title list returns early, leaving itemList and the queue as they were, so
     * nothing new is posted.
     */
    public void loadTitleList(TimeData timeData, int groupIndex, VodMovieGroup vodMovieGroup, int pageIndex) {
        MovieTaskHelper.fetchGatherNames(timeData, vodMovieGroup.getStrings(), pageIndex, new NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                errorLiveData.postValue(errorInfo.code + ":" + errorInfo.message);
            }

            public void handleGatherName(GatherName response) {

                List<GatherName.TitleName> titleNames = response.getTitleNmaeList();
                Logger.debug("titleNameList:");
                if (titleNames == null || titleNames.isEmpty()) {
                    return;
                }
                // Each item records its position j as pageIndex, which itemList.set later uses to
                // write movies back into the same slot. All items share one titleNames list as
                // sub-categories and carry groupIndex as total count.
                itemList = new ArrayList<>();
                Logger.debug("titleNameList:" + titleNames.size());
                for (int j = 0; j < titleNames.size(); j++) {
                    BrowseState item = new BrowseState();
                    item.setPageIndex(j);
                    item.setKeyword(titleNames.get(j).getName());
                    item.setTitleName(titleNames.get(j));
                    item.setSubCategories(titleNames);
                    item.setTotalCount(groupIndex);
                    item.setMovieGroup(vodMovieGroup);
                    itemList.add(item);
                }
                loadQueue(itemList);
            }

            @Override
            public void onNext(Object o) {
                handleGatherName((GatherName) o);
            }
        });
    }


    /**
     * Does nothing when the application holds no VOD group; otherwise the group list is captured
     * now and indexed once server time arrives.
     */
    public void loadGroupAt(int groupIndex) {
        if (TVApplication.getVodGroup() != null) {
            List<VodMovieGroup> vodMovieGroupList = TVApplication.getVodGroup().getVodMovieGroupList();
            fetchServerTime(timeData -> downloadGroupAt(groupIndex, vodMovieGroupList, timeData));

        }

    }


    public class GroupDownloadTask implements Runnable {
        private BrowseState item;

        public GroupDownloadTask(BrowseState item) {
            this.item = item;
        }

        @Override
        public void run() {
            Logger.debug("分类titleName：" + item.getKeyword());
            // Movies are requested only after a fresh server time arrives: page 1, 10 entries,
            // under the title's id turned into a string.
            fetchServerTime(timeData -> fetchMovies(timeData));
        }

        private void fetchMovies(TimeData timeData) {
            MovieTaskHelper.fetchRecMovies(timeData, item.getTitleName().getId() + "", TVApplication.getPageIndex(), 1, 10, new NetworkObserver() {
                @Override
                public void handleError(ApiResponse.ErrorInfo errorInfo) {
                    errorLiveData.postValue(errorInfo.code + ":" + errorInfo.message);
                    // A reply for an item other than the one polled last is dropped, so it neither
                    // clears the flag nor advances the queue that a newer load owns.
                    if (item != currentItem) {
                        return;
                    }
                    downloading = false;
                    processNextInQueue();
                }

                public void handleRecMovie(RecMovie recMovie) {
                    Logger.debug("执行一组");
                    if (item != currentItem) {
                        return;
                    }
                    // On a null movies object or list this clears downloading and moves on to
                    // the next item.
                    if (recMovie.getMovies() == null) {
                        downloading = false;
                        processNextInQueue();
                        return;
                    }
                    List<Movie> items = recMovie.getMovies().getMovieList();
                    if (items == null) {
                        downloading = false;
                        processNextInQueue();
                        return;
                    }
                    downloading = false;
                    // The queue holds the same objects as itemList, so setting movies already
                    // updates the entry; the set keeps the slot at pageIndex pointing at this
                    // item.
                    item.setMovies(items);
                    itemList.set(item.getPageIndex(), item);
                    processNextInQueue();
                }

                @Override
                public void onNext(Object o) {
                    handleRecMovie((RecMovie) o);
                }

            });
        }
    }

}
