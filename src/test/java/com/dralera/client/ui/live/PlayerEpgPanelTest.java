package com.dralera.client.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ClientApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.epg.ChannelEpgAdapter;
import app.exo.ExoPlaybackEngine;
import app.helpers.AppUtils;
import app.playback.PlayerLauncher;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import model.EpgProgram;
import standin.StandInPeek;
import standin.StandInServer;
import java.util.List;

import target.CatchupTarget;
import target.LiveTarget;

/**
 * The live player's own EPG panel: the info key shows the playing channel's guide (day chips, today's
 * programmes); a past programme picked there plays from its catch-up source; at the end of a catch-up programme the
 * next one follows (catch-up while past, else the channel live).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class PlayerEpgPanelTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void infoKeyListsTheChannelsProgrammesAndAPastOnePlaysAsCatchup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).apiService.login("demo", "123456", "robolectric", "15", continuation));
        PlayerLauncher.start(PlayerActivity.Companion, context, new LiveTarget(101), "直播", null, null, false,
                null, false, 0L, null, false, null, null, null, null, null, 0x1FFF0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();

        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_INFO));
        RecyclerView list = player.binding.epgProgramList;
        waitFor(() -> player.binding.epgDateTabs.getChildCount() > 0 && list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, player.binding.epgPanel.getVisibility());
        // Channel 101 keeps 7 days of catch-up: those and today, oldest first, today selected with today's programmes.
        assertEquals(8, player.binding.epgDateTabs.getChildCount());
        assertTrue(player.binding.epgDateTabs.getChildAt(7).isSelected());
        ChannelEpgAdapter adapter = (ChannelEpgAdapter) list.getAdapter();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (EpgProgram p : adapter.items) {
            assertEquals(today, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(p.startMillis)));
        }

        // Yesterday's chip, then its first programme: the panel closes and the programme plays as catch-up.
        player.binding.epgDateTabs.getChildAt(6).performClick();
        waitFor(() -> player.binding.epgDateTabs.getChildAt(6).isSelected() && adapter.getItemCount() > 0);
        EpgProgram yesterday = adapter.items.get(0);
        assertTrue(yesterday.catchupAvailable);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertEquals(View.GONE, player.binding.epgPanel.getVisibility());
        Intent play = shadowOf(player).getNextStartedActivity();
        assertNotNull(play);
        assertEquals("catchup", play.getStringExtra("kind"));
        assertEquals(yesterday.id, play.getLongExtra("program_id", -1L));
    }

    private static String playing(PlayerActivity player) {
        ExoPlaybackEngine engine = (ExoPlaybackEngine) player.getPlayerEngine();
        return engine == null || engine.player.getCurrentMediaItem() == null
                ? "" : engine.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void endOfACatchupProgrammePlaysTheNextOneThenLive() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).apiService.login("demo", "123456", "robolectric", "15", continuation));
        @SuppressWarnings("unchecked")
        List<EpgProgram> guide = (List<EpgProgram>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).liveTvRepo.fetchRemote(101, continuation));
        long now = System.currentTimeMillis();
        int first = -1;
        for (int i = 0; i + 1 < guide.size() && first < 0; i++) {
            EpgProgram next = guide.get(i + 1);
            if (guide.get(i).catchupAvailable && next.catchupAvailable && next.endMillis <= now) first = i;
        }
        assertTrue(first >= 0);
        EpgProgram played = guide.get(first);
        EpgProgram next = guide.get(first + 1);
        PlayerLauncher.start(PlayerActivity.Companion, context, new CatchupTarget(101, played.id), "回看", null,
                null, false, null, false, 0L, null, false, null, null, null, null, null, 0x1FFF0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        waitFor(() -> playing(player).endsWith("?program=" + played.id));

        player.playNextCatchupProgram();
        waitFor(() -> playing(player).endsWith("?program=" + next.id));
        assertEquals(next.id, ((CatchupTarget) player.target).programId);

        // The programme before the one on now: what follows it is live.
        int running = -1;
        for (int i = 0; i < guide.size(); i++) if (guide.get(i).startMillis <= now && now < guide.get(i).endMillis) running = i;
        assertTrue(running > 0);
        player.target = new CatchupTarget(101, guide.get(running - 1).id);
        player.playNextCatchupProgram();
        waitFor(() -> playing(player).endsWith("/stream/ch101.ts"));
        assertTrue(player.target instanceof LiveTarget);
    }
}
