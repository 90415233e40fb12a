/*
 * A focus-change listener whose behaviour and field roles are chosen by kind. Kind 0 forwards
 * sidebar button changes to AuroraVodActivity, and any other kind besides 1 forwards menu item
 * changes to MainActivity. In kind 1, view holds a CorexCatchupActivity and owner its date
 * adapter. That branch restyles a date cell and, on gaining focus, selects that date and starts
 * loading it for the selected channel.
 */
package app.vod;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.model.Channel;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CatchupDateLoader;
import com.dralera.client.ui.itv.CatchupTextAdapter;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback because it holds a TextView in kind 0 and the default case, but
     * an Activity in kind 1; both implement that interface.
     */
    public final KeyEvent.Callback view;
    public final int position;
    public final Object owner;

    public FocusChangeListener(KeyEvent.Callback view, int position, Object owner, int kind) {
        this.kind = kind;
        this.view = view;
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                AuroraVodActivity.onSidebarButtonFocusChanged((TextView) this.view, this.position, (AuroraVodActivity) this.owner, view, hasFocus);
                break;
            case 1:
                CorexCatchupActivity corexCatchupActivity = (CorexCatchupActivity) this.view;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(corexCatchupActivity, "this$0");
                CatchupTextAdapter catchupTextAdapter = (CatchupTextAdapter) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(catchupTextAdapter, "this$1");
                // The background is swapped on both gaining and losing focus, so cells always
                // reflect their current focus.
                view.setBackground(hasFocus ? corexCatchupActivity.dateFocusedBackground() : corexCatchupActivity.dateBackground());
                if (hasFocus) {
                    int datePosition = this.position;
                    // A position past the end of dates, for example after the list shrank, changes
                    // nothing beyond the background.
                    if (datePosition < corexCatchupActivity.dates.size()) {
                        // The adapter index and selectedDate are set before the styles refresh, so
                        // updateDateSelectionStyles sees the new date.
                        catchupTextAdapter.selectedIndex = datePosition;
                        corexCatchupActivity.selectedDate = ((Number) corexCatchupActivity.dates.get(datePosition)).longValue();
                        corexCatchupActivity.updateDateSelectionStyles();
                        Channel channel = corexCatchupActivity.selectedChannel;
                        // Without a selected channel, the date is still selected but nothing
                        // loads. The load runs in the activity's lifecycle scope, so it is
                        // cancelled when the activity is destroyed.
                        if (channel != null) {
                            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(corexCatchupActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CatchupDateLoader(corexCatchupActivity, channel, null));
                            break;
                        }
                    }
                }
                break;
            default:
                // The menu item's index and its TextView are passed together with the focused view
                // and its state.
                int index = this.position;
                MainActivity mainActivity = (MainActivity) this.owner;
                MainActivity.onMenuItemFocusChanged((TextView) this.view, index, mainActivity, view, hasFocus);
                break;
        }
    }
}
