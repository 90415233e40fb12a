/*
 * Receiver bound to a LiveFragment that reacts to one of four emitted values chosen by kind: a
 * pending-refresh count, a slow-network flag, an error message, or the EPG state to render.
 */
package app.playback;

import android.widget.Toast;

import com.dralera.client.ui.live.LiveFragment;

import app.belroria.EpgState;
import app.belroria.ResultSuccess;

public final class LiveFragmentObserver implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final LiveFragment fragment;

    public LiveFragmentObserver(LiveFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                int count = ((Number) obj).intValue();
                // Any count above zero shows the refresh spinner; zero or a negative count hides
                // it.
                this.fragment.getB().swipeRefresh.setRefreshing(count > 0);
                return kotlin.Unit.INSTANCE;
            case 1:
                if (((Boolean) obj).booleanValue()) {
                    LiveFragment liveFragment = this.fragment;
                    // The slow-network toast appears only when a successful state is already
                    // shown.
                    if (liveFragment.getVm().lineupState.getValue() instanceof ResultSuccess) {
                        Toast.makeText(liveFragment.requireContext(), "网络响应较慢，正在刷新", Toast.LENGTH_SHORT).show();
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                String message = (String) obj;
                // A null message is ignored; a non-null one stops the spinner before the toast.
                if (message != null) {
                    LiveFragment liveFragment = this.fragment;
                    liveFragment.getB().swipeRefresh.setRefreshing(false);
                    Toast.makeText(liveFragment.requireContext(), message, Toast.LENGTH_SHORT).show();
                }
                return kotlin.Unit.INSTANCE;
            default:
                // Kind 3 and every higher value treat the value as an EpgState; a mismatched value
                // fails on the cast.
                EpgState epgState = (EpgState) obj;
                this.fragment.render(epgState);
                return kotlin.Unit.INSTANCE;
        }
    }
}
