/*
 * Singleton that serves channel groups from ChannelDataManager's store, looks up channel numbers
 * by name and forwards live requests to LiveApiService. Local queries are wrapped in
 * Observable.fromCallable, so the subscriber decides which thread runs them. Network calls either
 * return LiveApiService pipelines or report to a RepositoryCallback. loadGroup keeps the last
 * GroudBean in a volatile field that getGroup reads. refreshGroups saves fresh ConchGroup data
 * into ChannelDataManager and then runs the caller's Runnable.
 */
package com.pelsatro.goddess.live.liveTask;

import android.text.TextUtils;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.db.AppDatabase;

import io.reactivex.rxjava3.core.Observable;

import util.Logger;

import repository.ChannelDataManager;
import repository.ConchRepository;
import repository.RepositoryCallback;

import app.storage.LocalStorage;

import time.TimeData;

import app.timesync.BaseTimeProvider;
import app.timesync.TimeListener;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Provides the channel groups and the live requests for channels, EPG and replays.
 */
public class LiveChannelManager extends BaseTimeProvider implements ConchRepository {

    private AppDatabase database = AppDatabase.getInstance();

    /**
     * Null until a loadGroup request succeeds; volatile makes the latest assignment visible to a
     * read on any thread.
     */
    private volatile GroudBean group;

    /**
     * Private, so the only instance is the one held by SingletonHolder.
     */
    private LiveChannelManager() {

    }


    /**
     * A null name becomes an empty string and every hyphen is removed, so "CCTV-1" becomes
     * "CCTV1". An empty result contains only an empty search term.
     */
    private static String stripDashes(String input) {
        return input == null ? "" : input.replace("-", "");
    }

    /**
     * The instance is created when SingletonHolder is first touched, and JVM class initialisation
     * guarantees that happens once.
     */
    public static LiveChannelManager getChannelManager() {
        return LiveChannelManager.SingletonHolder.instance;
    }

    /**
     * queryChannelGroups runs on the subscribing thread, once per subscription; if it returns
     * null, fromCallable emits a NullPointerException as an error.
     */
    public Observable observeChannelGroups(boolean isHideChannelPassword) {
        return Observable.fromCallable(new Callable<List<ChannelGroup>>() {
            @Override
            public List<ChannelGroup> call() throws Exception {
                return queryChannelGroups(isHideChannelPassword);
            }
        });
    }

