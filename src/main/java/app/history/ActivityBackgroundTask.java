/*
 * Runs one of three deferred actions against the activity and id captured at construction, and
 * returns Unit so it can serve as a no-argument callback. The kind picks the action. Kind 0 starts
 * an item removal coroutine. Kind 1 deletes a play-history entry synchronously: it removes the
 * entry's files, rewrites the stored list, records a deletion mark and then notifies the screen.
 * Any other kind handles a pending remote timeshift start on the player screen. Each branch casts
 * the activity, so it must be the subclass that its kind expects.
 */
package app.history;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwnerKt;

import app.data.PlaybackTarget;

import app.helpers.AppHelpers;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.live.PlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import org.json.JSONObject;
import target.LiveTarget;

public final class ActivityBackgroundTask extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function0<Object> {
    /**
     * 0 launches the removal coroutine, 1 runs the synchronous history delete, and any other value
     * runs the player timeshift branch.
     */
    public final int kind;
    public final BaseActivity activity;
    /**
     * For kinds 0 and 1 this is the history item id; for any other kind it is compared with the
     * player's live channel id.
     */
    public final long id;

    public ActivityBackgroundTask(BaseActivity baseActivity, long j, int kind) {
        super(0);
        this.kind = kind;
        this.activity = baseActivity;
        this.id = j;
    }

    @Override
    public final Object invoke() {
        // Any throwable, checked or not, leaves invoke() as is, without wrapping.
        try {
            switch (this.kind) {
                case 0:
                    {
                        HistoryFavoriteActivity activity = (HistoryFavoriteActivity) this.activity;
                        // Only launches the removal on the lifecycle scope; invoke() returns before it
                        // finishes.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RemoveItemCoroutine(activity, this.id, null));
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        HistoryFavoriteActivity activity = (HistoryFavoriteActivity) this.activity;
                        long id = this.id;
                        // An id of zero or below skips all storage work, but afterItemDeleted
                        // below still runs with that id.
                        if (id > 0L) {
                            // The history is read once and reused both to find the files to delete
                            // and to build the remaining list, so both passes see the same
                            // snapshot.
                            Iterable history = AppHelpers.readPlayHistory(activity);
                            ArrayList matching = new ArrayList<>();
                            for (Object entry : history) {
                                if (((PlayHistoryItem) entry).id == id) {
                                    matching.add(entry);
                                }
                            }
                            // Every entry with this id has its file deleted, so duplicate entries
                            // each lose their file.
                            for (PlayHistoryItem item : (ArrayList<PlayHistoryItem>) matching) {
                                String fileName = item.fileName;
                                File filesDir = activity.getFilesDir();
                                AppHelpers.deleteItemFile(filesDir, fileName);
                            }
                            Map deleted = AppHelpers.readDeletedIds(activity);
                            // Works on a copy of the map that readDeletedIds returned; put
                            // replaces any older mark for the same id with the current time.
                            LinkedHashMap deletedCopy = new LinkedHashMap<>(deleted);
                            deletedCopy.put(id, System.currentTimeMillis());
                            // Keep at most 200 deletion marks.
                            Iterable recentDeleted = CollectionsKt.take(CollectionsKt.sortedWith(deletedCopy.entrySet(), new EntryComparator(1)), 200);
                            // The list and the deletion marks go through one editor and one
                            // apply(), so they are stored together in the "vod_play_history"
                            // preferences, and apply() writes asynchronously.
                            SharedPreferences.Editor editor = activity.getSharedPreferences("vod_play_history", Context.MODE_PRIVATE).edit();
                            // Keeps every entry whose id differs from the deleted one, in the
                            // original order.
                            ArrayList remaining = new ArrayList<>();
                            for (Object entry : history) {
                                if (((PlayHistoryItem) entry).id == id) {
                                    continue;
                                }
                                remaining.add(entry);
                            }
                            SharedPreferences.Editor editor1 = editor.putString("items", AppHelpers.encodeHistory(remaining));
                            // The capacity only presizes the map and is never below 16; it does
                            // not cap how many entries the map can hold.
                            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(recentDeleted, 10));
                            int initialCapacity = capacity < 16 ? 16 : capacity;
                            // LinkedHashMap keeps insertion order, so the trimmed marks stay in
                            // the order the comparator gave them.
                            LinkedHashMap trimmed = new LinkedHashMap<>(initialCapacity);
                            for (Map.Entry entry : (Iterable<Map.Entry>) recentDeleted) {
                                trimmed.put(entry.getKey(), entry.getValue());
                            }
                            // Each key becomes its decimal string and each value stays a number,
                            // so id 42 marked at time t is stored as "42": t.
                            JSONObject object = new JSONObject();
                            for (Map.Entry entry : (Set<Map.Entry>) trimmed.entrySet()) {
                                long key = ((Number) entry.getKey()).longValue();
                                long value = ((Number) entry.getValue()).longValue();
                                object.put(String.valueOf(key), value);
                            }
                            String s = object.toString();
                            editor1.putString("deleted", s).apply();
                        }
                        // Runs whether or not the storage work above happened.
                        activity.afterItemDeleted(id);
                        return Unit.INSTANCE;
                    }
                default:
                    {
                        PlayerActivity activity = (PlayerActivity) this.activity;
                        // The pending flag is cleared first, on every path, even when the channel
                        // has changed since the task was created.
                        activity.setRemoteTimeshiftBeginPending(false);
                        // Acts only if the player is still on the channel this task was created
                        // for; otherwise the request is dropped.
                        if (activity.getLiveChannelId() == this.id) {
                            PlaybackTarget target = activity.target;
                            // Because && short-circuits, beginRemoteTimeshiftDragFromLive is
                            // called only for a live target, and the preview finishes only if that
                            // call succeeds and the left key is not held.
                            if (target instanceof LiveTarget && activity.beginRemoteTimeshiftDragFromLive(true)
                                    && !activity.getRemoteTimeshiftLeftHeld()) {
                                activity.finishRemoteTimeshiftTimelinePreview();
                            }
                        }
                        return Unit.INSTANCE;
                    }
            }
        } catch (Throwable thrown) {
            // The throw keyword only satisfies the compiler; sneakyThrow throws itself and never
            // returns.
            throw sneakyThrow(thrown);
        }
    }

    // Passes checked exceptions (e.g. from JSONObject.put) through invoke() unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
