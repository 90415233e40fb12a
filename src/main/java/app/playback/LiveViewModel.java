package app.playback;

import app.cache.FetchTrigger;
import app.content.CategoryRepository;
import app.belroria.EpgLoading;
import app.belroria.RequestRegistry;
import app.belroria.ResultSuccess;
import app.vod.BackgroundTaskCoroutine;

/**
 * visibleLineupState and selectedChannelFlow are the same objects as lineupState and
 * selectedChannelState, not copies.
 */
public final class LiveViewModel extends androidx.lifecycle.Y_2 {
    public final i4.p_2 lineupState;
    public final i4.p_2 visibleLineupState;
    public final CategoryRepository content;
    public final RequestRegistry repository;
    public final i4.p_2 categoriesFlow;
    public final i4.p_2 channelsFlow;
    public final i4.p_2 epgFlow;
    public final i4.p_2 selectedChannelState;
    public final i4.p_2 selectedChannelFlow;

    public LiveViewModel(CategoryRepository content) {
        super();
        W3.h_2.e(content, "content");
        this.content = content;
        this.lineupState = i4.l_2.a(EpgLoading.INSTANCE);
        this.visibleLineupState = this.lineupState;
        this.repository = new RequestRegistry(androidx.lifecycle.T_2.h(this));
        this.categoriesFlow = this.repository.countFlow;
        this.channelsFlow = this.repository.activeFlow;
        this.epgFlow = this.repository.keysFlow;
        this.selectedChannelState = i4.l_2.a(null);
        this.selectedChannelFlow = this.selectedChannelState;
    }

    public final void loadLineup(boolean userInitiated) {
        i4.p_2 stateFlow = this.lineupState;
        // A successful lineup stays shown during a reload; the state returns to loading only when
        // there is no success yet.
        if (!(stateFlow.getValue() instanceof ResultSuccess)) {
            stateFlow.f(EpgLoading.INSTANCE);
        }
        FetchTrigger fetchTrigger = userInitiated ? FetchTrigger.USER_INITIATED : FetchTrigger.BACKGROUND;
        BackgroundTaskCoroutine task = new BackgroundTaskCoroutine(this, null, 8);
        // The trigger records whether the user asked for the load. The work is queued under the
        // "lineup" key.
        this.repository.enqueue("lineup", fetchTrigger, task);
    }
}
