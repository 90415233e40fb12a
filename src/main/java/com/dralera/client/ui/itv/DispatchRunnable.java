/*
 * Bundles many small deferred actions into one Runnable: the selector picks the action, and target
 * and argument are cast to the types that action needs. Most cases forward to a static handler on
 * an activity, fragment or adapter. Case 2 merges session history records into the cache, and case
 * 12 resets a counter and re-enables buttons. A selector paired with objects of the wrong types
 * fails with ClassCastException when run.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.CatalogItem;
import app.data.HistoryCache;
import app.data.SessionRecord;
import app.databinding.LiveFragmentBinding;
import app.history.PlayHistoryAdapter;
import app.history.FavoriteVodAdapter;
import app.history.PlayHistoryItem;
import app.live.ChannelItem;
import app.vod.FavoriteVodItem;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.live.LiveFragment;
import com.dralera.client.ui.live.PlayerActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.RandomAccess;

// Runnable that runs one of several deferred actions, picked by selector.
public final class DispatchRunnable implements Runnable {
    /**
     * Fixed at construction. Values with no case of their own, such as 3, 7, 10, 11, 13 or
     * anything above 22, fall to the default branch.
     */
    public final int selector;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, int selector, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                IfunstvHomeActivity.restoreMenuFocus((RecyclerView) target, (IfunstvHomeActivity) argument);
                return;
            case 1:
                ItvHomeActivity.handleSearchText((ItvHomeActivity) target, (String) argument);
                return;
            // Appends the new record after the cached ones and folds every record into a
            // LinkedHashMap keyed by clientSessionId.
            case 2: {
                HistoryCache cache = (HistoryCache) target;
                SessionRecord item = (SessionRecord) argument;
                Collection current = cache.getItems();
                LinkedHashMap map = new LinkedHashMap<>();
                ArrayList items = new ArrayList<>(current.size() + 1);
                items.addAll(current);
                items.add(item);
                // Merge records that share a client session id.
                for (SessionRecord record : (ArrayList<SessionRecord>) items) {
                    // The entry is removed rather than read, so re-inserting it moves the session
                    // to the end. Map order therefore follows each session's latest record.
                    SessionRecord existing = (SessionRecord) map.remove(record.clientSessionId);
                    // Durations add up across all records of a session. The bounds 0 and
                    // Integer.MAX_VALUE match the int range that the cast narrows to.
                    int mergedDuration = (int) RangesKt.coerceIn((existing != null ? existing.duration : 0L) + record.duration, 0L, Integer.MAX_VALUE);
                    // The newest non-null serverId wins. A session stays completed once any of its
                    // records was completed. The merged record takes the id of the latest record.
                    Integer serverId = record.serverId != null ? record.serverId : (existing != null ? existing.serverId : null);
                    boolean newCompleted = record.completed || (existing != null && existing.completed);
                    map.put(record.clientSessionId, new SessionRecord(record.id, record.clientSessionId, mergedDuration, serverId, newCompleted));
                }
                Collection values = map.values();
                List mutableList = CollectionsKt.toMutableList(values);

                // Keep only the last 100 entries.
                int size = mutableList.size();
                List destination;
                // Example: 130 merged sessions keep indices 30 to 129, the most recent 100 by map
                // order. Both copy branches give the same list.
                if (100 >= size) {
                    destination = CollectionsKt.toList(mutableList);
                } else {
                    ArrayList lastItems = new ArrayList<>(100);
                    if (mutableList instanceof RandomAccess) {
                        for (int j = size - 100; j < size; j++) {
                            lastItems.add(mutableList.get(j));
                        }
                    } else {
                        Iterator iterator = mutableList.listIterator(size - 100);
                        while (iterator.hasNext()) {
                            lastItems.add(iterator.next());
                        }
                    }
                    destination = lastItems;
                }
                cache.saveItems(destination);
            }
            return;
            case 4: {
                ArrayList dataset = (ArrayList) target;
                MainActivity activity = (MainActivity) argument;
                MainActivity.applyStreamList(dataset, activity);
            }
            return;
            case 5:
                MainActivity.scrollChipRow((ViewGroup) target, (MainActivity) argument);
                return;
            case 6:
                MainActivity.onOptionSelected((MainActivity) target, (Fragment) argument);
                return;
            case 8:
                BlockingActivity.animateTileFocus((Button) target, (BlockingActivity) argument);
                return;
            case 9:
                BlockingActivity.updateLabel((TextView) target, (View) argument);
                return;
            // Sets the counter back to zero and re-enables every tile in the list.
            case 12: {
                Ref.IntRef counter = (Ref.IntRef) target;
                ArrayList<Button> tiles = (ArrayList<Button>) argument;
                counter.element = 0;
                for (Button tile : tiles) {
                    tile.setEnabled(true);
                }
            }
            return;
            case 14:
                EpgActivity.loadSelectedDate((EpgActivity) target, (Ref.ObjectRef) argument);
                return;
            // Forwards only the favourite's id to the adapter's open callback.
            case 15: {
                FavoriteVodAdapter adapter = (FavoriteVodAdapter) target;
                FavoriteVodItem favoriteVodItem = (FavoriteVodItem) argument;
                adapter.onOpen.invoke(favoriteVodItem.id);
            }
            return;
            // Forwards only the history item's id to the adapter's listener.
            case 16: {
                PlayHistoryAdapter adapter = (PlayHistoryAdapter) target;
                PlayHistoryItem playHistoryItem = (PlayHistoryItem) argument;
                adapter.listener.invoke(playHistoryItem.id);
            }
            return;
            case 17:
                LiveFragment.playChannel((LiveFragment) target, (ChannelItem) argument);
                return;
            case 18:
                LiveFragment.refreshCatchup((LiveFragment) target, (LiveFragmentBinding) argument);
                return;
            case 19:
                LiveFragment.scrollChipsToFocus((LiveFragment) target, (FlexboxLayout) argument);
                return;
            case 20:
                PlayerActivity.runSearch((PlayerActivity) target, (EditText) argument);
                return;
            case 21:
                PlayerActivity.switchChannel((PlayerActivity) target, (Ref.IntRef) argument);
                return;
            case 22:
                PlayerActivity.highlightPreviewLabel((TextView) target, (PlayerActivity) argument);
                return;
            // Every selector without a case of its own lands here and casts target to
            // PlayerActivity.
            default:
                PlayerActivity.playCatalogItem((PlayerActivity) target, (CatalogItem) argument);
                return;
        }
    }
}
