package com.dralera.client.ui.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.live.PlayerActivity;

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

import app.exo.ExoPlaybackEngine;
import app.helpers.AppUtils;
import app.playback.PlayerLauncher;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import model.EpgProgram;
import standin.StandInPeek;
import standin.StandInServer;
import target.LiveTarget;

/**
 * The programme guide of the Kotlin generation, opened with the remote's guide key from the live player:
 * channels, the days of the guide up to today (a day the data keeps no recordings for says so), the cached guide
 * when it opens again, and a past programme played from its catch-up source.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class EpgActivityTest {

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

    private static EpgActivity openGuide() throws InterruptedException {
        return openGuide(101);
    }

    /** Signs in, opens the live player on [channelId] and presses the guide key: the guide it opens. */
    private static EpgActivity openGuide(long channelId) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).apiService.login("demo", "123456", "robolectric", "15", continuation));
        PlayerLauncher.start(PlayerActivity.Companion, context, new LiveTarget(channelId), "直播", null, null, false,
                null, false, 0L, null, false, null, null, null, null, null, 0x1FFF0);
        Intent playerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, playerIntent).setup().get();
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GUIDE));
        Intent guide = shadowOf(player).getNextStartedActivity();
        assertNotNull(guide);
        EpgActivity epg = Robolectric.buildActivity(EpgActivity.class, guide).setup().get();
        waitFor(() -> epg.binding.dayColumn.getChildCount() > 0 && epg.adapter.getItemCount() > 0);
        return epg;
    }

    /** Clicks the programme row [index] the way the list binds it. */
    private static void clickProgram(EpgActivity epg, int index) {
        RecyclerView list = epg.binding.programList;
        RecyclerView.ViewHolder holder = epg.adapter.onCreateViewHolder(list, 0);
        epg.adapter.onBindViewHolder(holder, index);
        holder.itemView.performClick();
    }

    @Test
    public void guideListsChannelsDaysAndTheProgrammesOfADay() throws Exception {
        EpgActivity epg = openGuide();
        assertEquals(12, epg.binding.channelColumn.getChildCount());
        // Channel 101 keeps 7 days of catch-up: those and today, oldest first, today selected.
        assertEquals(8, epg.binding.dayColumn.getChildCount());
        assertTrue(epg.binding.dayColumn.getChildAt(7).isSelected());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        long now = System.currentTimeMillis();
        for (EpgProgram p : epg.adapter.items) {
            assertEquals(today, epg.getDayKeyParser().format(new Date(p.startMillis)));
            assertTrue(p.startMillis <= now);
        }

        // Two days back the data keeps no recordings: the day is listed and says it has no programmes.
        epg.binding.dayColumn.getChildAt(5).performClick();
        waitFor(() -> epg.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, epg.binding.emptyText.getVisibility());
        assertEquals("当天无节目", epg.binding.emptyText.getText().toString());

        // Yesterday has its whole day.
        epg.binding.dayColumn.getChildAt(6).performClick();
        waitFor(() -> epg.adapter.getItemCount() > 0);
        assertTrue(epg.binding.dayColumn.getChildAt(6).isSelected());
    }

    /** The guide opens on the channel that plays; a locked group's channel asks for the group's code in the live menu. */
    @Test
    public void guideOpensOnThePlayingChannelAndALockedChannelAsksForItsCode() throws Exception {
        EpgActivity epg = openGuide(103);
        assertEquals(103L, epg.getSelectedChannel().id);

        epg.binding.channelColumn.getChildAt(11).performClick();
        waitFor(() -> epg.getSelectedChannel().id == 112L && epg.adapter.getItemCount() > 0
                && epg.adapter.items.get(0).channelId == 112L);
        clickProgram(epg, epg.adapter.getItemCount() - 1);
        Intent next = shadowOf(epg).getNextStartedActivity();
        assertEquals(com.dralera.client.ui.MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra(com.dralera.client.ui.live.LiveFragment.EXTRA_LOCKED_CATEGORY_KEY));
    }

    @Test
    public void guideOpensFromItsCacheWithoutTheServer() throws Exception {
        EpgActivity first = openGuide();
        int programmes = first.adapter.getItemCount();
        server.stop();
        // A new screen (new view model) of the same program: the guide saved on disk shows at once.
        EpgActivity again = Robolectric.buildActivity(EpgActivity.class).setup().get();
        waitFor(() -> again.adapter.getItemCount() > 0);
        assertEquals(programmes, again.adapter.getItemCount());
        assertEquals(8, again.binding.dayColumn.getChildCount());
        server = StandInPeek.startWhenFree();
    }

    @Test
    public void guideOfAChannelRefusedByTheServerShowsTheError() throws Exception {
        EpgActivity epg = openGuide();
        // The subscription ends while the guide is open: the next channel (nothing cached) is refused (4013).
        StandInPeek.giveSubscription(server, "demo", "2000-01-01 00:00:00");
        epg.binding.channelColumn.getChildAt(1).performClick();
        waitFor(() -> epg.binding.emptyText.getText().toString().startsWith("节目单加载失败"));
        assertTrue(epg.binding.emptyText.getText().toString().contains("4013"));
        assertEquals(0, epg.adapter.getItemCount());
        assertEquals(0, epg.binding.dayColumn.getChildCount());
    }

    @Test
    public void pastProgrammePlaysFromItsCatchupSource() throws Exception {
        EpgActivity epg = openGuide();
        epg.binding.dayColumn.getChildAt(6).performClick();
        waitFor(() -> epg.adapter.getItemCount() > 0 && epg.binding.dayColumn.getChildAt(6).isSelected());
        EpgProgram yesterday = epg.adapter.items.get(0);
        assertTrue(yesterday.catchupAvailable);
        clickProgram(epg, 0);

        Intent play = shadowOf(epg).getNextStartedActivity();
        assertNotNull(play);
        assertEquals("catchup", play.getStringExtra("kind"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        ExoPlaybackEngine engine = (ExoPlaybackEngine) player.getPlayerEngine();
        waitFor(() -> engine.player.getCurrentMediaItem() != null);
        MediaItem item = engine.player.getCurrentMediaItem();
        assertTrue(item.localConfiguration.uri.toString().endsWith("/stream/ch101.ts?program=" + yesterday.id));
        assertFalse(player.target instanceof LiveTarget);
    }
}
