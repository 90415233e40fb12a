/*
 * View model for the live screen that loads the lineup in the background and exposes its state as
 * flows.
 */
package app.playback;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.cache.FetchTrigger;
import app.belroria.EpgLoading;
import app.belroria.RequestRegistry;
import app.belroria.ResultSuccess;
import app.vod.BackgroundTaskCoroutine;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * visibleLineupState and selectedChannelFlow are the same objects as lineupState and
 * selectedChannelState, not copies. The lineup load (BackgroundTaskCoroutine 8) reads the live data
 * from repository and publishes it in content (LoadedContent / FailedContent).
 */
public final class LiveViewModel extends ViewModel {
    public final MutableStateFlow lineupState;
    public final MutableStateFlow visibleLineupState;
    public final LiveTvRepository repository;
    public final MutableStateFlow content;
    public final RequestRegistry requests;
    public final MutableStateFlow categoriesFlow;
    public final MutableStateFlow channelsFlow;
    public final MutableStateFlow epgFlow;
    public final MutableStateFlow selectedChannelState;
    public final MutableStateFlow selectedChannelFlow;

    public LiveViewModel(LiveTvRepository repository) {
        super();
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
        // content starts null until the lineup load publishes a result into it.
        this.content = StateFlowKt.MutableStateFlow(null);
        // Starts at EpgLoading so observers see a loading state before the first load.
        this.lineupState = StateFlowKt.MutableStateFlow(EpgLoading.INSTANCE);
        this.visibleLineupState = this.lineupState;
        // categoriesFlow, channelsFlow and epgFlow below are the registry's own countFlow,
        // activeFlow and keysFlow, not separate state.
        this.requests = new RequestRegistry(ViewModelKt.getViewModelScope(this));
        this.categoriesFlow = this.requests.countFlow;
        this.channelsFlow = this.requests.activeFlow;
        this.epgFlow = this.requests.keysFlow;
        this.selectedChannelState = StateFlowKt.MutableStateFlow(null);
        this.selectedChannelFlow = this.selectedChannelState;
    }

    public final void loadLineup(boolean userInitiated) {
        MutableStateFlow stateFlow = this.lineupState;
        // A previous ResultSuccess stays visible during a reload; any other state, such as an
        // earlier failure, is reset to EpgLoading first.
        if (!(stateFlow.getValue() instanceof ResultSuccess)) {
            stateFlow.setValue(EpgLoading.INSTANCE);
        }
        // true marks the fetch USER_INITIATED and false BACKGROUND; the registry receives this
        // value together with the task.
        FetchTrigger fetchTrigger = userInitiated ? FetchTrigger.USER_INITIATED : FetchTrigger.BACKGROUND;
        BackgroundTaskCoroutine task = new BackgroundTaskCoroutine(this, 8);
        // Every call goes to the registry under the same "lineup" key.
        this.requests.enqueue("lineup", fetchTrigger, task);
    }
}
