/*
 * Builds the category list for one video group and loads each category's movies in turn.
 * loadGroupAt goes through the server time and fetchTitles to handleTitles, which fills
 * movieGroups with one BrowseState per title and passes it to resetQueue. processQueue then
 * submits one download task at a time to a single-thread executor. It is guarded by the volatile
 * downloading flag, which each movie callback clears before calling processQueue again. When
 * nothing remains queued, a summary entry is inserted at index 1 and the whole list is posted to
 * groupsData, while request errors are posted to messageData.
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
 *綜藝組分頁Viewmodel
 * */
public class VarietyViewModel extends BaseViewModel {
    private MutableLiveData messageData=new MutableLiveData();
    private MutableLiveData groupsData=new MutableLiveData();

    /**
     * Each non-empty title response assigns a fresh list here; the queue and this list share the
     * same BrowseState objects.
     */
    private List movieGroups;
    /**
     * Set on every poll, so the summary built after the last group can copy that group's total
     * count, movie group and sub-categories.
     */
    private BrowseState currentGroup;
    public VarietyViewModel(@NonNull Application application) {
        super(application);
    }


    private ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * After shutdownNow, processQueue returns at once, so a callback arriving later neither starts
     * a group nor posts the list.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdownNow();
    }
    private BlockingQueue downloadQueue; // 任务队列
    /**
     * Guards processQueue: a group is started, or the list posted, only while this is false.
     */
    private volatile boolean downloading = false;
    /**
     * 任务线程*/
    public class VarietyDownloadTask implements Runnable {
        private BrowseState group;

        public VarietyDownloadTask(BrowseState group){
            this.group=group;
        }

        BrowseState getGroup() {
            return group;
        }

        /**
         * Executed on the executor's thread; it only requests the server time, and fetchMovies
         * issues the movie request with it.
         */
        @Override
        public void run() {
            Logger.log("分类titleName："+group.getKeyword());

            fetchServerTime(this::fetchMovies);
        }

        private  void fetchMovies(TimeData t){
            String titleNameId ="" + group.getTitleName().getId();

            MovieTaskHelper.fetchMovieList(t, titleNameId, TVApplication.getPageIndex(),  1,  10,
                    new VarietyMovieCallback(this));
        }

    }

    /***
     *请求回调*/
    class VarietyMovieCallback extends NetworkObserver<RecMovie> {
        final VarietyDownloadTask downloadTask;
        VarietyMovieCallback(VarietyDownloadTask downloadTask) {
            this.downloadTask = downloadTask;
        }
        /**
         * Clearing the flag before processQueue lets the next group start even though this one
         * failed.
         */
        @Override
        public void handleError(ApiResponse.ErrorInfo error) {
            messageData.postValue(error.code+":"+error.message);
            downloading = false;
            processQueue();
        }

        public void handleMovies(@NonNull RecMovie movies) {
            Logger.log("执行一组" );
            // A response with no movies or no movie list leaves the group empty, and the next
            // group is still started.
            downloading = false;
            // Null movies and a null movie list both give movieList null, so the group is left
            // without movies but processQueue still runs.
            List<Movie> movieList = movies.getMovies()==null ? null : movies.getMovies().getMovieList();
            int index = downloadTask.getGroup().getPageIndex();
            if (movieList!=null) {
            // The polled group is the same object as the list entry, so setMovies updates
            // movieGroups in place.
            downloadTask.getGroup().setMovies(movieList);
            // pageIndex is this group's position in movieGroups, set in handleTitles; only an
            // entry of the current list is replaced.
            if (index < movieGroups.size() && movieGroups.get(index) == downloadTask.getGroup())
            movieGroups.set(index, downloadTask.getGroup());
            }
            processQueue(); // 继续处理队列中的下一个任务

        }

        @Override
        public void onNext(RecMovie movies) {
            handleMovies(movies);
        }
    }

    /***
     * 请求类型回调*/
    public void fetchTitles(TimeData t, int index, VodMovieGroup vodGroup, int pageIndex){
        MovieTaskHelper.fetchTitleNames(t, vodGroup.getStrings(), pageIndex, new NetworkObserver<GatherName>() {
            @Override
            public void onNext(GatherName gatherName) {
                handleTitles(gatherName);
            }
            @Override

                public void handleError(ApiResponse.ErrorInfo error) {
                    messageData.postValue(error.code+":"+error.message);
                }

            /**
             * 处理类型*/
            public void handleTitles(GatherName titles){
                List<GatherName.TitleName> titleNmaeList = titles.getTitleNmaeList();
                Logger.log("titleNameList:");
                // Returning here on a null or empty list also keeps processQueue from running
                // against an empty movieGroups.
                if (titleNmaeList==null||titleNmaeList.isEmpty())return;
               movieGroups = new ArrayList<>();
               Logger.log("titleNameList:" + titleNmaeList.size());
               for (int i = 0; i < titleNmaeList.size(); i++) {
                   BrowseState group = new BrowseState();
                   group.setPageIndex(i);
                   group.setKeyword(titleNmaeList.get(i).getName());//剧情类型标题
                   group.setTitleName(titleNmaeList.get(i));// 标题
                   group.setSubCategories(titleNmaeList);
                   // Every entry of one load gets the same totalCount, index, the position passed
                   // to loadGroupAt, and the same full title list as sub-categories.
                   group.setTotalCount(index);
                   group.setMovieGroup(vodGroup);// 归属
                   movieGroups.add(group);
               }
               resetQueue(movieGroups);
            }
        });
    }

    /**
     * The old queue's unstarted groups are dropped. If one is in flight, downloading stays true,
     * the call below starts nothing, and that group's callback later starts the first new group.
     */
    private void resetQueue(List titleNameList) {
        Logger.log("titleNameList:" + titleNameList);
        // 清空当前队列
        if (downloadQueue != null) {
            downloadQueue.clear();
        }

        // 创建新的队列
        downloadQueue = new LinkedBlockingQueue<>();
        Logger.log("downloadQueue:" + downloadQueue.size());

        // 添加所有标题名称到新队列
        downloadQueue.addAll(titleNameList);

        // 处理队列
        processQueue();
    }

    /**
     * Example with one title T: the first call starts T. T's callback then calls again with an
     * empty queue and nothing in flight, so [T] becomes [T, summary] and is posted.
     */
    private void processQueue(){
        Logger.log("downloadQueue:" + downloadQueue.size());
            if (executor.isShutdown()) return;
            // The else branch runs when the queue is empty and no group is in flight.
            if (downloading == false&&(!downloadQueue.isEmpty())) {
                downloading = true;
                // 获取并执行一个任务
                BrowseState task = (BrowseState) downloadQueue.poll();
                Logger.log("队列少一个：" + downloadQueue.size());
                currentGroup =task;
                executor.submit(new VarietyDownloadTask(task));
            }else if (!downloading){
                // 任务完成
                Logger.log("队列为空更新界面：" + downloadQueue.size());
                BrowseState browseState = new BrowseState();
                browseState.setTotalCount(currentGroup.getTotalCount());
                browseState.setMovieGroup(currentGroup.getMovieGroup());
                browseState.setSubCategories(currentGroup.getSubCategories());
                // The summary goes in after the first category, shifting the rest up one position.
                movieGroups.add(1, browseState);
                Logger.log("分类的长度:：" + movieGroups.size());
                groupsData.postValue(movieGroups);
            }
    }

    @Override
    public void fetchServerTime(@NonNull TimeListener listener) {
        super.fetchServerTime(listener);
    }

    public MutableLiveData<List> getGroupsData() {
        return groupsData;
    }
    public void loadGroupAt(int position){

        if (TVApplication.getVodGroup()!=null){
            List<VodMovieGroup> groups = TVApplication.getVodGroup().getVodMovieGroupList();
            fetchServerTime(t->{this.loadGroup(position,groups,t); });
        }

    }

    /**
     * 加载指定位置的分组*/
    private void loadGroup(int index, List<VodMovieGroup> groups, TimeData t){
        // groups.get throws if position lies outside the vod group list.
        VodMovieGroup group = groups.get(index);
        fetchTitles(t, index, group, TVApplication.getPageIndex());
    }
}
