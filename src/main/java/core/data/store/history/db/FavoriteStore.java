package core.data.store.history.db;

import android.content.Context;

import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;

import java.util.List;

/**
 * The VOD play history and the collected (favourite / followed) movies of the Java generation.
 * Both lists live in the private preferences file "vod_favorite_store" as JSON, newest first:
 * a history entry is keyed by its movie name (one resume point per movie), a favourite by the
 * movie's name. The detail screens ask it whether a movie is collected and toggle it; the players
 * save the resume point and look it up again by name; the history screens list and delete.
 */
public class FavoriteStore extends MovieListStore {

    private static final String KEY_HISTORIES = "histories";
    private static final String KEY_FAVORITES = "favorites";
    private static final Key<History> HISTORY_NAME = History::getMovieName;
    private static final Key<Movie> MOVIE_NAME = Movie::getName;

    private static FavoriteStore instance;

    private FavoriteStore(Context context) {
        super(context, "vod_favorite_store");
    }

    public static synchronized FavoriteStore getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteStore(context);
        }
        return instance;
    }

    // ---------------------------------------------------------------- history

    /** Saves (or replaces) the resume point of the history's movie and moves it to the front. */
    public void save(History history) {
        putFirst(KEY_HISTORIES, HISTORY_LIST, HISTORY_NAME, history);
    }

    public void saveHistory(History history) {
        save(history);
    }

    /** The saved history of the movie with this name, or null. */
    public History findHistory(String movieName) {
        return find(KEY_HISTORIES, HISTORY_LIST, HISTORY_NAME, movieName);
    }

    public History find(String movieName) {
        return findHistory(movieName);
    }

    public History findByName(String movieName) {
        return findHistory(movieName);
    }

    /** All saved histories, newest first; never null. */
    public List<History> getHistories() {
        return read(KEY_HISTORIES, HISTORY_LIST);
    }

    public void removeHistory(History history) {
        remove(KEY_HISTORIES, HISTORY_LIST, HISTORY_NAME, history.getMovieName());
    }

    public void deleteHistory(History history) {
        removeHistory(history);
    }

    public void clearHistory() {
        clear(KEY_HISTORIES);
    }

    public void clearHistories() {
        clearHistory();
    }

    // ---------------------------------------------------------------- favourites

    /** Whether a movie with this movie's name is collected. */
    public boolean isFavorite(Movie movie) {
        return find(KEY_FAVORITES, MOVIE_LIST, MOVIE_NAME, movie.getName()) != null;
    }

    public boolean isCollected(Movie movie) {
        return isFavorite(movie);
    }

    /**
     * Collects the movie, or removes it when it is already collected. Returns true when it was
     * removed (the button then offers "collect" again), false when it was added.
     */
    public synchronized boolean toggleFavorite(Movie movie) {
        if (remove(KEY_FAVORITES, MOVIE_LIST, MOVIE_NAME, movie.getName())) {
            return true;
        }
        putFirst(KEY_FAVORITES, MOVIE_LIST, MOVIE_NAME, movie);
        return false;
    }

    public boolean toggleCollect(Movie movie) {
        return toggleFavorite(movie);
    }

    /** All collected movies, newest first; never null. */
    public List<Movie> getFavorites() {
        return read(KEY_FAVORITES, MOVIE_LIST);
    }

    public List<Movie> getCollectedMovies() {
        return getFavorites();
    }

    public void removeFavorite(Movie movie) {
        remove(KEY_FAVORITES, MOVIE_LIST, MOVIE_NAME, movie.getName());
    }

    public void deleteMovie(Movie movie) {
        removeFavorite(movie);
    }

    public void clearMovies() {
        clear(KEY_FAVORITES);
    }
}
