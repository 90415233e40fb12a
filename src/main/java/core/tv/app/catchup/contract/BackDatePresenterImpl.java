package core.tv.app.catchup.contract;

import com.google.common.base.Preconditions;
import com.google.gson.JsonObject;
import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.NetworkResponse.RetrofitFactory;
import com.pelsatro.goddess.NetworkResponse.RetryPolicy;
import com.pelsatro.goddess.NetworkResponse.ServerResultFunctionX;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.liveTask.LiveApiService;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.session.RequestSession;

import java.util.Map;
import java.util.TimeZone;

import app.timesync.TimeListener;
import auth.SessionEnvelope;
import core.tv.app.catchup.model.DateGroupList;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import time.TimeData;

/**
 * Catch-up presenter: takes the server time from the channel data source, loads a package's
 * channel groups ({@code v201/Package/GetPackage}) and a channel's catch-up days
 ({@code v201/Back/Get}, all days of the channel). Results reach the view only while it is active and until
 * {@link #destroy}; errors reach it as "code:message".
 */
public class BackDatePresenterImpl implements BackDatePresenter {

    private interface BackDateService {
        @FormUrlEncoded
        @POST("v201/Back/Get")
        Observable<Response<Parent>> getBack(@FieldMap Map<String, String> params);
    }

    private final LiveChannelManager repository;
    private final BackDateView view;
    private volatile boolean destroyed = false;

    public BackDatePresenterImpl(LiveChannelManager repository, BackDateView view) {
        this.repository = Preconditions.checkNotNull(repository, "repository null");
        this.view = Preconditions.checkNotNull(view, "view null");
        view.setPresenter(this);
    }

    private boolean canDeliver() {
        return !destroyed && view.isActive();
    }

    @Override
    public void requestSession(final PresenterCallback callback) {
        repository.requestTime(new TimeListener() {
            @Override
            public void onTime(TimeData data) {
                if (destroyed) {
                    return;
                }
                callback.onSession(new RequestSession(data.getTime(), TimeZone.getDefault().getID()));
            }
        });
    }

    @Override
    public void loadChannelGroups(RequestSession session, int comboId) {
        LiveApiService.fetchGroups(toTimeData(session), comboId).subscribe(new NetworkObserver<ConchGroup>() {
            @Override
            public void onNext(ConchGroup group) {
                if (canDeliver()) {
                    view.onConchGroup(group);
                }
            }

            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                showError(error);
            }
        });
    }

    @Override
    public void loadBackDates(RequestSession session, int channelId, int comboId) {
        // All catch-up days of the channel (page -1), in the session envelope of this path.
        JsonObject payload = new JsonObject();
        payload.addProperty("groupID", channelId);
        payload.addProperty("page", -1);
        Map<String, String> params = SessionEnvelope.build("/v201/Back/Get", payload, session.getTime());
        RetrofitFactory.getRetrofit().create(BackDateService.class)
                .getBack(params)
                .retryWhen(new RetryPolicy(5))
                .subscribeOn(Schedulers.io())
                .map(new ServerResultFunctionX(DateGroupList.class) {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<DateGroupList>() {
                    @Override
                    public void onNext(DateGroupList groups) {
                        if (canDeliver()) {
                            view.onDateGroups(groups);
                        }
                    }

                    @Override
                    public void handleError(ApiResponse.ErrorInfo error) {
                        showError(error);
                    }
                });
    }

    /** Called when the screen goes; later results are dropped. */
    public void destroy() {
        destroyed = true;
    }

    private void showError(ApiResponse.ErrorInfo error) {
        if (canDeliver()) {
            view.showError(error.code + ":" + error.message);
        }
    }

    /** The server time of a session, as the request builders take it. */
    private static TimeData toTimeData(RequestSession session) {
        TimeData timeData = new TimeData();
        timeData.setTime(session.getTime());
        return timeData;
    }
}
