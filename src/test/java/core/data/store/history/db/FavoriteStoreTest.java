package core.data.store.history.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The VOD history and favourites: a resume point is saved per movie name and found again, newest
 * first; toggling a favourite adds it (false) and removes it again (true); a movie whose history
 * points back at it is stored without looping.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteStoreTest {

    private static Movie movie(String name) {
        Movie movie = new Movie();
        movie.setName(name);
        return movie;
    }

    private static History history(String name, long position) {
        History history = new History();
        history.setMovieName(name);
        history.setCurrentPosition(position);
        return history;
    }

    @Test
    public void historiesAreKeptPerMovieNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        FavoriteStore store = FavoriteStore.getInstance(context);
        store.clearHistory();

        store.save(history("A", 10));
        store.saveHistory(history("B", 20));
        store.save(history("A", 30));

        assertEquals(2, store.getHistories().size());
        assertEquals("A", store.getHistories().get(0).getMovieName());
        assertEquals(30, store.findHistory("A").getCurrentPosition());
        assertEquals(20, store.find("B").getCurrentPosition());
        assertNull(store.findByName("C"));

        store.removeHistory(history("A", 0));
        assertNull(store.findHistory("A"));
        store.clearHistories();
        assertTrue(store.getHistories().isEmpty());
    }

    @Test
    public void toggleAddsThenRemoves() {
        FavoriteStore store = FavoriteStore.getInstance(RuntimeEnvironment.getApplication());
        store.clearMovies();

        Movie movie = movie("M");
        History own = history("M", 5);
        own.setMovie(movie);
        movie.setItemHistory(own);

        assertFalse(store.isCollected(movie));
        assertFalse(store.toggleCollect(movie));
        assertTrue(store.isFavorite(movie));
        assertNotNull(store.getFavorites().get(0));
        assertTrue(store.toggleFavorite(movie));
        assertTrue(store.getCollectedMovies().isEmpty());
    }
}
