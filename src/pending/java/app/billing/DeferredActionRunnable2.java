/*
 * A posted task carrying one int and one target object, where kind picks among thirteen actions
 * that mostly move focus, selection or scrolling to a position. Kinds 0 to 3, 8 and 10 and any
 * unmatched value hand the int to a static method or interface on the target. The remaining kinds
 * do the work here: reacting to an audio focus change, focusing a date or channel item, scrolling
 * a parent list, passing the value to a side sheet behavior, and refreshing one EPG row.
 */
package app.billing;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.live.ChannelFocusRecyclerView;
import com.dralera.client.ui.live.LiveFragment;
import com.dralera.client.ui.me.MeFragment;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import binding.BindingHolder;
import app.epg.ChannelEpgAdapter;
import kotlin.jvm.internal.Intrinsics;
import logging.ItemUtils;
import recycler.GridViewHolder;
import selection.SelectionTarget;

public final class DeferredActionRunnable2 implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    /**
     * The argument order here is value, target, kind, and in the other constructor it is target,
     * value, kind; both store the same three fields.
     */
    public DeferredActionRunnable2(int i, Object obj, int i2) {
        this.kind = i2;
        this.value = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MeFragment.applyButtonState((Button) this.target, this.value);
                return;
            case 1:
                AuroraVodActivity.selectCategory((AuroraVodActivity) this.target, this.value);
                return;
            case 2:
                VodDetailActivity.focusEpisode((VodDetailActivity) this.target, this.value);
                return;
            case 3:
                ((SelectionTarget) this.target).select(this.value);
                return;
            case 4:
                // value is an Android AudioManager focus change: -3 and -2 are transient losses,
                // -1 is a full loss and 1 is a gain. Anything else is logged as unknown and
                // ignored.
                androidx.media3.exoplayer.c_2 focusListener = (androidx.media3.exoplayer.c_2) this.target;
                int focusChange = this.value;
                androidx.media3.exoplayer.d_2 focusManager = focusListener.b;
                focusManager.getClass();
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange != -1) {
                        if (focusChange != 1) {
                            ItemUtils.warn("Unknown focus change type: ", focusChange, "AudioFocusManager");
                            return;
                        }
                        focusManager.b(2);
                        androidx.media3.exoplayer.A_2 gainControl = focusManager.c;
                        if (gainControl != null) {
                            androidx.media3.exoplayer.D_2 gainPlayer = gainControl.b;
                            gainPlayer.b0(1, gainPlayer.D(), 1);
                            return;
                        }
                        return;
                    }
                    // A full loss passes -1 to the player before a() and b(1) run; when c is null,
                    // only the player call is skipped.
                    androidx.media3.exoplayer.A_2 lossControl = focusManager.c;
                    if (lossControl != null) {
                        androidx.media3.exoplayer.D_2 lossPlayer = lossControl.b;
                        lossPlayer.b0(-1, lossPlayer.D(), 2);
                    }
                    focusManager.a();
                    focusManager.b(1);
                    return;
                }
                // -3 reaches this point and only calls b(4), leaving the player untouched; -2
                // passes 0 to the player before b(3).
                if (focusChange != -2) {
                    focusManager.b(4);
                    return;
                }
                androidx.media3.exoplayer.A_2 pauseControl = focusManager.c;
                if (pauseControl != null) {
                    androidx.media3.exoplayer.D_2 pausePlayer = pauseControl.b;
                    pausePlayer.b0(0, pausePlayer.D(), 1);
                }
                focusManager.b(3);
                return;
            case 5:
                CorexCatchupActivity corexCatchupActivity = (CorexCatchupActivity) this.target;
                int datePosition = this.value;
                Intrinsics.checkNotNullParameter(corexCatchupActivity, "this$0");
                RecyclerView recyclerView = corexCatchupActivity.datesView;
                // If datesView was never set, this throws UninitializedPropertyAccessException.
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("datesView");
                    throw null;
                }
                GridViewHolder dateHolder = recyclerView.J(datePosition);
                View dateItem;
                // When J gives no holder, or the holder has no item view, focus is left unchanged.
                if (dateHolder == null || (dateItem = dateHolder.itemView) == null) {
                    return;
                }
                dateItem.requestFocus();
                return;
            case 6:
                BindingHolder bindingHolder = (BindingHolder) this.target;
                Intrinsics.checkNotNullParameter(bindingHolder, "$b");
                int scrollPosition = this.value;
                // -1 is RecyclerView's NO_POSITION and skips the scroll. The scroll also needs the
                // binding root's direct parent to be a RecyclerView.
                if (scrollPosition != -1) {
                    ViewParent parent = ((LinearLayout) bindingHolder.root).getParent();
                    RecyclerView parentList = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                    if (parentList != null) {
                        parentList.m0(scrollPosition);
                        return;
                    }
                    return;
                }
                return;
            case 7:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                View sheetView = (View) sideSheetBehavior.o_3.get();
                // When the behavior holds no sheet view, the value is dropped.
                if (sheetView != null) {
                    sideSheetBehavior.u(sheetView, this.value, false);
                    return;
                }
                return;
            case 8:
                MainActivity.focusTab((ViewGroup) this.target, this.value);
                return;
            case 9:
                ChannelEpgAdapter channelEpgAdapter = (ChannelEpgAdapter) this.target;
                Intrinsics.checkNotNullParameter(channelEpgAdapter, "this$0");
                int epgPosition = this.value;
                // The bounds check keeps refreshItem within the current list. With 3 items,
                // positions 0 to 2 refresh and 3 or -1 do nothing.
                if (epgPosition < 0 || epgPosition >= channelEpgAdapter.items.size()) {
                    return;
                }
                channelEpgAdapter.refreshItem(epgPosition);
                return;
            case 10:
                HistoryFavoriteActivity.focusItem((HistoryFavoriteActivity) this.target, this.value);
                return;
            case 11:
                ChannelFocusRecyclerView channelFocusRecyclerView = (ChannelFocusRecyclerView) this.target;
                int defaultIndex = ChannelFocusRecyclerView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(channelFocusRecyclerView, "this$0");
                GridViewHolder channelHolder = channelFocusRecyclerView.J(this.value);
                View channelItem;
                View focusTarget;
                // Focus goes to a child of the channel row found by resource id, not to the row
                // itself; a null at any step ends the task.
                if (channelHolder == null || (channelItem = channelHolder.itemView) == null || (focusTarget = channelItem.findViewById(2131362021)) == null) {
                    return;
                }
                focusTarget.requestFocus();
                return;
            default:
                // Every kind not matched above, including negative ones, focuses a channel in the
                // LiveFragment.
                LiveFragment.focusChannel((LiveFragment) this.target, this.value);
                return;
        }
    }

    public DeferredActionRunnable2(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }
}
