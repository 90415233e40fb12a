package core.app.lib.live.channel;

import com.google.common.base.Preconditions;
import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.liveTask.LiveApiService;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.ConchSession;

import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.timesync.TimeListener;

import time.TimeData;

/**
 * Live presenter: takes the server time from the channel data source, loads a package's channel
 * groups ({@code v201/Package/GetPackage}) and a channel's EPG ({@code v100/link/GetEpg}) and
 * hands them to the view while it is active. Errors reach the view as "code:message".
 */
public class ChannelPresenterImpl implements ChannelPresenter {

    private final LiveChannelManager repository;
    private final ChannelView view;
    private volatile GroudBean groups;
    private volatile int comboId;

    public ChannelPresenterImpl(LiveChannelManager repository, ChannelView view) {
        this.repository = Preconditions.checkNotNull(repository, "repository null");
        this.view = Preconditions.checkNotNull(view, "view null");
        view.setPresenter(this);
    }

    @Override
    public void requestSession(final PresenterCallback callback) {
        repository.requestTime(new TimeListener() {
            @Override
            public void onTime(TimeData data) {
                callback.onSession(new ConchSession(data.getTime(), TimeZone.getDefault().getID()));
            }
        });
    }

    @Override
    public void loadComboGroups(ConchSession session, int comboId) {
        this.comboId = comboId;
        LiveApiService.subscribeGroupBean(toTimeData(session), comboId, new NetworkObserver<GroudBean>() {
            @Override
            public void onNext(GroudBean groudBean) {
                groups = groudBean;
                if (!view.isActive()) {
                    return;
                }
                view.onGroupsLoaded(groudBean);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                showError(error);
            }
        });
    }

    @Override
    public void loadEpg(ConchSession session, int channelId) {
        LiveApiService.subscribeEpg(channelId, 0, new NetworkObserver<EpgBean>() {
            @Override
            public void onNext(EpgBean epgBean) {
                if (!view.isActive()) {
                    return;
                }
                view.onEpgLoaded(epgBean);
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                showError(error);
            }
        });
    }

    /**
     * The package's channel groups loaded again from the server (a new session, then GetPackage);
     * the screen asks off the main thread, whose looper delivers the replies. The last ones if the
     * load fails.
     */
    @Override
    public GroudBean getGroups() {
        final CountDownLatch loaded = new CountDownLatch(1);
        repository.requestTime(new TimeListener() {
            @Override
            public void onTime(TimeData data) {
                LiveApiService.subscribeGroupBean(data, comboId, new NetworkObserver<GroudBean>() {
                    @Override
                    public void onNext(GroudBean groudBean) {
                        groups = groudBean;
                        loaded.countDown();
                    }

                    @Override
                    public void handleError(ApiResponse.ErrorInfo error) {
                        loaded.countDown();
                    }
                });
            }
        });
        try {
            loaded.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return groups;
    }

    private void showError(ApiResponse.ErrorInfo error) {
        if (!view.isActive()) {
            return;
        }
        view.showError(error.code + ":" + error.message);
    }

    /** The server time of a session, as the request builders take it. */
    private static TimeData toTimeData(ConchSession session) {
        TimeData timeData = new TimeData();
        timeData.setTime(session.getTime());
        return timeData;
    }
}
