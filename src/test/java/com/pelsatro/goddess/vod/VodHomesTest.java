package com.pelsatro.goddess.vod;

import static com.pelsatro.goddess.vod.VodHomeTest.detail;
import static com.pelsatro.goddess.vod.VodHomeTest.launcherExtras;
import static com.pelsatro.goddess.vod.VodHomeTest.user;
import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.forcetech.android.ForceTV;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.Mlvod.activity.MlMainActivity;
import com.pelsatro.goddess.Mlvod.activity.MlMovieListActivity;
import com.pelsatro.goddess.Mlvod.activity.MlVideoPlayerActivity;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.box360.Box360Activity;
import com.pelsatro.goddess.box360.Box360HomeTest;
import com.pelsatro.goddess.vod.activity.BananaMainActivity;
import com.pelsatro.goddess.vod.activity.CNVodActivity;
import com.pelsatro.goddess.vod.activity.MovieListActivityHs;
import com.pelsatro.goddess.vod.model.VodGroup;
import com.pelsatro.goddess.vod.model.VodMovieGroup;
import com.pelsatro.goddess.vod.vodTask.VodCallback;
import com.pelsatro.goddess.vod.vodTask.VodLoader;
import app.fragment.MainMovieFragment;
import data.DataSourceFactory;
import standin.FragmentHost;
import com.pelsatro.goddess.vod.activity.BrBoxActivity;
import com.pelsatro.goddess.vod.activity.LoveMainActivity;
import com.pelsatro.goddess.vod.activity.MainActivityPY;
import com.pelsatro.goddess.vod.activity.MagieMainActivity;
import com.pelsatro.goddess.vod.activity.MovieContentActivity;
import com.pelsatro.goddess.vod.activity.MovieRecyActivity;
import com.pelsatro.goddess.vod.activity.VnvipMainActivity;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import common.app.base.ui.adapter.BaseRecyclerAdapter;
import standin.StandInServer;
import start.StartApp;

