package core.data.store.history.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the VOD history and favourite stores: lists kept as JSON in a private preferences
 * file, newest first, one entry per key (what {@link Key} reads off an entry).
 */
public abstract class MovieListStore {

    protected static final Type HISTORY_LIST = new TypeToken<ArrayList<History>>() {}.getType();
    protected static final Type MOVIE_LIST = new TypeToken<ArrayList<Movie>>() {}.getType();

    /** What identifies an entry of a list. */
    protected interface Key<T> {
        String of(T item);
    }

    protected final SharedPreferences prefs;
    /**
     * A movie's itemHistory (the history shown with it) is left out: a history holds its movie,
     * which may point back at that history, and the stored history is the one looked up anyway.
     */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getDeclaringClass() == Movie.class && "itemHistory".equals(field.getName());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    protected MovieListStore(Context context, String file) {
        prefs = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The list under this preference, newest first; never null. */
    protected synchronized <T> List<T> read(String name, Type type) {
        String json = prefs.getString(name, null);
        List<T> list = json == null ? null : gson.<List<T>>fromJson(json, type);
        return list != null ? list : new ArrayList<T>();
    }

    /** Puts the item at the front, in place of the entry with its key. */
    protected synchronized <T> void putFirst(String name, Type type, Key<T> key, T item) {
        List<T> list = read(name, type);
        int index = indexOf(list, key, key.of(item));
        if (index >= 0) {
            list.remove(index);
        }
        list.add(0, item);
        prefs.edit().putString(name, gson.toJson(list, type)).apply();
    }

    /** The entry with this key, or null. */
    protected synchronized <T> T find(String name, Type type, Key<T> key, String value) {
        List<T> list = read(name, type);
        int index = indexOf(list, key, value);
        return index >= 0 ? list.get(index) : null;
    }

    /** Removes the entry with this key; whether there was one. */
    protected synchronized <T> boolean remove(String name, Type type, Key<T> key, String value) {
        List<T> list = read(name, type);
        int index = indexOf(list, key, value);
        if (index >= 0) {
            list.remove(index);
            prefs.edit().putString(name, gson.toJson(list, type)).apply();
        }
        return index >= 0;
    }

    protected synchronized void clear(String name) {
        prefs.edit().remove(name).apply();
    }

    private static <T> int indexOf(List<T> list, Key<T> key, String value) {
        for (int i = 0; i < list.size(); i++) {
            String k = key.of(list.get(i));
            if (k == null ? value == null : k.equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
