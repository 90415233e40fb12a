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

/**
 * DramaViewModel class.
 * 短剧
 */
public class DramaViewModel extends BaseViewModel {
    /**
     * 线程池
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    @Override
    protected void onCleared() {
        super.onCleared();
        executor.shutdown();
    }
    /**
     * This flag is set in processNext and cleared in the movie callback. While it is true, no new
     * title is polled.
     */
    private volatile boolean downloading = false;

    private MutableLiveData movieLiveData;
    private MutableLiveData categoryLiveData; // 定义 LiveData
    private BlockingQueue downloadQueue; // 下载队列
    private List categoryList; // 数据
    /**
     * 当前下载任务
     */
    private BrowseState currentItem;

    // 构造函数
    public DramaViewModel(Application application) {
        super(application);

        movieLiveData = new MutableLiveData();
        categoryLiveData = new MutableLiveData();

    }

    // 开始下载
    private void enqueueTitles(List titleNameList) {
        Logger.info("titleNameList:" + titleNameList);
        // Titles still waiting from an earlier load are dropped, and a fresh queue replaces the
        // old one.
        if (downloadQueue != null)
            downloadQueue.clear();
        downloading = false;

        // 创建下载队列
        downloadQueue = new LinkedBlockingQueue<>();
        Logger.info("downloadQueue:" + downloadQueue.size());
        // The queue holds the same BrowseState objects as categoryList, so changes to a polled
        // item show up in the list.
        downloadQueue.addAll(titleNameList); // 将分类加入队列
        //开始下载
        processNext();
    }

    //加载分组
    private void loadGroup(int groupIndex, List vodMovieGroupList, TimeData data) {
        // groupIndex must lie within the group list, or get throws IndexOutOfBoundsException.
        VodMovieGroup subCategories = (VodMovieGroup) vodMovieGroupList.get(groupIndex); //取出其中一组
        loadTitles(data, groupIndex, subCategories, TVApplication.getPageIndex());
    }


    // 处理下一个任务
    private void processNext() {
        Logger.info("downloadQueue:" + downloadQueue.size());
        if (executor.isShutdown()) return;
        if (downloading || downloadQueue.isEmpty()) {

            Logger.info("队列为空更新界面：" + downloadQueue.size());
            BrowseState extraRow = new BrowseState();
            // currentItem is the last title polled. The extra row copies its group data but has no
            // title or movies.
            extraRow.setTotalCount(currentItem.getTotalCount());
            extraRow.setMovieGroup(currentItem.getMovieGroup());
            extraRow.setSubCategories(currentItem.getSubCategories());
            // Inserting at index 1 shifts every later row by one, so list positions stop matching
            // pageIndex from there on. The list has at least one row here, because empty title
            // lists never reach the queue.
            categoryList.add(1, extraRow); //添加新行
            Logger.info("分类的长度:：" + categoryList.size());

            //View层数据回调
            categoryLiveData.postValue(categoryList);
            return;
        }
        // 确保在同一时间只有一个任务执行
        downloading = true;
        BrowseState browseState = (BrowseState) downloadQueue.poll();
        Logger.info("队列少一个：" + downloadQueue.size());
        currentItem = browseState;
        // The executor has one thread, but one fetch at a time is enforced by the downloading
        // flag. The flag is cleared when a movie list arrives or the movie request fails.
        executor.submit(new DownloadTask(browseState));
    }

    @Override
    public void fetchServerTime(TimeListener listener) {
        super.fetchServerTime(listener);
    }

    // 使用 LiveData 通知 UI 更新
    public MutableLiveData<List> getCategoryLiveData() {
        return categoryLiveData;
    }

    /**
     * 加载分类
     */
    public void loadCategory(int groupIndex) {
        // Without a loaded VOD group, nothing is requested and no LiveData is posted.
        if (TVApplication.getVodGroup() != null) {
            List vodMovieGroupList = TVApplication.getVodGroup().getVodMovieGroupList();
            fetchServerTime(new TimeListener() {
                @Override
                public void onTime(TimeData data) {
                    loadGroup(groupIndex, vodMovieGroupList, data);
                }
            });
        }
    }


    //获取分类
    public void loadTitles(TimeData data, int index, VodMovieGroup subCategories, int pageIndex) {
        MovieTaskHelper.requestTitleNames(data, subCategories.getStrings(), pageIndex, new NetworkObserver() {
            public void handleTitles(GatherName titles) {
                List titleNameList = titles.getTitleNmaeList();
                Logger.info("titleNameList:");
                // A null or empty title list leaves categoryList and the queue unchanged.
                if (titleNameList !=null&&!titleNameList.isEmpty())
                {
                    categoryList = new ArrayList();
                    Logger.info("titleNameList:" + titleNameList.size());
                    for (int i = 0; i < titleNameList.size(); i++) {
                        BrowseState item = new BrowseState();
                        // pageIndex records the row's position so MovieCallback can write the
                        // result back to the same slot.
                        item.setPageIndex(i);
                        item.setKeyword(((GatherName.TitleName) titleNameList.get(i)).getName());
                        item.setTitleName( ((GatherName.TitleName) titleNameList.get(i)));
                        item.setSubCategories(titleNameList); //存放大分组信息
                        // setTotalCount receives the group index.
                        item.setTotalCount(index);
                        item.setMovieGroup(subCategories);
                        categoryList.add(item); //添加一行
                    }
                    enqueueTitles(categoryList);
                }
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                // processNext is not called here, so the remaining titles stay queued.
                movieLiveData.postValue(error.code + ":" + error.message);
            }

            @Override
            public void onNext(Object o) {
                handleTitles((GatherName) o);
            }
        });
    }

    public class DownloadTask implements Runnable {
        private BrowseState item;

        public DownloadTask(BrowseState item) {
            this.item = item;
        }

        @Override
        public void run() {
            Logger.info("分类titleName：" + item.getKeyword());
            // A fresh server time is fetched for each title before its movies are requested.
            fetchServerTime(new TimeListener() {
                @Override
                public void onTime(TimeData data) {
                    fetchMovies(data);
                }
            });

        }

        private void fetchMovies(TimeData data) {
            MovieTaskHelper.requestMovies(data, item.getTitleName().getId() + ""
                    , TVApplication.getPageIndex(),
                    1,
                    10, new MovieCallback());
        }


        class MovieCallback extends NetworkObserver {

            public void handleMovies(RecMovie recMovie) {
                Logger.info("执行一组");
                if (item != currentItem) {
                    return;
                }
                downloading = false; // 标记下载完成
                if (recMovie.getMovies() != null) {
                    List<Movie> movieList = recMovie.getMovies().getMovieList();
                    if (movieList != null) {
                        item.setMovies(movieList); //更新列表
                        // The slot at pageIndex already holds this same object, so set keeps the
                        // row in its original position.
                        categoryList.set(item.getPageIndex(), item);
                    }
                }
                processNext(); // 开始下一个任务

            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                movieLiveData.postValue(error.code + ":" + error.message);
                if (item == currentItem) {
                    downloading = false;
                    processNext();
                }
            }

            @Override
            public void onNext(Object o) {
                // This throws ClassCastException if the response is not RecMovie.
                handleMovies((RecMovie) o);
            }
        }
    }

}
