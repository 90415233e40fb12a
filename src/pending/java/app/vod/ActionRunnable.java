package app.vod;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.VodDetailBinding;
import app.epg.EpgItem;
import app.history.HistoryItem;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runnable whose kind picks the action; the types of target and argument depend on kind.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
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
        // What index means depends on kind: a list position, an episode range, or a value passed
        // through.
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
                int[] rangeStarts = (int[]) target;
                W3.h_2.e(rangeStarts, "$rangeStartEpisodes");
                VodDetailActivity vodDetailActivity = (VodDetailActivity) this.argument;
                W3.h_2.e(vodDetailActivity, "this$0");
                // First tries the episode button for the range's starting episode. If it is
                // missing or refuses focus, the range button at the same index gets focus.
                View episodeButton = vodDetailActivity.findEpisodeButtonByNo(rangeStarts[index]);
                if (episodeButton == null || !episodeButton.requestFocus()) {
                    VodDetailBinding binding = vodDetailActivity.b;
                    if (binding == null) {
                        W3.h_2.r("b");
                        throw null;
                    }
                    View childAt = binding.rangeContainer.getChildAt(index);
                    if (childAt != null) {
                        childAt.requestFocus();
                    }
                } else {
                    vodDetailActivity.keepEpisodePanelStable();
                }
                // Runs on both paths, so a successful episode focus calls it twice.
                vodDetailActivity.keepEpisodePanelStable();
                break;
            case 3:
                Iterator it = ((CopyOnWriteArraySet) target).iterator();
                while (it.hasNext()) {
                    androidx.media3.common.util.k_2 holder = (androidx.media3.common.util.k_2) it.next();
                    // Holders whose d flag is set are skipped.
                    if (!holder.d) {
                        // With index -1, b.a is skipped, but c is still set and argument's c still
                        // runs.
                        if (index != -1) {
                            holder.b.a(index);
                        }
                        holder.c = true;
                        ((androidx.media3.common.util.i) this.argument).c(holder.a);
                    }
                }
                break;
            case 4:
                t0.i listener = (t0.i) ((androidx.media3.exoplayer.a0_2) ((A0.g_2) target).m).i;
                Pair pair = (Pair) this.argument;
                listener.j((Integer) pair.first, (B0.G_2) pair.second, index);
                break;
            case 5:
                ((s1.a_2) target).b.o(index, (Serializable) this.argument);
                break;
            case 6:
                MainActivity.focusChildAt((ViewGroup) target, index, (MainActivity) this.argument);
                break;
            case 7:
                MainActivity.applySelection((MainActivity) target, (String) this.argument, index);
                break;
            case 8:
                u0.l_2 entry = (u0.l_2) target;
                ((u0.m_2) this.argument).j(entry.a, entry.b, index);
                break;
            case 9:
                EpgActivity.selectProgram((EpgActivity) target, (EpgItem) this.argument, index);
                break;
            default:
                HistoryFavoriteActivity.selectEntry((HistoryFavoriteActivity) target, (HistoryItem) this.argument, index);
                break;
        }
    }

    /**
     * Same fields as the other constructor; only the parameter order differs.
     */
    public ActionRunnable(Object target, Object argument, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.index = index;
    }
}
