/*
 * Holds the LiveChannelManager from getChannelManager() and two LiveData fields, but adds nothing
 * beyond its constructor, so callers get only what AndroidViewModel itself provides.
 */
package com.pelsatro.goddess.live.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelsatro.goddess.live.liveTask.LiveChannelManager;

public class LiveViewModel extends AndroidViewModel {
    private MutableLiveData loadingState = new MutableLiveData();
    private MutableLiveData errorState = new MutableLiveData();
    private LiveChannelManager liveRepository = LiveChannelManager.getChannelManager();

    public LiveViewModel(Application application) {
        super(application);
    }
}
