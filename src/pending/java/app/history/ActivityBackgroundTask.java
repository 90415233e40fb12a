package app.history;

import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwnerKt;

import app.helpers.AppHelpers;
import app.playback.LiveTarget;
import app.playback.PlaybackTarget;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.live.PlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Kind 0 removes an item in a coroutine, kind 1 deletes a history entry, and any other kind
 * handles a timeshift drag in PlayerActivity.
 */
public final class ActivityBackgroundTask extends W3.i implements V3.a_2 {
    public final int kind;
    public final BaseActivity activity;
    public final long id;

    public ActivityBackgroundTask(BaseActivity baseActivity, long j, int i) {
        super(0);
        this.kind = i;
        this.activity = baseActivity;
        this.id = j;
    }

    @Override
    public final Object d() {
        // Any throwable, checked or not, leaves d() as is, without wrapping.
        try {
            switch (this.kind) {
                case 0:
                    {
                        HistoryFavoriteActivity activity = (HistoryFavoriteActivity) this.activity;
                        // Only launches the removal on the lifecycle scope; d() returns before it
                        // finishes.
                        f4.C_2.u(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new RemoveItemCoroutine(activity, this.id, null), 3);
                        return I3.l_2.a;
                    }
                case 1:
                    {
                        HistoryFavoriteActivity activity = (HistoryFavoriteActivity) this.activity;
                        long id = this.id;
                        // A non-positive id leaves storage untouched, but afterItemDeleted is
                        // still called.
                        if (id > 0L) {
                            // History is read once and reused for both the file cleanup and the
                            // rewritten list.
                            Iterable history = AppHelpers.readPlayHistory(activity);
                            ArrayList matching = new ArrayList<>();
                            for (Object entry : history) {
                                if (((PlayHistoryItem) entry).id == id) {
                                    matching.add(entry);
                                }
                            }
                            for (PlayHistoryItem item : (ArrayList<PlayHistoryItem>) matching) {
                                String fileName = item.fileName;
                                File filesDir = activity.getFilesDir();
                                AppHelpers.deleteItemFile(filesDir, fileName);
                            }
                            Map deleted = AppHelpers.readDeletedIds(activity);
                            LinkedHashMap deletedCopy = new LinkedHashMap<>(deleted);
                            // The current time marks when this id was deleted; an existing mark
                            // for the same id is overwritten.
                            deletedCopy.put(id, System.currentTimeMillis());
                            // Keep at most 200 deletion marks.
                            Iterable recentDeleted = J3.l_2.O(J3.l_2.N(deletedCopy.entrySet(), new EntryComparator(1)), 200);
                            // Both keys are written through one editor and applied together, so
                            // the list and the deletion marks change in one commit.
                            SharedPreferences.Editor editor = activity.getSharedPreferences("vod_play_history", 0).edit();
                            ArrayList remaining = new ArrayList<>();
                            // Every entry with this id is dropped, including duplicates.
                            for (Object entry : history) {
                                if (((PlayHistoryItem) entry).id == id) {
                                    continue;
                                }
                                remaining.add(entry);
                            }
                            SharedPreferences.Editor editor1 = editor.putString("items", AppHelpers.encodeHistory(remaining));
                            int capacity = J3.y_2.c0(J3.o_2.n(recentDeleted));
                            // The copy starts with a capacity of at least 16, even for few
                            // entries.
                            int initialCapacity = capacity < 16 ? 16 : capacity;
                            LinkedHashMap trimmed = new LinkedHashMap<>(initialCapacity);
                            for (Map.Entry entry : (Iterable<Map.Entry>) recentDeleted) {
                                trimmed.put(entry.getKey(), entry.getValue());
                            }
                            JSONObject object = new JSONObject();
                            for (Map.Entry entry : (Set<Map.Entry>) trimmed.entrySet()) {
                                long key = ((Number) entry.getKey()).longValue();
                                long value = ((Number) entry.getValue()).longValue();
                                // JSON keys are the ids as decimal strings; values are the stored
                                // longs.
                                object.put(String.valueOf(key), value);
                            }
                            String s = object.toString();
                            editor1.putString("deleted", s).apply();
                        }
                        activity.afterItemDeleted(id);
                        return I3.l_2.a;
                    }
                default:
                    {
                        PlayerActivity activity = (PlayerActivity) this.activity;
                        // The pending flag is cleared even when the channel no longer matches.
                        activity.remoteTimeshiftBeginPending = false;
                        if (activity.liveChannelId == this.id) {
                            PlaybackTarget target = activity.target;
                            // The preview is finished only for a live target whose drag began and
                            // while the left key is not held.
                            if (target instanceof LiveTarget && activity.beginRemoteTimeshiftDragFromLive(true)
                                    && !activity.remoteTimeshiftLeftHeld) {
                                activity.finishRemoteTimeshiftTimelinePreview();
                            }
                        }
                        return I3.l_2.a;
                    }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Passes checked exceptions (e.g. from JSONObject.put) through d() unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
