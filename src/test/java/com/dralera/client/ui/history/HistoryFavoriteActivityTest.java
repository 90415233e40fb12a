package com.dralera.client.ui.history;

import static com.dralera.client.ui.vod.VodDetailActivityTest.login;
import static com.dralera.client.ui.vod.VodDetailActivityTest.open;
import static com.dralera.client.ui.vod.VodDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.exo.ExoPlaybackEngine;
import app.history.HistoryNavigator;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The history screen (HistoryNavigator, as the homes open it): the played tab lists what the player played and plays
 * it again where it stopped; the favourites tab lists what the detail kept and opens its detail; a removed entry stays
 * away after the account's history is merged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class HistoryFavoriteActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Plays [vodId] from its detail and stops the player [seconds] in. */
    private static void watch(Context context, long vodId, long seconds) throws InterruptedException {
        VodDetailActivity detail = open(context, vodId);
        waitFor(() -> detail.getDetail() != null);
        detail.binding.btnPlay.performClick();
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        ExoPlaybackEngine engine = (ExoPlaybackEngine) controller.get().getPlayerEngine();
        waitFor(() -> engine.player.getCurrentMediaItem() != null);
        engine.player.seekTo(seconds * 1000L);
        controller.pause().stop().destroy();
    }

    /** The history screen as a home opens it (HistoryNavigator from the home activity). */
    private static HistoryFavoriteActivity openHistory(Context context) {
        HistoryNavigator.start(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        return Robolectric.buildActivity(HistoryFavoriteActivity.class, intent).setup().get();
    }

    private static void click(RecyclerView grid, int position) throws InterruptedException {
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void tabsListWatchedAndKeptTitlesAndOpenThem() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Context context = RuntimeEnvironment.getApplication();
        login(context);
        VodDetailActivity kept = open(context, 2002);
        waitFor(() -> kept.getDetail() != null);
        kept.binding.btnFavorite.performClick();
        waitFor(() -> kept.getFavoriteVodIds().contains(2002L));
        watch(context, 2001, 2);

        HistoryFavoriteActivity history = openHistory(context);
        waitFor(() -> history.getHistoryAdapter().getItemCount() == 1);
        assertEquals(2001L, history.getHistoryAdapter().items.get(0).id);
        click(history.myFavoriteRecycler, 0);
        Intent again = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(2001L, again.getLongExtra("vod_id", -1));
        assertTrue(again.getBooleanExtra("auto_play", false));
        // The detail opened so plays at once, where the title stopped.
        Robolectric.buildActivity(VodDetailActivity.class, again).setup();
        waitFor(() -> shadowOf((Application) context).peekNextStartedActivity() != null);
        Intent play = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("movie", play.getStringExtra("kind"));
        assertEquals(2_000L, play.getLongExtra("start_position_ms", -1));

        history.favoriteTab.performClick();
        waitFor(() -> history.getFavoriteAdapter().getItemCount() == 1);
        click(history.myFavoriteRecycler, 0);
        waitFor(() -> shadowOf((Application) context).peekNextStartedActivity() != null);
        Intent detail = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2002L, detail.getLongExtra("vod_id", -1));
    }

    /** An entry removed on the box stays removed although the account's history still has it. */
    @Test
    public void removedHistoryEntryStaysAwayAfterTheAccountMerge() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Context context = RuntimeEnvironment.getApplication();
        login(context);
        watch(context, 2003, 1);
        HistoryFavoriteActivity history = openHistory(context);
        waitFor(() -> history.getHistoryAdapter().getItemCount() == 1);
        // The first sync has handed the entry to the account.
        waitFor(() -> !history.isFinishing());
        RecyclerView grid = history.myFavoriteRecycler;
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> history.getHistoryAdapter().getItemCount() == 0);

        HistoryFavoriteActivity later = openHistory(context);
        StandInPeek.idle(2_000);
        waitFor(() -> later.getHistoryAdapter().getItemCount() == 0);
        assertEquals(0, later.getHistoryAdapter().getItemCount());
    }

    /** A favourite removed on the history screen leaves the account too: the next merge does not bring it back. */
    @Test
    public void removedFavouriteStaysAwayAfterTheAccountMerge() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Context context = RuntimeEnvironment.getApplication();
        login(context);
        VodDetailActivity kept = open(context, 2002);
        waitFor(() -> kept.getDetail() != null);
        kept.binding.btnFavorite.performClick();
        waitFor(() -> kept.getFavoriteVodIds().contains(2002L));

        HistoryFavoriteActivity history = openHistory(context);
        history.favoriteTab.performClick();
        waitFor(() -> history.getFavoriteAdapter().getItemCount() == 1);
        RecyclerView grid = history.myFavoriteRecycler;
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> history.getFavoriteAdapter().getItemCount() == 0);

        HistoryFavoriteActivity later = openHistory(context);
        later.favoriteTab.performClick();
        StandInPeek.idle(2_000);
        assertEquals(0, later.getFavoriteAdapter().getItemCount());
    }
}
