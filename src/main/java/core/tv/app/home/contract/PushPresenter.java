package core.tv.app.home.contract;

import com.google.common.base.Preconditions;
import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.ConchSession;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.vodTask.MovieTaskHelper;

import app.timesync.TimeListener;
import time.TimeData;

import java.util.TimeZone;

/**
 * The presenter of the Cjtv home (CjtvMainActivity): takes the server time from the channel data
 * source, loads the groups of the user's VOD package ({@code v201/Package/GetPackage} with the
 * combo id) and hands them to the home while it is attached and active. On creation it hands
 * itself to the home as its {@link MainPresenter}; {@link #detach} ends the delivery.
 */
public class PushPresenter implements MainPresenter {

    private final LiveChannelManager repository;
    private MainView view;

    public PushPresenter(LiveChannelManager repository, MainView view) {
        this.repository = Preconditions.checkNotNull(repository, "repository null");
        this.view = Preconditions.checkNotNull(view, "view null");
        view.setPresenter(this);
    }

    @Override
    public void requestSession(final PresenterCallback callback) {
        repository.requestTime(new TimeListener() {
            @Override
            public void onTime(TimeData data) {
                if (view != null) {
                    callback.onSession(new ConchSession(data.getTime(), TimeZone.getDefault().getID()));
                }
            }
        });
    }

    @Override
    public void loadVodGroups(ConchSession session, int comboId) {
        MovieTaskHelper.fetchVodGroup(toTimeData(session), comboId, new NetworkObserver<VodGroup>() {
            @Override
            public void onNext(VodGroup vodGroup) {
                if (view == null || !view.isActive()) {
                    return;
                }
                view.showVodGroup(vodGroup);
                view.onLoadComplete();
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                if (view == null || !view.isActive()) {
                    return;
                }
                view.showError(error.code + ":" + error.message);
            }
        });
    }

    /** The home is going away: nothing is delivered to it any more. */
    public void detach() {
        view = null;
    }

    private static TimeData toTimeData(ConchSession session) {
        TimeData timeData = new TimeData();
        timeData.setTime(session.getTime());
        return timeData;
    }
}
