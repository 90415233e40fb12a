package com.pelsatro.goddess.vod;

import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.VoiceDialogFragment;
import app.tv.adapter.BaseCardAdapter;
import app.tv.adapter.VlayoutMovieAdapter;
import com.forcetech.android.ForceTV;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.Mlvod.activity.CjtvMainActivity;
import com.pelsatro.goddess.launcher.LoginActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.activity.MovieListActivityHs;
import com.pelsatro.goddess.vod.activity.SearchActivityHs;
import com.pelsatro.goddess.vod.activity.VoiceActivity;
import com.pelsatro.goddess.vod.model.FiltrateBean;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.activity.MagieMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.data.UserManager;
import standin.StandInServer;
import start.StartApp;

/**
 * The API form of VOD (v210/Video/*): the Cjtv home the launcher opens for type "cjtva", with a
 * VOD package added here, opens its movies group in MovieListActivityHs (filters, titles, the first
 * title's movies), a series' detail and player, and the search by letters and by voice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", application = StartApp.TvBox.class)
public class VodApiTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = standin.StandInPeek.startWhenFree();
    }

    @After
    public void stopServer() {
        ForceTV.stop();
        server.stop();
    }

    /** Runs the launcher as the TV does (type extra) until it starts the home; its intent. */
    private Intent launch(String type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        standin.StandInPeek.online();
        User user = new User();
        user.setUserID("10001");
        user.setPassword("123456");
        UserManager.get().saveUser(user);
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", type)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Intent home = next(login);
        // the launcher sometimes logs in twice (a new session key each time): give a second one time to end
        for (int i = 0; i < 60 && java.util.Collections.frequency(server.requests(), "POST /v100/User/Push") < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return home;
    }

    private static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** From the launcher (type cjtva, VOD package 3) through the Cjtv home's Movies tile to its list. */
    private MovieListActivityHs openMovies() throws Exception {
        return openList(R.id.ff_movies);
    }

    private MovieListActivityHs openList(int tile) throws Exception {
        return Robolectric.buildActivity(MovieListActivityHs.class, open(tile)).setup().get();
    }

    /** The intent the Cjtv home's tile starts (from the launcher: type cjtva, VOD package 3). */
    private Intent open(int tile) throws Exception {
        standin.StandInPeek.addPackage(server, "10001", 3, 30);
        Intent intent = launch("cjtva");
        assertEquals(CjtvMainActivity.class.getName(), intent.getComponent().getClassName());
        CjtvMainActivity home = Robolectric.buildActivity(CjtvMainActivity.class, intent).setup().get();
        Intent[] list = new Intent[1];
        waitFor(() -> {
            home.findViewById(tile).performClick(); // does nothing until the groups are in
            return (list[0] = shadowOf(home).getNextStartedActivity()) != null;
        });
        return list[0];
    }

    /** Chooses "all titles" and waits for the filter rows that it asks of the server again. */
    private static void showFilters(MovieListActivityHs movies) {
        RecyclerView areas = movies.findViewById(R.id.area_recycler);
        waitFor(() -> areas.getAdapter() != null);
        RecyclerView.Adapter<?> shown = areas.getAdapter();
        choose(movies.findViewById(R.id.title_recycler), 1);
        waitFor(() -> areas.getAdapter() != shown);
    }

    /** Clicks the row at position as the remote's OK does (the list lays out first). */
    static void choose(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View v = list.findViewHolderForAdapterPosition(position).itemView;
        v.requestFocus();
        v.performClick();
    }

    static String names(RecyclerView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            out.append(((Movie) ((BaseCardAdapter) grid.getAdapter()).getItem(i)).getName()).append(';');
        }
        return out.toString();
    }

    @Test
    public void cjtvHomeOpensItsMoviesGroupWithTheServersFiltersTitlesAndMovies() throws Exception {
        MovieListActivityHs movies = openMovies();
        RecyclerView grid = movies.findViewById(R.id.movie_recycler);
        RecyclerView areas = movies.findViewById(R.id.area_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertTrue(server.requests().contains("POST /v210/Video/getFilter"));
        assertTrue(server.requests().contains("POST /v210/Video/getGatherNameList"));
        assertTrue(server.requests().contains("POST /v210/Video/getVideoList"));
        // a page of 12 of the first title's (the group's type) movies; the grid may have asked for the next
        assertEquals(0, grid.getAdapter().getItemCount() % 12);
        assertEquals(5, areas.getAdapter().getItemCount()); // all, then the server's 4 areas
    }

    @Test
    public void theYearFilterListsThatYearsMovies() throws Exception {
        MovieListActivityHs movies = openMovies();
        RecyclerView grid = movies.findViewById(R.id.movie_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        showFilters(movies);
        RecyclerView years = movies.findViewById(R.id.year_recycler);
        int year = 0;
        while (!"2023".equals(((FiltrateBean) ((app.tv.adapter.BaseListAdapter) years.getAdapter()).getItem(year)).getName())) {
            year++;
        }
        choose(years, year);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("Sky Riders;Night Market;Blue Horizon;", names(grid));
    }

    @Test
    public void theVodTypesHomeShowsTheConfigsAdvertFirst() throws Exception {
        standin.StandInPeek.addPackage(server, "10001", 3, 30);
        Intent intent = launch("vod");
        assertEquals(MagieMainActivity.class.getName(), intent.getComponent().getClassName());
        MagieMainActivity home = Robolectric.buildActivity(MagieMainActivity.class, intent).setup().get();
        RecyclerView tiles = home.findViewById(R.id.rv_recycler_view);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        Movie ad = ((common.app.base.ui.adapter.BaseRecyclerAdapter<Movie>) tiles.getAdapter()).getItem(0);
        assertEquals(server.baseUrl() + "/uploads/ad.jpg", ad.getImageUrl());
        assertEquals("/?s=2003", ad.getVideoUrl()); // a title's detail
    }

    @Test
    public void theFilterRowsAreaThenSortByScoreListThatAreasMoviesBestFirst() throws Exception {
        MovieListActivityHs movies = openMovies();
        RecyclerView grid = movies.findViewById(R.id.movie_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        showFilters(movies);
        assertEquals(View.VISIBLE, movies.findViewById(R.id.filter_layout).getVisibility());
        choose(movies.findViewById(R.id.area_recycler), 1); // US
        waitFor(() -> server.requests().contains("POST /v210/Video/getSearchVar") && grid.getAdapter().getItemCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        choose(movies.findViewById(R.id.sort_recycler), 2); // score
        waitFor(() -> names(grid).startsWith("Blue Horizon"));
        assertEquals("Blue Horizon;Winter Harbour;The Long Road;", names(grid));
        RecyclerView areas = movies.findViewById(R.id.area_recycler);
        int last = areas.getAdapter().getItemCount() - 1;
        choose(areas, last);
        choose(areas, 1); // the last area is drawn unselected again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView lastArea = areas.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.filter_item_text);
        assertEquals(movies.getColor(R.color.vod_filter_normal), lastArea.getCurrentTextColor());
    }

    @Test
    public void aSeriesDetailListsItsEpisodesAndThePlayerPlaysTheChosenOneThenTheNext() throws Exception {
        MovieListActivityHs series = openList(R.id.ff_series);
        RecyclerView grid = series.findViewById(R.id.movie_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        choose(series.findViewById(R.id.movie_recycler), 0); // City of Rain, 6 episodes
        Intent intent = shadowOf(series).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), intent.getComponent().getClassName());
        MovieContentActivityHs detail = Robolectric.buildActivity(MovieContentActivityHs.class, intent).setup().get();
        RecyclerView episodes = detail.findViewById(R.id.sets_list);
        waitFor(() -> episodes.getAdapter() != null);
        assertTrue(server.requests().contains("POST /v210/Video/getVideoInfo"));
        assertEquals("City of Rain", ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        assertEquals(6, episodes.getAdapter().getItemCount());
        assertEquals("7.5", ((TextView) detail.findViewById(R.id.score_text)).getText().toString());
        detail.findViewById(R.id.intro_button).performClick(); // the episode list
        choose(episodes, 1);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        ForceTV.a();
        ActivityController<IjkVideoPlayerActivity> player = Robolectric.buildActivity(IjkVideoPlayerActivity.class, play).setup();
        waitFor(() -> server.requests().contains("GET /stream/v2005_2.ts"));
        assertTrue(server.requests().contains("GET /stream/v2005_2.ts"));
        player.get().findViewById(R.id.ijk_player_view).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        waitFor(() -> server.requests().contains("GET /stream/v2005_3.ts"));
        assertTrue(server.requests().contains("GET /stream/v2005_3.ts"));
        player.pause().stop().destroy();
    }

    @Test
    public void searchFindsTheTypedLettersInTheCatalogueAndShowsNoneForAnUnknownWord() throws Exception {
        SearchActivityHs search = Robolectric.buildActivity(SearchActivityHs.class, open(R.id.tv_search)).setup().get();
        RecyclerView results = search.findViewById(R.id.search_result_list);
        TextView count = search.findViewById(R.id.count_text);
        for (int key : new int[] {R.id.key_s, R.id.key_k, R.id.key_y}) {
            search.findViewById(key).performClick();
        }
        waitFor(() -> "1条".equals(count.getText().toString()));
        assertEquals("1条", count.getText().toString()); // Sky Riders
        assertEquals("Sky Riders", ((Movie) ((VlayoutMovieAdapter) results.getAdapter()).getItem(0)).getName());
        ((TextView) search.findViewById(R.id.search_input)).setText("qqq");
        waitFor(() -> results.getAdapter().getItemCount() == 0);
        assertEquals("0条", count.getText().toString());
    }

    @Test
    public void voiceSearchRunsTheAppsRecognizerScreenAndSearchesItsWords() throws Exception {
        SearchActivityHs search = Robolectric.buildActivity(SearchActivityHs.class, open(R.id.tv_search)).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        search.findViewById(R.id.voice_view).performClick();
        Intent ask = shadowOf(search).getNextStartedActivity();
        assertEquals(VoiceActivity.class.getName(), app.getPackageManager().resolveActivity(ask, 0).activityInfo.name);
        ActivityController<VoiceActivity> voice = Robolectric.buildActivity(VoiceActivity.class, new Intent(ask)).setup();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("harbour")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(voice.get().isFinishing());
        shadowOf(search).receiveResult(ask, shadowOf(voice.get()).getResultCode(), shadowOf(voice.get()).getResultIntent());
        RecyclerView results = search.findViewById(R.id.search_result_list);
        waitFor(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("harbour", ((TextView) search.findViewById(R.id.result_text)).getText().toString());
        assertEquals("Harbour Lights", ((Movie) ((VlayoutMovieAdapter) results.getAdapter()).getItem(0)).getName());
        search.findViewById(R.id.delete_button).performClick(); // the recognizer's words leave the cursor at 0
        assertEquals("harbou", ((TextView) search.findViewById(R.id.search_input)).getText().toString());
    }

    @Test
    public void theVoiceDialogTakesTheRecognizersWordsAndStopsListening() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new VoiceDialogFragment().show(host.getSupportFragmentManager(), "voice");
        shadowOf(Looper.getMainLooper()).idle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("harbour")));
        shadowOf(recognizer).triggerOnResults(heard);
        assertTrue(shadowOf(recognizer).isDestroyed());
    }
}
