package com.pelsatro.goddess.publics.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import util.Logger;

import com.pelsatro.goddess.NetworkResponse.ApiClient;
import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import time.TimeData;

import app.timesync.TimeListener;

//基类ViewModel
public class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(Application application) {
        super(application);
    }


    // 获取服务器时间
    public void fetchServerTime(final TimeListener listener) {
        // When the "LocalTime" preference is set, the device clock is used instead of the server,
        // and the listener is answered at once on the calling thread.
        if (helperSharedPreferences.getBoolean("LocalTime",TVApplication.getInstance()))
        {
            TimeData data = new TimeData();
            // The time is in seconds, not milliseconds. For example, 1700000000123 ms becomes
            // "1700000000".
            data.setTime(System.currentTimeMillis() / 1000 + "");
            data.setCode(2000);
            listener.onTime(data);//用本地时间代替从API获取的时间
            return;
        }
        ApiClient.getServerTime(new NetworkObserver() {
            @Override
            public void handleError(ApiResponse.ErrorInfo error) {
                // Errors are only logged, and the listener is never called.
                reportTimeError( error.code + "", error.message);
            }

            public void handleTime(TimeData data) {
                listener.onTime(data);
            }

            @Override
            public void onNext(Object o) {
                // This throws ClassCastException if the response is not TimeData.
                handleTime((TimeData) o);
            }
        });
    }

    private void reportTimeError( String code, String message) {
        Logger.error("获取服务器时间错误：" + code);
    }
}