    /**
     * findChannelNumber runs once per subscription, on the thread that subscribes.
     */
    public Observable observeChannelNumber(String nameSpaceChineseString) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return findChannelNumber(nameSpaceChineseString);
            }
        });
    }

    /**
     * 获取频道集合信息
     *
     * @return 频道集合
     */
    public List getAllChannelGroups() {
        // Always passes true, so the result goes through filterPasswordChannels.
        return queryChannelGroups(true);
    }


    @Override
    public void requestTime(TimeListener listener) {
        // Only delegates to BaseTimeProvider.
        super.requestTime(listener);
    }

    /**
     * Reads the groups, then calls prepare, then filters only when the flag is set; the
     * LocalStorage value is only logged.
     */
    private List queryChannelGroups(boolean isHideChannelPassword) {
        TVApplication instance = TVApplication.getInstance();
        Logger.debug("----------UserDataUtils.getChannelPassword()-------------" + LocalStorage.isChannelPasswordClose());
        List<ChannelGroup> channelGroups = ChannelDataManager.getInstance(instance).getChannelGroups();
        ChannelDataManager.getInstance(instance).prepare();
        if (isHideChannelPassword) {
            channelGroups = ChannelDataManager.getInstance(instance).filterPasswordChannels(channelGroups);
        }
        return channelGroups;
    }

    /**
     * 按频道名称查询频道号，找不到时返回 "null"
     *
     * @param nameSpaceChineseString 频道名称
     * @return 频道号
     */
    public String findChannelNumber(String nameSpaceChineseString) {
        // The not-found result is the four-letter text "null", not a Java null, so callers must
        // compare against that string.
        final String CHANNEL_NUMBER_DEFAULT = "null";
        String channelNumber = CHANNEL_NUMBER_DEFAULT;
        List<ChannelGroup> channelGroupList = ChannelDataManager.getInstance(TVApplication.getInstance()).getChannelGroups();
        if (channelGroupList.isEmpty()) {
            return CHANNEL_NUMBER_DEFAULT;
        }
        Logger.debug("获取2：到这209行:" + nameSpaceChineseString);
        // Only the first group is searched, so channels in later groups never match.
        ChannelGroup channelGroup = channelGroupList.get(0);
        List<Channel> channelList = channelGroup.getList();
        // For each channel, the four name fields are tested in order with hyphens removed, and the
        // first field containing the term ends the loop; for example, the term "CCTV1" matches the
        // name "CCTV-1". An empty term matches the first channel, and a null term makes contains
        // throw NullPointerException.
        for (Channel channel : channelList) {
            if (stripDashes(channel.getName()).contains(nameSpaceChineseString)) {
                channelNumber = channel.getChannelNumber() + "";
                break;
            }
            if (stripDashes(channel.getNameAS()).contains(nameSpaceChineseString)) {
                channelNumber = channel.getChannelNumber() + "";
                break;
            }
            if (stripDashes(channel.getNameTW()).contains(nameSpaceChineseString)) {
                channelNumber = channel.getChannelNumber() + "";
                break;
            }
            if (stripDashes(channel.getNameEN()).contains(nameSpaceChineseString)) {
                channelNumber = channel.getChannelNumber() + "";
                break;
            }
            // Reached only when no hyphen-free check matched, so it can succeed only for a term
            // that contains a hyphen, such as "A-B" against the name "A-B". It does not break, so
            // the last such channel in the group sets the number.
            if (channel.getName() != null && channel.getName().contains(nameSpaceChineseString)) {
                channelNumber = channel.getChannelNumber() + "";
            }
        }
        Logger.debug("什么数字:" + channelNumber);
        // An empty number text gives the same "null" result as a failed search.
        if (TextUtils.isEmpty(channelNumber)) {
            channelNumber = CHANNEL_NUMBER_DEFAULT;
        }
        return channelNumber;
    }

    /**
     * 获取回放集合信息
     *
     * @return 回放集合视频信息
     */
    public Observable getReplayList(TimeData initialTime, int delay, int source) {
        // Passes straight through to LiveApiService; nothing is cached here.
        return LiveApiService.fetchReplays(initialTime, delay, source);
    }


    /**
     * 获取节目列表EPG
     *
     * @return epg列表集合
     */
    public Observable getEpgList(TimeData initialTime, int delay, int source) {
        return LiveApiService.fetchEpgList(initialTime, delay, source);
    }

    /**
     * 获取频道集合信息
     *
     * @return 频道集合
     */
    public Observable getChannelInfoList(TimeData initialTime, int delay, int source) {
        return LiveApiService.fetchChannels(initialTime, delay, source);
    }

    /**
     * Follows the same steps as queryChannelGroups, but takes the groups from the given ConchGroup
     * rather than from the store; a null conchGroup throws.
     */
    public List filterChannelGroups(boolean isHideChannelPassword, ConchGroup conchGroup) {
        TVApplication instance = TVApplication.getInstance();
        Logger.debug("----------UserDataUtils.getChannelPassword()-------------" + LocalStorage.isChannelPasswordClose());
        List<ChannelGroup> channelGroups = conchGroup.getChannelGroupList();
        ChannelDataManager.getInstance(instance).prepare();
        if (isHideChannelPassword) {
            channelGroups = ChannelDataManager.getInstance(instance).filterPasswordChannels(channelGroups);
        }
        return channelGroups;
    }


    public void refreshGroups(TimeData initialTime, int delay, final Runnable saved) {
        // Runs in the background; a successful result is saved through ChannelDataManager and
        // never returned (saved runs then), and errors are only logged.
        LiveApiService.fetchGroups(initialTime, delay).subscribe(new NetworkObserver<ConchGroup>() {
            @Override
            public void onNext(ConchGroup o) {
                Logger.e("直播数据过了这关就稳了");
                //更新数据
                ChannelDataManager.getInstance(TVApplication.getInstance()).saveConchGroup(o);
                // Runs on the main thread, because fetchGroups observes there, and only after
                // saveConchGroup has returned.
                saved.run();
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                Logger.e("onError:" + error);
            }
        });
    }

    @Override
    public GroudBean getGroup() {
        return group;
    }

    /** A package's channel groups ({@code v201/Package/GetPackage}); kept for {@link #getGroup}. */
    @Override
    public void loadGroup(TimeData initialTime, int comboId, final RepositoryCallback callback) {
        // comboId is passed in the delay position, so PackageParams.build receives it as the delay
        // value.
        LiveApiService.subscribeGroupBean(initialTime, comboId, new NetworkObserver<GroudBean>() {
            @Override
            public void onNext(GroudBean groudBean) {
                // Stored before the callback runs, so code called from the callback already sees
                // it through getGroup.
                group = groudBean;
                callback.onNext(groudBean);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                callback.handleError(error);
            }
        });
    }

    /** A channel's EPG ({@code v100/link/GetEpg}). */
    @Override
    public void loadEpg(TimeData initialTime, int channelId, final RepositoryCallback callback) {
        // channelId becomes the EPG index and the network value is fixed at 0; subscribeEpg
        // fetches its own server time instead of using initialTime.
        LiveApiService.subscribeEpg(channelId, 0, new NetworkObserver<EpgBean>() {
            @Override
            public void onNext(EpgBean epgBean) {
                callback.onNext(epgBean);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                callback.handleError(error);
            }
        });
    }

    /**
     * Abstract only to prevent instances; its static field holds the single manager.
     */
    private abstract static class SingletonHolder {
        public static LiveChannelManager instance = new LiveChannelManager();
    }

}
