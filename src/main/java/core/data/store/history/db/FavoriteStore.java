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
 * The VOD play history and the collected (favourite / followed) movies of the Java generation.
 * Both lists live in the private preferences file "vod_favorite_store" as JSON, newest first:
 * a history entry is keyed by its movie name (one resume point per movie), a favourite by the
 * movie's name. The detail screens ask it whether a movie is collected and toggle it; the players
 * save the resume point and look it up again by name; the history screens list and delete.
 * Several packages of the first commit name this store; they all point here.
 */
public class FavoriteStore {

    private static final String PREFS = "vod_favorite_store";
    private static final String KEY_HISTORIES = "histories";
    private static final String KEY_FAVORITES = "favorites";

    private static final Type HISTORY_LIST = new TypeToken<ArrayList<History>>() {}.getType();
    private static final Type MOVIE_LIST = new TypeToken<ArrayList<Movie>>() {}.getType();

    private static FavoriteStore instance;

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

    private FavoriteStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized FavoriteStore getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteStore(context);
        }
        return instance;
    }

    // ---------------------------------------------------------------- history

    /** Saves (or replaces) the resume point of the history's movie and moves it to the front. */
    public synchronized void save(History history) {
        List<History> histories = getHistories();
        removeByName(histories, history.getMovieName());
        histories.add(0, history);
        writeHistories(histories);
    }

    public void saveHistory(History history) {
        save(history);
    }

    /** The saved history of the movie with this name, or null. */
    public synchronized History findHistory(String movieName) {
        for (History history : getHistories()) {
            if (sameName(history.getMovieName(), movieName)) {
                return history;
            }
        }
        return null;
    }

    public History find(String movieName) {
        return findHistory(movieName);
    }

    public History findByName(String movieName) {
        return findHistory(movieName);
    }

    /** All saved histories, newest first; never null. */
    public synchronized List<History> getHistories() {
        String json = prefs.getString(KEY_HISTORIES, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<History> list = gson.fromJson(json, HISTORY_LIST);
        return list != null ? list : new ArrayList<History>();
    }

    public synchronized void removeHistory(History history) {
        List<History> histories = getHistories();
        if (removeByName(histories, history.getMovieName())) {
            writeHistories(histories);
        }
    }

    public void deleteHistory(History history) {
        removeHistory(history);
    }

    public synchronized void clearHistory() {
        prefs.edit().remove(KEY_HISTORIES).apply();
    }

    public void clearHistories() {
        clearHistory();
    }

    // ---------------------------------------------------------------- favourites

    /** Whether a movie with this movie's name is collected. */
    public synchronized boolean isFavorite(Movie movie) {
        return indexOfFavorite(getFavorites(), movie.getName()) >= 0;
    }

    public boolean isCollected(Movie movie) {
        return isFavorite(movie);
    }

    /**
     * Collects the movie, or removes it when it is already collected. Returns true when it was
     * removed (the button then offers "collect" again), false when it was added.
     */
    public synchronized boolean toggleFavorite(Movie movie) {
        List<Movie> favorites = getFavorites();
        int index = indexOfFavorite(favorites, movie.getName());
        if (index >= 0) {
            favorites.remove(index);
            writeFavorites(favorites);
            return true;
        }
        favorites.add(0, movie);
        writeFavorites(favorites);
        return false;
    }

    public boolean toggleCollect(Movie movie) {
        return toggleFavorite(movie);
    }

    /** All collected movies, newest first; never null. */
    public synchronized List<Movie> getFavorites() {
        String json = prefs.getString(KEY_FAVORITES, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<Movie> list = gson.fromJson(json, MOVIE_LIST);
        return list != null ? list : new ArrayList<Movie>();
    }

    public List<Movie> getCollectedMovies() {
        return getFavorites();
    }

    public synchronized void removeFavorite(Movie movie) {
        List<Movie> favorites = getFavorites();
        int index = indexOfFavorite(favorites, movie.getName());
        if (index >= 0) {
            favorites.remove(index);
            writeFavorites(favorites);
        }
    }

    public void deleteMovie(Movie movie) {
        removeFavorite(movie);
    }

    public synchronized void clearMovies() {
        prefs.edit().remove(KEY_FAVORITES).apply();
    }

    // ---------------------------------------------------------------- helpers

    private void writeHistories(List<History> histories) {
        prefs.edit().putString(KEY_HISTORIES, gson.toJson(histories, HISTORY_LIST)).apply();
    }

    private void writeFavorites(List<Movie> favorites) {
        prefs.edit().putString(KEY_FAVORITES, gson.toJson(favorites, MOVIE_LIST)).apply();
    }

    private static boolean removeByName(List<History> histories, String movieName) {
        for (int i = 0; i < histories.size(); i++) {
            if (sameName(histories.get(i).getMovieName(), movieName)) {
                histories.remove(i);
                return true;
            }
        }
        return false;
    }

    private static int indexOfFavorite(List<Movie> favorites, String name) {
        for (int i = 0; i < favorites.size(); i++) {
            if (sameName(favorites.get(i).getName(), name)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean sameName(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
