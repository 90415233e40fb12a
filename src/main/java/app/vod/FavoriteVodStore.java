/*
 * Persists the user's favorite VOD items in the private shared preferences file "vod_favorites"
 * under two keys: a string set of ids ("favorite_vod_ids") and a JSON array of item objects
 * ("favorite_vod_items"). There is no cache, so every read parses those keys again. Writes go
 * through saveFavoriteItems or removeFavorite, which rewrite the whole JSON array and, in most
 * paths, the id set in the same editor apply. Items with an id of zero or less are dropped
 * whenever the JSON is written or parsed. updateFavoriteMeta is a read-modify-write built on
 * loadFavoriteItems and saveFavoriteItems.
 */
package app.vod;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FavoriteVodStore {

    public static final FavoriteVodStore INSTANCE = new FavoriteVodStore();

    /**
     * Serializes items into the string stored under "favorite_vod_items". Each element of the raw
     * list is cast to FavoriteVodItem, so any other element type fails with ClassCastException.
     */
    public static String toJson(ArrayList items) {
        try {
            JSONArray array = new JSONArray();
            for (FavoriteVodItem favoriteVodItem : (ArrayList<FavoriteVodItem>) items) {
                // Ids of zero or less are left out, matching the check in parseFavoriteItems.
                if (favoriteVodItem.id > 0) {
                    JSONObject json = new JSONObject();
                    json.put("id", favoriteVodItem.id);
                    json.put("title", favoriteVodItem.title);
                    json.put("posterUrl", favoriteVodItem.posterUrl);
                    String meta = favoriteVodItem.meta;
                    // Meta is written only when present, and parseFavoriteItems turns a missing or
                    // blank meta back into null.
                    if (meta != null) {
                        json.put("meta", meta);
                    }
                    array.put(json);
                }
            }
            return array.toString();
        } catch (Throwable th) {
            // JSONException is a checked exception, so it is rethrown through sneakyThrow to keep
            // toJson free of a throws clause. Callers receive the original exception, not a
            // wrapper.
            throw sneakyThrow(th);
        }
    }

    public static Set<Long> loadFavoriteIds(Context context) {
        // A missing key and a stored null set fall back to the same default.
        Set<String> idSet = context.getSharedPreferences("vod_favorites", Context.MODE_PRIVATE).getStringSet("favorite_vod_ids", java.util.Collections.<String>emptySet());
        if (idSet == null) {
            idSet = java.util.Collections.<String>emptySet();
        }
        ArrayList ids = new ArrayList();
        Iterator<String> it = idSet.iterator();
        while (it.hasNext()) {
            // Entries that are not valid numbers are skipped.
            Long longOrNull = kotlin.text.StringsKt.toLongOrNull(it.next());
            if (longOrNull != null) {
                ids.add(longOrNull);
            }
        }
        return kotlin.collections.CollectionsKt.toSet(ids);
    }

    public static List<FavoriteVodItem> loadFavoriteItems(Context context) {
        // A missing key and a blank string both give an empty list without reaching the JSON
        // parser.
        String json = context.getSharedPreferences("vod_favorites", Context.MODE_PRIVATE).getString("favorite_vod_items", null);
        if (json == null) {
            json = "";
        }
        return kotlin.text.StringsKt.isBlank(json) ? kotlin.collections.CollectionsKt.emptyList() : parseFavoriteItems(json);
    }

    public static void removeFavorite(Context context, long id) {
        // This class never writes a non-positive id, so such a call returns without writing.
        if (id <= 0) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("vod_favorites", Context.MODE_PRIVATE);
        Set ids = kotlin.collections.CollectionsKt.toMutableSet(loadFavoriteIds(context));
        boolean wasInIdSet = ids.remove(Long.valueOf(id));
        Iterable favoriteItems = loadFavoriteItems(context);
        // Every item with this id is dropped, including duplicates.
        ArrayList kept = new ArrayList();
        for (Object obj : favoriteItems) {
            if (((FavoriteVodItem) obj).id != id) {
                kept.add(obj);
            }
        }
        // If the id was not in the id set, only the JSON list is rewritten and the stored id set
        // is left unchanged.
        if (!wasInIdSet) {
            sharedPreferences.edit().putString("favorite_vod_items", toJson(kept)).apply();
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // SharedPreferences holds sets of strings, not longs, so the remaining ids are stored as
        // decimal strings. Both keys go in one apply.
        ArrayList idStrings = new ArrayList(ids.size());
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            idStrings.add(String.valueOf(((Number) it.next()).longValue()));
        }
        editor.putStringSet("favorite_vod_ids", kotlin.collections.CollectionsKt.toSet(idStrings)).putString("favorite_vod_items", toJson(kept)).apply();
    }

    /**
     * Replaces the whole stored list. Items with an id of zero or less are dropped, and the id set
     * is rebuilt from the remaining items, so after this call it matches the list's ids. Duplicate
     * ids collapse to one entry in the set but stay as separate entries in the JSON list.
     */
    public static void saveFavoriteItems(Context context, List<FavoriteVodItem> items) {
        ArrayList valid = new ArrayList();
        for (Object obj : items) {
            if (((FavoriteVodItem) obj).id > 0) {
                valid.add(obj);
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("vod_favorites", Context.MODE_PRIVATE).edit();
        ArrayList idStrings = new ArrayList(valid.size());
        Iterator it = valid.iterator();
        while (it.hasNext()) {
            idStrings.add(String.valueOf(((FavoriteVodItem) it.next()).id));
        }
        editor.putStringSet("favorite_vod_ids", kotlin.collections.CollectionsKt.toSet(idStrings)).putString("favorite_vod_items", toJson(valid)).apply();
    }

    /**
     * Returns false and writes nothing when the trimmed meta is blank, no item has the id, or the
     * stored meta already equals it. Otherwise it rewrites the list and returns true.
     */
    public static boolean updateFavoriteMeta(Context context, long id, String meta) {
        String trimmed = kotlin.text.StringsKt.trim((CharSequence) meta).toString();
        if (trimmed == null || kotlin.text.StringsKt.isBlank(trimmed)) {
            return false;
        }
        Iterable favoriteItems = loadFavoriteItems(context);
        Iterator it = favoriteItems.iterator();
        Object found;
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            if (((FavoriteVodItem) found).id == id) {
                break;
            }
        }
        FavoriteVodItem favoriteVodItem = (FavoriteVodItem) found;
        if (favoriteVodItem == null) {
            return false;
        }
        // The comparison uses the trimmed text, so "  HD " against a stored "HD" counts as
        // unchanged.
        if (Intrinsics.areEqual(favoriteVodItem.meta, trimmed)) {
            return false;
        }
        ArrayList updated = new ArrayList(((java.util.Collection) favoriteItems).size());
        Iterator it2 = favoriteItems.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            FavoriteVodItem favorite = (FavoriteVodItem) next;
            // Every item with the id gets the new meta, not only the first one found above.
            if (favorite.id == id) {
                // Mask 7 has bit 4 set and bit 8 clear. 7 & 4 = 4 keeps the stored poster URL, and
                // 7 & 8 = 0 takes the trimmed meta.
                next = FavoriteVodItem.copy(favorite, null, trimmed, 7);
            }
            updated.add(next);
        }
        // Saving through saveFavoriteItems also rebuilds the id set from the updated list.
        saveFavoriteItems(context, updated);
        return true;
    }

    /**
     * Entries that are not objects or lack a positive id are skipped. Any exception discards the
     * items gathered so far and yields an empty list, not a partial one.
     */
    private static List<FavoriteVodItem> parseFavoriteItems(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList favorites = new ArrayList();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject entry = array.optJSONObject(i);
                if (entry != null) {
                    // A missing id reads as -1 and so fails the positive check.
                    long id = entry.optLong("id", -1L);
                    if (id > 0) {
                        String title = entry.optString("title");
                        if (title == null) {
                            title = "";
                        }
                        String rawPosterUrl = entry.optString("posterUrl");
                        String posterUrl = rawPosterUrl != null ? rawPosterUrl : "";
                        // optString returns an empty string for a missing key. A blank poster URL
                        // or meta becomes null, so the item matches one that was saved with no
                        // value.
                        if (kotlin.text.StringsKt.isBlank(posterUrl)) {
                            posterUrl = null;
                        }
                        String rawMeta = entry.optString("meta");
                        String meta = rawMeta != null ? rawMeta : "";
                        if (kotlin.text.StringsKt.isBlank(meta)) {
                            meta = null;
                        }
                        favorites.add(new FavoriteVodItem(id, title, posterUrl, meta));
                    }
                }
            }
            return favorites;
        } catch (Throwable unused) {
            return kotlin.collections.CollectionsKt.emptyList();
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
