/*
 * Loads the category titles of one VOD group, then fetches movies for each category one at a time,
 * and publishes the assembled list through LiveData. loadGroup fetches server time and requests
 * the group's titles. handleGatherName builds one BrowseState per title in categoryList and fills
 * downloadQueue with them. processNextDownload hands one item at a time to a single-thread
 * executor as a GroupLoadTask, and each task's success or error callback clears downloading and
 * calls processNextDownload again, so categories are requested strictly in sequence. Errors are
 * posted to messageLiveData as "code:message" strings.
 */
package com.pelsatro.goddess.vod.ViewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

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

import app.timesync.TimeListener;

import app.home.ui.BrowseState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class YueyuViewModel extends BaseViewModel {
    /**
     * One worker thread, so submitted GroupLoadTasks run one after another; once onCleared shuts
     * it down, processNextDownload returns at once.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Pending categories not yet started; refillQueue replaces it with a new queue for each group.
     */
    private BlockingQueue downloadQueue;
    /**
     * True from the moment a task is submitted until one of its callbacks clears it; volatile so a
     * write on one thread is seen by the next processNextDownload call on another.
     */
    private volatile boolean downloading = false;
    private MutableLiveData messageLiveData = new MutableLiveData();
    private MutableLiveData categoryLiveData = new MutableLiveData();
    /**
     * Categories of the current group, each at the position given by its pageIndex until the
     * placeholder is inserted at index 1; a new list instance is created on every non-empty title
     * response.
     */
    private List categoryList;
    /**
     * Item most recently taken from the queue; its totalCount, movie group and subcategories are
     * copied into the placeholder entry.
     */
    private BrowseState currentItem;

    public YueyuViewModel(Application application) {
        super(application);

    }

    public class GroupLoadTask implements Runnable {
        private BrowseState group;
        /**
         * Captures the list that was current when the task was built; callbacks compare it with
         * categoryList and drop results for a list that a later group load has replaced, without
         * touching the flag or the queue.
         */
        private final List owner = categoryList;

        public GroupLoadTask(BrowseState group) {
            this.group = group;
        }

        @Override
        public void run() {
            Logger.log("分类titleName："+group.getKeyword());
            // The movie request needs the server time, so it is issued only from inside this
            // callback.
            fetchServerTime((timeData) -> {
                requestMovies(timeData);
            });
        }
        private void requestMovies(TimeData timeData){
            // The category id is sent as a string, and the page index is read from TVApplication
            // when the request is made.
            MovieTaskHelper.requestMovieList(timeData, group.getTitleName().getId() + "",TVApplication.getPageIndex(), 1, 10, new NetworkObserver<RecMovie>() {
                @Override
                public void onNext(RecMovie response) {
                    handleRecMovie(response);
                }

                @Override
                public void handleError(ApiResponse.ErrorInfo errorInfo) {
                    messageLiveData.postValue(errorInfo.code + ":" + errorInfo.message);
                    // The error text is posted even for a stale task, but only a task of the
                    // current list may release the flag and start the next download.
                    if (owner != categoryList) {
                        return;
                    }
                    downloading = false;
                    processNextDownload();
                }

                private void handleRecMovie(RecMovie recMovie) {
                    Logger.log("执行一组");
                    if (owner != categoryList) {
                        return;
                    }
                    // Without movies no group is saved, but the next category is still taken from
                    // the queue.
                    downloading = false;
                    if (recMovie.getMovies() == null) {
                        processNextDownload();
                        return;
                    }
                    List<Movie> movieList = recMovie.getMovies().getMovieList();

                    //保存本组的影片后触发下一次下载
                    if (movieList != null) {

                        downloading = false;
                        group.setMovies(movieList);
                        // pageIndex still matches the slot here because the placeholder is
                        // inserted only after the queue is empty, that is after the last result
                        // has been stored.
                        categoryList.set(group.getPageIndex(), group);
                    }
                    processNextDownload();
                }
            });
        }
    }

    @Override
    public void fetchServerTime(TimeListener listener) {
        super.fetchServerTime(listener);

    }

    public void loadGroupTitles(TimeData timeData, int totalCount, VodMovieGroup group, int pageIndex) {
        //获取组所有的分类
        MovieTaskHelper.requestGroupInfo(timeData, group.getStrings(), pageIndex, new NetworkObserver<GatherName>() {
            @Override
            public void onNext(GatherName response) {
                handleGatherName(response);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                messageLiveData.postValue(errorInfo.code + ":" + errorInfo.message);
            }

            private void handleGatherName(GatherName gatherName) {
                List titleNameList = gatherName.getTitleNmaeList();
                Logger.log("titleNameList:");
                // With no titles, categoryList and the queue keep their previous contents and
                // nothing is posted.
                if (titleNameList == null || titleNameList.isEmpty()) {
                    return;
                }
                // A fresh list instance makes tasks still running for the previous list stale,
                // since their owner no longer matches.
                categoryList = new ArrayList<BrowseState>();
                Logger.log("titleNameList:" + titleNameList.size());
                for (int i = 0; i < titleNameList.size(); i++) {
                    BrowseState browseState = new BrowseState();
                    browseState.setPageIndex(i);
                    browseState.setKeyword(((GatherName.TitleName) titleNameList.get(i)).getName());
                    browseState.setTitleName(((GatherName.TitleName) titleNameList.get(i)));
                    // Every entry shares the full title list as its subcategories.
                    browseState.setSubCategories(titleNameList);
                    browseState.setTotalCount(totalCount);
                    browseState.setMovieGroup(group);
                    categoryList.add(browseState);
                }
                refillQueue(categoryList);
            }
        });
    }

    private void refillQueue(List titleNameList) {
        Logger.log("titleNameList:" + titleNameList);
        // Drops categories of a previous group that were not yet started.
        if (downloadQueue != null) downloadQueue.clear();
        // Resetting the flag lets the first category of the new list start at once, even while an
        // older task is still in flight; that task's callbacks then return early as stale.
        downloading = false;
        downloadQueue = new LinkedBlockingQueue();
        Logger.log("downloadQueue:" + downloadQueue.size());
        downloadQueue.addAll(titleNameList);
        processNextDownload();
    }


    public MutableLiveData<List> getCategoryLiveData() {
        return categoryLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdownNow tries to interrupt a running task and makes later processNextDownload calls
        // return without submitting or posting.
        executor.shutdownNow();
    }

    private void processNextDownload() {
        Logger.log("downloadQueue:" + downloadQueue.size());
        if (executor.isShutdown()) return;
        // Runs when a load is still marked as running or nothing is queued: a placeholder built
        // from currentItem is inserted at index 1 and the whole list is posted. For example,
        // titles [t0, t1, t2] end up posted as [t0, placeholder, t1, t2]; with a single title,
        // index 1 equals the size, so the placeholder is appended.
        if ((downloading) || (downloadQueue.isEmpty())) {
            //队列取完后在第二个位置插入一项并刷新界面
            Logger.log("队列为空更新界面：" + downloadQueue.size());
            BrowseState browseState = new BrowseState();
            browseState.setTotalCount(currentItem.getTotalCount());
            browseState.setMovieGroup(currentItem.getMovieGroup());
            browseState.setSubCategories(currentItem.getSubCategories());
            categoryList.add(1, browseState);
            Logger.log("分类的长度:：" + categoryList.size());
            categoryLiveData.postValue(categoryList);
            return;
        } else {
            // Set before submitting so that a second call cannot start another load until a
            // callback clears the flag.
            downloading = true;
            BrowseState nextItem = (BrowseState) downloadQueue.poll();
            Logger.log("队列少一个：" + downloadQueue.size());
            BrowseState browseState = nextItem;
            currentItem = browseState;
            executor.submit(new GroupLoadTask(browseState));
        }
    }




    /**
     * groupIndex selects the group and is also passed on as totalCount. Nothing happens when no group data
     * is loaded.
     */
    public void loadGroup(int groupIndex){
        // groups.get(groupIndex) runs inside the time callback, so an index outside the group list
        // fails there, not here.
        if(TVApplication.getVodGroup()!=null){
            List<VodMovieGroup> groups=TVApplication.getVodGroup().getVodMovieGroupList();
            fetchServerTime((timeData) -> {
                loadGroupTitles(timeData,groupIndex,groups.get(groupIndex), TVApplication.getPageIndex());
            });

        }
    }


}
