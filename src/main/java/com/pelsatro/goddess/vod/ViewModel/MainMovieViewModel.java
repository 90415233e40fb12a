/*
 * Loads one VOD group's title names and then fetches each title's recommended movies one after
 * another, posting the filled list through listLiveData. loadGroupAt gets server time and picks
 * the group, and loadTitleList turns the title response into itemList and the download queue.
 * processNextInQueue submits one GroupDownloadTask per round, and that task's network callback
 * calls processNextInQueue again. The downloading flag keeps one request in flight. Each task
 * remembers the itemList it was started for, so replies belonging to a replaced list are
 * discarded.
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
 * 电影广播列表数据缓存类
 */
public class MainMovieViewModel extends BaseViewModel {

    private MutableLiveData errorLiveData = new MutableLiveData();
    private MutableLiveData listLiveData = new MutableLiveData();

    public MutableLiveData<List> getListLiveData() {
        return listLiveData;
    }

    /**
     * Runs only GroupDownloadTask.run, which starts an asynchronous time request and returns at
     * once; ordering comes from the callback chain.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Queue of items not yet sent; the entries are the same objects held in itemList.
     */
    private BlockingQueue<BrowseState> downloadQueue;
    private BrowseState currentItem;
    private List<BrowseState> itemList;
    /**
     * True from the moment an item is submitted until its movie list or an error arrives, or a new
     * load starts. It is volatile since network callbacks write it.
     */
    private volatile boolean downloading = false;

    public MainMovieViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Once shut down, processNextInQueue returns immediately, so late callbacks neither submit
        // tasks nor post the list.
        executor.shutdownNow();
    }

    /**
     * Replaces the queue with every entry of titleNameList in order, resets the flag and starts
     * the first download; any items left from an earlier load are dropped.
     */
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
     * Throws IndexOutOfBoundsException if index is outside the group list; index is later stored
     * in every item as its total count.
     */
    private void downloadGroupAt(int index, List<VodMovieGroup> list, TimeData timeData) {

        VodMovieGroup vodMovieGroup = list.get(index);
        loadTitleList(timeData, index, vodMovieGroup, TVApplication.getPageIndex());

    }

    private void processNextInQueue() {
        Logger.debug("downloadQueue:" + downloadQueue.size());
        if (executor.isShutdown()) return;
        // Example: titles A, B, C are downloaded over three callbacks. The next call finds the
        // queue empty, inserts a summary at index 1 (A, summary, B, C) copied from the last polled
        // item, and posts the list.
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
        // While this is true, any further call goes to the summary branch instead of submitting a
        // second task.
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
     * A null or empty title list returns early, so neither itemList nor the queue changes and
     * nothing is posted.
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
                // Replaced on every response. Pending downloads started for an earlier list are
                // ignored.
                itemList = new ArrayList<>();
                Logger.debug("titleNameList:" + titleNames.size());
                // Position j becomes pageIndex, the slot later rewritten with that title's movies.
                // groupIndex is stored as total count, and all items share titleNames as their
                // sub-categories.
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
     * Does nothing if the application has no VOD group; the group list is read now and indexed
     * after server time returns.
     */
    public void loadGroupAt(int groupIndex) {
        if (TVApplication.getVodGroup() != null) {
            List<VodMovieGroup> vodMovieGroupList = TVApplication.getVodGroup().getVodMovieGroupList();
            fetchServerTime(timeData -> downloadGroupAt(groupIndex, vodMovieGroupList, timeData));

        }

    }


    public class GroupDownloadTask implements Runnable {
        private BrowseState item;
        /**
         * The itemList in force when processNextInQueue submits this task; it identifies which
         * title-list response the download belongs to.
         */
        private List<BrowseState> ownerList;

        public GroupDownloadTask(BrowseState item) {
            this.item = item;
            this.ownerList = itemList;
        }

        @Override
        public void run() {
            Logger.debug("分类titleName：" + item.getKeyword());
            fetchServerTime(timeData -> fetchMovies(timeData));
        }

        private void fetchMovies(TimeData timeData) {
            // Requests page 1 with 10 movies for the title id turned into a string, using the
            // freshly fetched server time.
            MovieTaskHelper.fetchRecMovies(timeData, item.getTitleName().getId() + "", TVApplication.getPageIndex(), 1, 10, new NetworkObserver() {
                @Override
                public void handleError(ApiResponse.ErrorInfo errorInfo) {
                    errorLiveData.postValue(errorInfo.code + ":" + errorInfo.message);
                    // An error for a replaced list is still posted but does not touch the flag or
                    // advance the current queue.
                    if (ownerList != itemList) {
                        return;
                    }
                    downloading = false;
                    processNextInQueue();
                }

                public void handleRecMovie(RecMovie recMovie) {
                    Logger.debug("执行一组");
                    if (ownerList != itemList) {
                        return;
                    }
                    // Must be cleared before processNextInQueue, or that call would take the
                    // summary branch. If movies or the list is null, the queue moves on.
                    downloading = false;
                    List<Movie> items = recMovie.getMovies() == null ? null : recMovie.getMovies().getMovieList();
                    if (items == null) {
                        processNextInQueue();
                        return;
                    }
                    item.setMovies(items);
                    // Writes the item back at the index it had before the summary insert; the
                    // summary is only added once the queue is empty, so these indexes still match.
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
