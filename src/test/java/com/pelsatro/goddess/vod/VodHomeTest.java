package com.pelsatro.goddess.vod;

import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;
import android.view.KeyEvent;
import android.view.View;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.vod.activity.MainActivity;
import com.pelsatro.goddess.vod.activity.MovieRecyActivity;
import com.pelsatro.goddess.vod.activity.HistoryActivity;
import com.pelsatro.goddess.vod.activity.HistoryActivityHs;
import com.pelsatro.goddess.Mlvod.activity.MlVideoPlayerActivity;
import com.pelsatro.goddess.publics.TVApplication;
import com.forcetech.android.ForceTV;
import com.pelsatro.goddess.vod.activity.MovieContentActivity;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.activity.SearchActivity;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import common.app.base.ui.adapter.BaseRecyclerAdapter;
import core.data.store.history.db.FavoriteStore;
import repository.HistoryRepository;
import standin.StandInServer;
import start.StartApp;

/**
 * The scraped VOD home (vod/activity MainActivity, the "channel" app type's home) started as the
 * launcher starts it, reading the plain-text site the stand-in serves at AppConfig.baseUrl, and the
 * detail page a tile opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
@SuppressWarnings("unchecked")
public class VodHomeTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = standin.StandInPeek.startWhenFree();
        standin.StandInPeek.online();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An account holding a VOD package, as the launcher hands it to the homes. */
    static UserBean user() {
        return new Gson().fromJson("{\"userID\":\"u1\",\"userData\":[{\"comboId\":3,\"comboType\":1,"
                + "\"comboName\":\"VOD\",\"fips\":[],\"userDay\":30}],\"fips\":[]}", UserBean.class);
    }

    /** The extras the launcher starts a home with. */
    static Intent launcherExtras(Class<?> cls, String appType) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("userBean", user())
                .putExtra("aboutUs", new AboutUs()).putExtra("pushBean", new PushBean())
                .putExtra("installApp", (String) null).putExtra("appType", appType);
    }

    /** The detail page of the site's title at this address, opened as a tile opens it, once loaded. */
    static MovieContentActivity detail(String name, String url) throws InterruptedException {
        Movie film = new Movie();
        film.setName(name);
        film.setVideoUrl(url);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MovieContentActivity.class)
                .putExtra("movie", film).putExtra("appType", "channel");
        MovieContentActivity detail = Robolectric.buildActivity(MovieContentActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    private static View item(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void press(View v, int key) {
        v.requestFocus();
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    private static void choose(RecyclerView list, int position) {
        View v = item(list, position);
        v.requestFocus();
        v.performClick();
    }

    @Test
    public void aMenuEntryOpensItsCategoriesAndTheRemoteTurnsThePages() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcherExtras(MainActivity.class, "channel")).setup().get();
        RecyclerView menu = home.findViewById(R.id.rv_recycler_bottom);
        waitFor(() -> menu.getAdapter() != null);
        int movies = 0;
        while (!home.getString(R.string.vod_movie).equals(((BaseRecyclerAdapter<Home>) menu.getAdapter()).getItem(movies).getName())) {
            movies++;
        }
        item(menu, movies).performClick();
        MovieRecyActivity list = Robolectric.buildActivity(MovieRecyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView titles = list.findViewById(R.id.lv_right_title);
        RecyclerView grid = list.findViewById(R.id.grid_image);
        TextView page = list.findViewById(R.id.tv_page);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(6, titles.getAdapter().getItemCount()); // search, the whole type, its 4 areas
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals("第1页  共2页", page.getText().toString());

        // a category: the type's titles of one area (focus, then OK), then back to the whole type
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list has selected its first category
        press(item(grid, 0), KeyEvent.KEYCODE_DPAD_LEFT); // from the first poster back to the categories
        choose(titles, 2);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("第1页  共1页", page.getText().toString());
        assertEquals("Winter Harbour", ((BaseRecyclerAdapter<Movie>) grid.getAdapter()).getItem(1).getName());
        choose(titles, 1);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);

        // Down on the second row asks for the next page, which comes below the first
        press(item(grid, 5), KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> grid.getAdapter().getItemCount() > 10);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals("第2页  共2页", page.getText().toString());
    }

    @Test
    public void homeShowsTheSiteCategoriesAndTilesAndATileOpensItsDetail() throws Exception {
        assertEquals(server.baseUrl() + "/vod/", AppConfig.baseUrl);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcherExtras(MainActivity.class, "channel")).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rv_recycler_view);
        RecyclerView menu = home.findViewById(R.id.rv_recycler_bottom);
        waitFor(() -> menu.getAdapter() != null);

        assertTrue(server.requests().contains("GET /vod/"));
        @SuppressWarnings("unchecked")
        BaseRecyclerAdapter<Movie> movies = (BaseRecyclerAdapter<Movie>) tiles.getAdapter();
        assertEquals(18, movies.getItemCount());
        Movie first = movies.getItem(0);
        assertEquals("The Long Road", first.getName());
        assertEquals(server.baseUrl() + "/vod/uploads/poster/2001.jpg", first.getImageUrl());
        assertEquals("/?s=2001", first.getVideoUrl());
        @SuppressWarnings("unchecked")
        BaseRecyclerAdapter<Home> homes = (BaseRecyclerAdapter<Home>) menu.getAdapter();
        String movieLabel = home.getString(R.string.vod_movie);
        boolean hasMovies = false;
        for (int i = 0; i < homes.getItemCount(); i++) {
            hasMovies |= movieLabel.equals(homes.getItem(i).getName());
        }
        assertTrue(hasMovies);

        // the detail of a series: its episodes in the grid
        Movie series = movies.getItem(4);
        Intent open = new Intent(home, MovieContentActivity.class).putExtra("movie", series).putExtra("appType", "channel");
        MovieContentActivity detail = Robolectric.buildActivity(MovieContentActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(series.getName(), title.getText().toString());
        GridView episodes = detail.findViewById(R.id.grid_number);
        assertEquals(6, episodes.getAdapter().getCount());
    }

    @Test
    public void searchByTextFindsTitlesAndAnUnmatchedWordShowsNone() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("type", "type").putExtra("appType", "channel");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        for (int key : new int[]{R.id.btn_r, R.id.btn_o, R.id.btn_a, R.id.btn_d}) {
            search.findViewById(key).performClick();
        }
        GridView grid = search.findViewById(R.id.grid);
        TextView result = search.findViewById(R.id.tv_result);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("The Long Road", ((Movie) grid.getAdapter().getItem(0)).getName());
        assertEquals("共1部影片", result.getText().toString());
        assertTrue(server.requests().contains("GET /vod///"));

        EditText input = search.findViewById(R.id.et_content);
        input.setText("zzz");
        waitFor(() -> !"共1部影片".equals(result.getText().toString()));
        assertEquals("共0部影片", result.getText().toString());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void collectedAndPlayedTitlesShowInHistoryAndCanBeRemoved() throws Exception {
        MovieContentActivity detail = detail("Harbour Lights", "/?s=2002");
        detail.findViewById(R.id.btn_collect).performClick();
        // what the player stores when it is left after a minute of play
        FavoriteStore store = FavoriteStore.getInstance(RuntimeEnvironment.getApplication());
        History played = new History();
        played.setMovieName("Silent Peak");
        SingleSet episode = new SingleSet();
        episode.setChannelName("Full film");
        episode.setSocket("127.0.0.1:" + server.port());
        episode.setChannelUrl("v2003_1");
        episode.setFiguer(1);
        played.setSingleSet(episode);
        played.setSingleSets(java.util.Collections.singletonList(episode));
        played.setCurrentPosition(60000);
        played.setDuration(600000);
        store.saveHistory(played);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class).putExtra("appType", "channel")).setup().get();
        ListView titles = history.findViewById(R.id.lv_history_title);
        GridView grid = history.findViewById(R.id.gv_history_image);
        titles.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Silent Peak", ((History) grid.getAdapter().getItem(0)).getMovieName());
        titles.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Harbour Lights", ((Movie) grid.getAdapter().getItem(0)).getName());

        // long press, "delete this one"
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(store.getFavorites().isEmpty());
        assertEquals(1, store.getHistories().size());
    }

    /** The hs history screen: a row whose movie is gone is dropped alone when drawn, and a click still opens its title. */
    @Test
    public void aHistoryRowWithoutItsMovieIsDroppedAloneAndStillOpens() throws Exception {
        HistoryRepository store = HistoryRepository.getInstance(RuntimeEnvironment.getApplication());
        Movie movie = new Movie();
        movie.setEId("2002");
        History kept = new History();
        kept.setEId("2002");
        kept.setMovie(movie);
        History bare = new History();
        bare.setEId("2003");
        kept.setSingleSets(java.util.Collections.singletonList(new SingleSet()));
        bare.setSingleSets(kept.getSingleSets());
        store.save(kept);
        store.save(bare);
        HistoryActivityHs screen = Robolectric.buildActivity(HistoryActivityHs.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryActivityHs.class).putExtra("appType", "channel")).setup().get();
        GridView grid = screen.findViewById(R.id.history_grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(1, null, grid); // oldest first: the row without a movie
        AtomicReference<List<History>> left = new AtomicReference<>();
        store.queryHistories().subscribe(left::set);
        waitFor(() -> left.get() != null);
        assertEquals(1, left.get().size());
        assertEquals("2002", left.get().get(0).getEId());
        grid.performItemClick(null, 1, 1);
        assertEquals("2003", ((Movie) shadowOf(screen).getNextStartedActivity().getSerializableExtra("movie")).getEId());
    }

    @Test
    public void playOpensTheEpisodeStreamAndLeavingSavesThePosition() throws Exception {
        // the launcher has loaded an account holding a VOD package; the P2P engine runs on the box
        TVApplication.setUserBean(user());
        ForceTV.a();
        try {
            MovieContentActivity detail = detail("Silent Peak", "/?s=2003");
            detail.findViewById(R.id.btn_player).performClick();
            Intent play = shadowOf(detail).getNextStartedActivity();
            assertEquals(MlVideoPlayerActivity.class.getName(), play.getComponent().getClassName());

            MlVideoPlayerActivity player = Robolectric.buildActivity(MlVideoPlayerActivity.class, play).setup().get();
            VideoView video = player.findViewById(R.id.ivideovview);
            waitFor(() -> shadowOf(video).getVideoPath() != null);
            assertEquals("http://127.0.0.1:9906/v2003_1.ts", shadowOf(video).getVideoPath());

            // a minute in, Back leaves the player and keeps the point
            video.seekTo(60000);
            // (the second Back saves, then releases the surface, which Robolectric's SurfaceHolder lacks)
            try {
                for (int i = 0; i < 3; i++) {
                    player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } catch (NullPointerException noSurface) {
                assertTrue(noSurface.getMessage().contains("Surface"));
            }
            History saved = FavoriteStore.getInstance(RuntimeEnvironment.getApplication()).findHistory("Silent Peak");
            assertEquals(60000, saved.getCurrentPosition());

            // Play again: the player is handed the saved point
            detail.findViewById(R.id.btn_player).performClick();
            History resumed = (History) shadowOf(detail).getNextStartedActivity().getSerializableExtra("history");
            assertEquals(60000, resumed.getCurrentPosition());
        } finally {
            ForceTV.stop();
        }
    }
}
