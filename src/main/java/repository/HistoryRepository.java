package repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Play history and favourites of the API-driven VOD screens (MovieContentActivityHs,
 * HistoryActivityHs, the home fragment and the exo player). A history entry is keyed by the
 * movie's eId, a favourite by the movie's eId too; both lists are kept newest first as JSON in
 * the private preferences file "vod_history_repository", together with the episode-order flag of
 * the detail screen. Lookups the screens subscribe to run on an io thread and deliver on the main
 * thread; a lookup that finds nothing delivers an empty History (no movie name, duration 0).
 */
public class HistoryRepository {

    private static final String PREFS = "vod_history_repository";
    private static final String KEY_HISTORIES = "histories";
    private static final String KEY_COLLECTS = "collects";
    private static final String KEY_REVERSE_ORDER = "reverse_order";

    private static final Type HISTORY_LIST = new TypeToken<ArrayList<History>>() {}.getType();
    private static final Type MOVIE_LIST = new TypeToken<ArrayList<Movie>>() {}.getType();

    private static HistoryRepository instance;

    private final SharedPreferences prefs;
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

    private HistoryRepository(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized HistoryRepository getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryRepository(context);
        }
        return instance;
    }

    // ---------------------------------------------------------------- episode order

    /** Whether the detail screen shows its episode pages in reverse order. */
    public boolean isReverseOrder() {
        return prefs.getBoolean(KEY_REVERSE_ORDER, false);
    }

    public void setReverseOrder(boolean reverse) {
        prefs.edit().putBoolean(KEY_REVERSE_ORDER, reverse).apply();
    }

    // ---------------------------------------------------------------- history

    /** Saves (or replaces) the history of its eId and moves it to the front. */
    public synchronized void save(History history) {
        List<History> histories = readHistories();
        removeHistoryByEId(histories, history.getEId());
        histories.add(0, history);
        prefs.edit().putString(KEY_HISTORIES, gson.toJson(histories, HISTORY_LIST)).apply();
    }

    /** The history of this eId, or an empty History when there is none. */
    public Observable<History> findByEId(final String eId) {
        return Observable.fromCallable(() -> {
            History found = findHistory(eId);
            return found != null ? found : new History();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<History> getHistory(String eId) {
        return findByEId(eId);
    }

    /** All histories, newest first. */
    public Observable<List<History>> queryHistories() {
        return Observable.fromCallable(this::readHistories)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<History>> getHistories() {
        return queryHistories();
    }

    public synchronized void deleteHistory(History history) {
        List<History> histories = readHistories();
        if (removeHistoryByEId(histories, history.getEId())) {
            prefs.edit().putString(KEY_HISTORIES, gson.toJson(histories, HISTORY_LIST)).apply();
        }
    }

    public synchronized void deleteAllHistories() {
        prefs.edit().remove(KEY_HISTORIES).apply();
    }

    // ---------------------------------------------------------------- favourites

    public synchronized boolean isFavorite(Movie movie) {
        return indexOfCollect(queryCollects(), movie.getEId()) >= 0;
    }

    public synchronized void addFavorite(Movie movie) {
        List<Movie> collects = queryCollects();
        int index = indexOfCollect(collects, movie.getEId());
        if (index >= 0) {
            collects.remove(index);
        }
        collects.add(0, movie);
        prefs.edit().putString(KEY_COLLECTS, gson.toJson(collects, MOVIE_LIST)).apply();
    }

    public synchronized void removeFavorite(Movie movie) {
        List<Movie> collects = queryCollects();
        int index = indexOfCollect(collects, movie.getEId());
        if (index >= 0) {
            collects.remove(index);
            prefs.edit().putString(KEY_COLLECTS, gson.toJson(collects, MOVIE_LIST)).apply();
        }
    }

    public void deleteCollect(Movie movie) {
        removeFavorite(movie);
    }

    /** All favourites, newest first; never null. */
    public synchronized List<Movie> queryCollects() {
        String json = prefs.getString(KEY_COLLECTS, null);
        List<Movie> list = json == null ? null : gson.<List<Movie>>fromJson(json, MOVIE_LIST);
        return list != null ? list : new ArrayList<Movie>();
    }

    public synchronized void deleteAllCollects() {
        prefs.edit().remove(KEY_COLLECTS).apply();
    }

    // ---------------------------------------------------------------- helpers

    private synchronized List<History> readHistories() {
        String json = prefs.getString(KEY_HISTORIES, null);
        List<History> list = json == null ? null : gson.<List<History>>fromJson(json, HISTORY_LIST);
        return list != null ? list : new ArrayList<History>();
    }

    private synchronized History findHistory(String eId) {
        for (History history : readHistories()) {
            if (same(history.getEId(), eId)) {
                return history;
            }
        }
        return null;
    }

    private static boolean removeHistoryByEId(List<History> histories, String eId) {
        for (int i = 0; i < histories.size(); i++) {
            if (same(histories.get(i).getEId(), eId)) {
                histories.remove(i);
                return true;
            }
        }
        return false;
    }

    private static int indexOfCollect(List<Movie> collects, String eId) {
        for (int i = 0; i < collects.size(); i++) {
            if (same(collects.get(i).getEId(), eId)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
