/*
 * A Runnable that carries one deferred UI action, chosen by an integer kind, with an untyped
 * target, an index and an argument whose types depend on that kind. Kinds 0 and 1 move focus in
 * AuroraVodActivity, and kind 2 focuses an episode button in VodDetailActivity. Kinds 6 and 7 act
 * on MainActivity, and kind 9 selects an EPG program. Kinds 3, 4, 5 and 8 do nothing. Every other
 * value selects a history entry. The two constructors fill the same fields and differ only in the
 * order of index and argument.
 */
package app.vod;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActivityVodDetailBinding;
import app.history.PlayHistoryItem;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import kotlin.jvm.internal.Intrinsics;
import model.EpgProgram;

public final class ActionRunnable implements Runnable {
    /**
     * Any value outside 0 to 9, negatives included, falls to the default branch, which casts
     * target to HistoryFavoriteActivity.
     */
    public final int kind;
    /**
     * The runtime type must match kind: a View, RecyclerView, int[], ViewGroup, MainActivity,
     * EpgActivity or HistoryFavoriteActivity. A mismatch fails with ClassCastException only when
     * run executes.
     */
    public final Object target;
    public final int index;
    public final Object argument;

    public ActionRunnable(Object target, int index, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = this.index;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                AuroraVodActivity.focusView(index, (AuroraVodActivity) this.argument, (View) target);
                break;
            case 1:
                AuroraVodActivity.focusListItem((RecyclerView) target, index, (AuroraVodActivity) this.argument);
                break;
            case 2:
                // In kind 2, index picks the first episode of a range. For example, rangeStarts
                // {1, 21, 41} with index 1 looks up the button for episode 21. An index outside
                // the array throws ArrayIndexOutOfBoundsException.
                int[] rangeStarts = (int[]) target;
                Intrinsics.checkNotNullParameter(rangeStarts, "$rangeStartEpisodes");
                VodDetailActivity vodDetailActivity = (VodDetailActivity) this.argument;
                Intrinsics.checkNotNullParameter(vodDetailActivity, "this$0");
                View episodeButton = vodDetailActivity.findEpisodeButtonByNo(rangeStarts[index]);
                // If no button exists for that episode or it refuses focus, focus falls back to
                // the range tab at the same index. A missing tab is silently skipped.
                if (episodeButton == null || !episodeButton.requestFocus()) {
                    ActivityVodDetailBinding binding = vodDetailActivity.binding;
                    // binding must already be set when this runs; otherwise
                    // UninitializedPropertyAccessException is thrown.
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    View childAt = binding.episodeRangeGroup.getChildAt(index);
                    if (childAt != null) {
                        childAt.requestFocus();
                    }
                } else {
                    vodDetailActivity.keepEpisodePanelStable();
                }
                // This runs on both paths, so after a successful focus keepEpisodePanelStable is
                // called twice.
                vodDetailActivity.keepEpisodePanelStable();
                break;
            case 3:
                // A media library's internal listener-set flush (no project code creates this case).
                break;
            case 4:
                // A media library's internal media-source event (no project code creates this case).
                break;
            case 5:
                // A media library's internal handler message (no project code creates this case).
                break;
            case 6:
                MainActivity.focusChildAt((ViewGroup) target, index, (MainActivity) this.argument);
                break;
            case 7:
                MainActivity.applySelection((MainActivity) target, (String) this.argument, index);
                break;
            case 8:
                // A media library's internal drm-session event (no project code creates this case).
                break;
            case 9:
                EpgActivity.selectProgram((EpgActivity) target, (EpgProgram) this.argument, index);
                break;
            default:
                HistoryFavoriteActivity.selectEntry((HistoryFavoriteActivity) target, (PlayHistoryItem) this.argument, index);
                break;
        }
    }

    /**
     * Callers pass argument before index here; swapping the two int/Object positions between
     * constructors is what distinguishes the overloads.
     */
    public ActionRunnable(Object target, Object argument, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.index = index;
    }
}
