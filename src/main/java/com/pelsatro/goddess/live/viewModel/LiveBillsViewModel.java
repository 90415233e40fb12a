/*
 * Runs channel-picking downloads on the app's background executor and relays their progress to one
 * ChannelListener on the main executor. The remaining methods hand live and VOD queries straight
 * to LiveChannelManager and MovieTaskHelper. Each download method notes stopCount on the calling
 * thread. Then, on a worker, it builds a ChannelPicker wired to a fresh ListenerBridge, publishes
 * it as currentTask, and starts picking only if stopBills was not called in between. The bridge
 * reads the listener field at every callback, so setListener can be called before or during a
 * download and later events go to the new listener.
 */
package com.pelsatro.goddess.live.viewModel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.viewModel.BaseViewModel;
import com.pelsatro.goddess.vod.vodTask.MovieTaskHelper;

import app.timesync.TimeListener;

import app.listener.ChannelListener;

import time.TimeData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import download.ChannelPicker;

public class LiveBillsViewModel extends BaseViewModel {
    private MutableLiveData loadingState = new MutableLiveData();
    private MutableLiveData errorState = new MutableLiveData();
    private ChannelListener listener;
    /** The download running last; stopBills cancels it. */
    private volatile ChannelPicker currentTask;
    /** Counts stopBills calls, so a job queued before a stop does not start its download. */
    private volatile int stopCount;
    /**
     * Obtained once at construction from getChannelManager(); every download and query below goes
     * through this same reference.
     */
    private LiveChannelManager liveRepository = LiveChannelManager.getChannelManager();

    public LiveBillsViewModel(Application application) {
        super(application);
    }

    public void setListener(ChannelListener listener) {
        this.listener = listener;
    }

    public void downloadByUrl(String url) {
        // Each call builds a new ChannelPicker. The channel groups are read on the worker thread
        // when the task runs, not when this method is called.
        int stops = stopCount;
        TVApplication.getInstance().getExecutors().getBackgroundExecutor().execute(() -> {
            ChannelPicker group = new ChannelPicker(url);
            group.setListener(new ListenerBridge());
            // Published before the stop check: a stopBills that lands after the check still finds
            // and cancels this picker, and one that lands before it is caught by the check.
            currentTask = group;
            if (stops != stopCount) {
                return;
            }
            group.pickByNumber(liveRepository.getAllChannelGroups());
        });
    }


    public void downloadDefault() {
        // Differs from downloadByUrl only in building the picker without a URL and calling
        // pickLastOrDefault.
        int stops = stopCount;
        TVApplication.getInstance().getExecutors().getBackgroundExecutor().execute(() -> {
            ChannelPicker group = new ChannelPicker();
            group.setListener(new ListenerBridge());
            currentTask = group;
            if (stops != stopCount) {
                return;
            }
            group.pickLastOrDefault(liveRepository.getAllChannelGroups());
        });
    }

    public void downloadAll() {
        // Same queue, publish and check sequence again, ending in pickFirst.
        int stops = stopCount;
        TVApplication.getInstance().getExecutors().getBackgroundExecutor().execute(() -> {
            ChannelPicker group = new ChannelPicker();
            group.setListener(new ListenerBridge());
            currentTask = group;
            if (stops != stopCount) {
                return;
            }
            group.pickFirst(liveRepository.getAllChannelGroups());
        });
    }

    public void downloadSchedule() {
        // Same sequence again, ending in pickCurrent.
        int stops = stopCount;
        TVApplication.getInstance().getExecutors().getBackgroundExecutor().execute(() -> {
            ChannelPicker group = new ChannelPicker();
            group.setListener(new ListenerBridge());
            currentTask = group;
            if (stops != stopCount) {
                return;
            }
            group.pickCurrent(liveRepository.getAllChannelGroups());
        });
    }

    /** Cancels the running download; its channel is no longer reported. */
    public void stopBills() {
        // Bumped before cancelling, so workers that have not yet reached their check return
        // without starting.
        stopCount++;
        // Copied once so the null check and cancel act on one picker even if a worker replaces
        // currentTask at the same moment.
        ChannelPicker task = currentTask;
        if (task != null) {
            task.cancel();
        }
    }

    // Forwards download callbacks to the listener on the main executor
    private class ListenerBridge implements ChannelPicker.ChannelPickListener {
        @Override
        public void onPage(int page) {
            // Read once so the null check and the posted call use the same listener; if none is
            // set at this moment the page event is dropped, not kept for later.
            ChannelListener l = listener;
            if (l != null) {
                TVApplication.getInstance().getExecutors().getMainExecutor().execute(() -> {
                    l.onChannelNumber(page);
                });
            }
        }

        @Override
        public void onChannel(Channel channel) {
            // Same snapshot-and-post pattern; the channel object is handed over as is, on the main
            // executor.
            ChannelListener l = listener;
            if (l != null) {
                TVApplication.getInstance().getExecutors().getMainExecutor().execute(() -> {
                    l.onChannelChosen(channel);
                });
            }
        }

        @Override
        public void onChannelPosition(int position) {
            ChannelListener l = listener;
            if (l != null) {
                TVApplication.getInstance().getExecutors().getMainExecutor().execute(() -> {
                    l.onChannelPositionChanged(position);
                });
            }
        }

        @Override
        public void onGroupPosition(int groupPosition) {
            ChannelListener l = listener;
            if (l != null) {
                TVApplication.getInstance().getExecutors().getMainExecutor().execute(() -> {
                    l.onGroupPositionChanged(groupPosition);
                });
            }
        }
    }

    @Override
    public void fetchServerTime(TimeListener listener) {
        super.fetchServerTime(listener);
    }

    public Observable loadVods(TimeData timeData, String[] source, String category, int mType, int pageSize, int pageIndex) {
        return MovieTaskHelper.loadVodList(timeData, source, category, mType, pageSize, pageIndex);
    }

    public Observable observeBills(boolean keyword) {
        return liveRepository.observeChannelGroups(keyword);
    }

    /**
     * Subscribes at once, not lazily; the caller's observer gets whatever the observable from
     * getEpgList emits.
     */
    public void loadBills(TimeData timeData, int page, int pageSize, Observer observer) {
        liveRepository.getEpgList(timeData,page, pageSize).subscribe(observer);
    }

    public Observable getBillsByName(String name) {
        return liveRepository.observeChannelNumber(name);
    }

    public Observable getVodDetail(TimeData timeData, String movieID) {
        return MovieTaskHelper.loadVodDetail(timeData, movieID);
    }

    /**
     * Same as loadBills but over getChannelInfoList.
     */
    public void loadHistory(TimeData timeData, int page, int pageSize, Observer observer) {
        liveRepository.getChannelInfoList(timeData, page, pageSize).subscribe(observer);
    }
}
