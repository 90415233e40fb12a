package repository;

import android.content.Context;

import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import core.data.store.history.db.MovieListStore;

/**
 * Play history and favourites of the API-driven VOD screens (MovieContentActivityHs,
 * HistoryActivityHs, the home fragment and the exo player). A history entry is keyed by the
 * movie's eId, a favourite by the movie's eId too; both lists are kept newest first as JSON in
 * the private preferences file "vod_history_repository", together with the episode-order flag of
 * the detail screen. Lookups the screens subscribe to run on an io thread and deliver on the main
 * thread; a lookup that finds nothing delivers an empty History (no movie name, duration 0).
 */
public class HistoryRepository extends MovieListStore {

    private static final String KEY_HISTORIES = "histories";
    private static final String KEY_COLLECTS = "collects";
    private static final String KEY_REVERSE_ORDER = "reverse_order";
    private static final Key<History> HISTORY_ID = History::getEId;
    private static final Key<Movie> MOVIE_ID = Movie::getEId;

    private static HistoryRepository instance;

    private HistoryRepository(Context context) {
        super(context, "vod_history_repository");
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
    public void save(History history) {
        putFirst(KEY_HISTORIES, HISTORY_LIST, HISTORY_ID, history);
    }

    /** The history of this eId, or an empty History when there is none. */
    public Observable<History> findByEId(final String eId) {
        return Observable.fromCallable(() -> {
            History found = find(KEY_HISTORIES, HISTORY_LIST, HISTORY_ID, eId);
            return found != null ? found : new History();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<History> getHistory(String eId) {
        return findByEId(eId);
    }

    /** All histories, newest first. */
    public Observable<List<History>> queryHistories() {
        return Observable.fromCallable(() -> this.<History>read(KEY_HISTORIES, HISTORY_LIST))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<History>> getHistories() {
        return queryHistories();
    }

    public void deleteHistory(History history) {
        remove(KEY_HISTORIES, HISTORY_LIST, HISTORY_ID, history.getEId());
    }

    public void deleteAllHistories() {
        clear(KEY_HISTORIES);
    }

    // ---------------------------------------------------------------- favourites

    public boolean isFavorite(Movie movie) {
        return find(KEY_COLLECTS, MOVIE_LIST, MOVIE_ID, movie.getEId()) != null;
    }

    public void addFavorite(Movie movie) {
        putFirst(KEY_COLLECTS, MOVIE_LIST, MOVIE_ID, movie);
    }

    public void removeFavorite(Movie movie) {
        remove(KEY_COLLECTS, MOVIE_LIST, MOVIE_ID, movie.getEId());
    }

    public void deleteCollect(Movie movie) {
        removeFavorite(movie);
    }

    /** All favourites, newest first; never null. */
    public List<Movie> queryCollects() {
        return read(KEY_COLLECTS, MOVIE_LIST);
    }

    public void deleteAllCollects() {
        clear(KEY_COLLECTS);
    }
}
