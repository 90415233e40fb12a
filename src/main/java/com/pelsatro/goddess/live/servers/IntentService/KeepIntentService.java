package com.pelsatro.goddess.live.servers.IntentService;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelsatro.goddess.NetworkResponse.ApiClient;
import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.publics.TVApplication;

import retrofit2.Response;
import time.TimeData;
import util.Logger;

/**
 * Heartbeat of a logged-in session: started by the launcher after the login, it posts
 * v100/core/keep (signed with the server time) at once and then every few minutes, until it is
 * stopped. A refused heartbeat is tracked with its codes.
 */
public class KeepIntentService extends Service {

    /** Time between two heartbeats. */
    static final long INTERVAL_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(beat);
        handler.post(beat);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(beat);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void sendHeartbeat() {
        ApiClient.getServerTime(new NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo errorInfo) {
                Logger.debug("heartbeat time: " + errorInfo.code + "," + errorInfo.message);
            }

            @Override
            public void onNext(Object o) {
                ApiClient.keepAlive((TimeData) o, new NetworkObserver() {
                    @Override
                    public void handleError(ApiResponse.ErrorInfo errorInfo) {
                        Logger.debug("heartbeat: " + errorInfo.code + "," + errorInfo.message);
                    }

                    @Override
                    public void onNext(Object reply) {
                        Response<?> response = (Response<?>) reply;
                        Parent parent = (Parent) response.body();
                        if (parent == null || parent.getCode() != 2000) {
                            TVApplication.getInstance().trackEventDetail(
                                    parent == null ? "-1" : parent.getCode() + "," + parent.getDataCode(),
                                    response.code() + "", "keep");
                        }
                    }
                });
            }
        });
    }
}