/**
 * The other scraped VOD homes the launcher opens (by app type or package), each on its own site of
 * the stand-in's catalogue, one step into each; and the player's next episode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", application = StartApp.TvBox.class) // the TV's screen
@SuppressWarnings("unchecked")
public class VodHomesTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = standin.StandInPeek.startWhenFree();
        standin.StandInPeek.online();
        AppConfig.baseUrl = RuntimeEnvironment.getApplication().getString(R.string.vod_base_url); // as the process starts
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts a home as LoginActivity.launchActivity does, after its saveUser. */
    private static <T extends Activity> T launch(Class<T> cls, String appType) {
        User user = new User();
        user.setUserID("u1");
        UserManager.getInstance().saveUser(user);
        return Robolectric.buildActivity(cls, launcherExtras(cls, appType)).setup().get();
    }

    private static <T> BaseRecyclerAdapter<T> adapter(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return (BaseRecyclerAdapter<T>) list.getAdapter();
    }

    private static View item(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The category list a home opened: its first page of the type's titles. */
    private static Home openedList(Activity home, int titles) throws InterruptedException {
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieRecyActivity.class.getName(), open.getComponent().getClassName());
        MovieRecyActivity list = Robolectric.buildActivity(MovieRecyActivity.class, open).setup().get();
        RecyclerView grid = list.findViewById(R.id.grid_image);
        assertEquals(titles, adapter(grid).getItemCount());
        return (Home) open.getSerializableExtra("home");
    }

    @Test
    public void magieOpensTheCantoneseZoneACategoryThenMandarin() throws Exception {
        MagieMainActivity home = launch(MagieMainActivity.class, "vod");
        BaseRecyclerAdapter<Movie> tiles = adapter(home.findViewById(R.id.rv_recycler_view));
        assertTrue(server.requests().contains("GET /vod/yue/"));
        assertEquals(5, tiles.getItemCount()); // the zone's (HK) titles
        assertEquals("Silent Peak", tiles.getItem(0).getName());
        assertEquals(server.baseUrl() + "/vod/yue/uploads/poster/2003.jpg", tiles.getItem(0).getImageUrl());

        RecyclerView menu = home.findViewById(R.id.rv_recycler_bottom);
        adapter(menu);
        item(menu, 0).performClick();
        assertEquals("电影", openedList(home, 3).getType()); // the zone's (HK) movies

        home.findViewById(R.id.tv_mandarin).performClick();
        // the home refills the menu's list on its loading thread: let it finish before layout
        for (int i = 0; i < 100 && !server.requests().contains("GET /vod/"); i++) Thread.sleep(50);
        Thread.sleep(500);
        RecyclerView top = home.findViewById(R.id.rv_recycler_view);
        waitFor(() -> top.getAdapter().getItemCount() == 18);
        assertEquals(18, top.getAdapter().getItemCount());
    }

    @Test
    public void vnvipShowsItsSiteAndOpensACategory() throws Exception {
        // the cy.zzq.vnvip package's site setting
        AppConfig.baseUrl = server.baseUrl() + "/vod/vn/";
        VnvipMainActivity home = launch(VnvipMainActivity.class, "channel");
        RecyclerView menu = home.findViewById(R.id.rv_recycler_bottom);
        BaseRecyclerAdapter<Movie> tiles = adapter(home.findViewById(R.id.rv_recycler_view));
        assertEquals(18, tiles.getItemCount());
        BaseRecyclerAdapter<Home> homes = adapter(menu);
        int movies = 0;
        while (!"Phim Lê Movies".equals(homes.getItem(movies).getName())) {
            movies++;
        }
        item(menu, movies).performClick();
        assertEquals("/?s=type/1/order/addtime", openedList(home, 10).getUrl());
    }

    @Test
    public void brBoxReadsTheBrvodSiteAndOpensItsMovies() throws Exception {
        AppConfig.baseUrl = AppConfig.getInstance().getBaseUrl(); // what the launcher sets for brvod
        assertEquals(server.baseUrl() + "/vod/br/", AppConfig.baseUrl);
        BrBoxActivity home = launch(BrBoxActivity.class, "brvod");
        BaseRecyclerAdapter<Movie> tiles = adapter(home.findViewById(R.id.rv_recycler_view));
        assertEquals(18, tiles.getItemCount());
        assertEquals(server.baseUrl() + "/vod/br/uploads/poster/2001.jpg", tiles.getItem(0).getImageUrl());
        home.findViewById(R.id.ff_movie).performClick();
        assertEquals("Filme", openedList(home, 10).getName());
        home.findViewById(R.id.ff_music).performClick(); // the site has three categories, none in the fifth place
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void loveHomeShowsItsSitesCategoriesAndATileOpensItsList() throws Exception {
        LoveMainActivity home = launch(LoveMainActivity.class, "love");
        waitFor(() -> server.requests().contains("GET /vod/love/"));
        waitFor(() -> {
            home.findViewById(R.id.movie).performClick(); // does nothing until the categories are in
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        assertEquals("亚洲", openedList(home, 10).getType());
    }

    @Test
    public void bananaAndPyHomesShowTheirCategoriesAndATileOpensItsList() throws Exception {
        BananaMainActivity banana = launch(BananaMainActivity.class, "banana");
        waitFor(() -> {
            banana.findViewById(R.id.movie).performClick();
            return shadowOf(banana).peekNextStartedActivity() != null;
        });
        assertEquals("亚洲高清", openedList(banana, 10).getType());

        MainActivityPY py = launch(MainActivityPY.class, "channel");
        RecyclerView menu = py.findViewById(R.id.rv_recycler_bottom);
        BaseRecyclerAdapter<Home> homes = adapter(menu);
        int movies = 0;
        while (!"Filme".equals(homes.getItem(movies).getName())) {
            movies++;
        }
        item(menu, movies).performClick();
        assertEquals("Filme", openedList(py, 10).getType());
    }

    @Test
    public void cnVodShowsItsPackagesGroupsAndACardOpensTheirList() throws Exception {
        standin.StandInPeek.addPackage(server, "10001", 5, 30); // the Mandarin VOD package (groups of sort 5..)
        Box360HomeTest.launcherHome(server); // logged in
        VodGroup[] groups = new VodGroup[1];
        VodLoader loader = new VodLoader(DataSourceFactory.create(RuntimeEnvironment.getApplication()), new VodCallback() {
            @Override public boolean isActive() { return true; }
            @Override public void showError(String error) { }
            @Override public void onGroupsLoaded(VodGroup group) { groups[0] = group; }
        });
        loader.requestTime(time -> loader.loadCombo(time, 5));
        waitFor(() -> groups[0] != null);
        CNVodActivity home = Robolectric.buildActivity(CNVodActivity.class, new Intent()
                .putExtra("vodGroup", groups[0]).putExtra("comboId", 5)).setup().get();
        RecyclerView cards = home.findViewById(R.id.group_recycler_view);
        assertEquals(3, cards.getAdapter().getItemCount()); // Movies, Series, Cartoons
        item(cards, 0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MovieListActivityHs.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((VodMovieGroup) next.getSerializableExtra("movieGroup")).getType());
    }

    @Test
    public void theMoviesTabShowsRowsOfTheGroupsTheHomeLoaded() throws Exception {
        Intent extras = Box360HomeTest.launcherHome(server);
        Robolectric.buildActivity(Box360Activity.class, new Intent(RuntimeEnvironment.getApplication(), Box360Activity.class)
                .putExtras(extras)).setup();
        waitFor(() -> server.requests().contains("POST /v201/Package/GetPackage"));
        FragmentHost host = FragmentHost.open(new MainMovieFragment(), new Intent());
        RecyclerView rows = host.findViewById(R.id.tab_rows);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 1280, 2000);
        RecyclerView grid = rows.getChildAt(0).findViewById(R.id.header_row_list); // the first row: a grid
        assertTrue(grid.getAdapter().getItemCount() > 0);
        // Back from the back stack: the view is made again and shows the rows again.
        host.getSupportFragmentManager().beginTransaction().detach(host.fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(host.fragment).commitNow();
        RecyclerView again = host.findViewById(R.id.tab_rows);
        waitFor(() -> again.getAdapter().getItemCount() > 0);
    }

    @Test
    public void mlvideoHomeShowsTheSiteAndOpensTheMovies() throws Exception {
        MlMainActivity home = launch(MlMainActivity.class, "mlvideo");
        RecyclerView tiles = home.findViewById(R.id.rv_main_recycler_view);
        waitFor(() -> tiles.getAdapter() != null);
        assertEquals(18, tiles.getAdapter().getItemCount());
        home.findViewById(R.id.fl_vods_view).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MlMovieListActivity.class.getName(), open.getComponent().getClassName());
        MlMovieListActivity list = Robolectric.buildActivity(MlMovieListActivity.class, open).setup().get();
        ListView titles = list.findViewById(R.id.lv_right_title);
        GridView grid = list.findViewById(R.id.grid_image);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(10, grid.getAdapter().getCount()); // the movies' first page
        assertEquals(5, titles.getAdapter().getCount()); // the type, its 4 areas
        titles.performItemClick(null, 2, 2); // UK
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void anEndedEpisodeAndTheNextKeyPlayTheNextEpisodes() throws Exception {
        TVApplication.setUserBean(user());
        ForceTV.a();
        try {
            MovieContentActivity detail = detail("City of Rain", "/?s=2005");
            GridView episodes = detail.findViewById(R.id.grid_number);
            waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getCount() == 6);
            detail.findViewById(R.id.btn_player).performClick();
            Intent play = shadowOf(detail).getNextStartedActivity();
            MlVideoPlayerActivity player = Robolectric.buildActivity(MlVideoPlayerActivity.class, play).setup().get();
            VideoView video = player.findViewById(R.id.ivideovview);
            waitFor(() -> shadowOf(video).getVideoPath() != null);
            assertEquals("http://127.0.0.1:9906/v2005_1.ts", shadowOf(video).getVideoPath());

            shadowOf(video).getOnCompletionListener().onCompletion(null);
            waitFor(() -> shadowOf(video).getVideoPath().endsWith("v2005_2.ts"));
            assertEquals("http://127.0.0.1:9906/v2005_2.ts", shadowOf(video).getVideoPath());

            player.findViewById(R.id.iv_play_next).performClick();
            waitFor(() -> shadowOf(video).getVideoPath().endsWith("v2005_3.ts"));
            assertEquals("http://127.0.0.1:9906/v2005_3.ts", shadowOf(video).getVideoPath());

            // played again: the engine, switched to the episode, forwards the player's length
            // request (HEAD) upstream
            VideoView again = Robolectric.buildActivity(MlVideoPlayerActivity.class, play).setup().get()
                    .findViewById(R.id.ivideovview);
            waitFor(() -> shadowOf(again).getVideoPath() != null);
            String head = "HEAD /stream" + shadowOf(again).getVideoPath().substring("http://127.0.0.1:9906".length());
            waitFor(() -> server.requests().contains(head));
            assertTrue(server.requests().contains(head));
        } finally {
            ForceTV.stop();
        }
    }
}
