package com.dralera.client.ui.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.dralera.client.ClientApp;
import com.dralera.client.R;
import com.dralera.client.ui.HomeStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ipc.KtvSong;
import ktv.QueueStore;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The karaoke queue and player after the program's start: songs picked on the KTV screen queue up; the player asks
 * the server for each (ktv/state): a song the account has not bought gets 4040 and leaves the queue, a bought one
 * (given by test code: no shipped account has one) plays and each play is reported once it plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class KtvPlayerActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
        QueueStore.shared.queue.songs.clear();
        QueueStore.shared.queue.position = 0;
    }

    @Test
    public void queuedSongNotBoughtIsRefusedAndTheBoughtOnePlaysAndIsReported() {
        HomeStart.homeIntent(server);
        StandInPeek.giveSong(server, "demo", 9004L);
        KtvActivity ktv = Robolectric.buildActivity(KtvActivity.class).setup().get();
        StandInPeek.waitFor(() -> ktv.page == 1);
        ktv.list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        ktv.list.layout(0, 0, 1280, 720);
        // The hot list: Morning Song (9001, not bought), then Harbour Lights, Rain Again (9004, bought, queued twice).
        ktv.list.getChildAt(0).performClick();
        ktv.list.getChildAt(2).performClick();
        ktv.list.getChildAt(2).performClick();
        assertEquals(ktv.getString(R.string.ktv_queue, 3), ktv.queueButton.getText().toString());

        ktv.queueButton.performClick();
        Intent next = shadowOf(ktv).getNextStartedActivity();
        assertNotNull(next);
        KtvPlayerActivity player = Robolectric.buildActivity(KtvPlayerActivity.class, next).setup().get();
        StandInPeek.waitFor(() -> player.playingId == 9004L);
        assertEquals(2, QueueStore.shared.queue.songs.size());
        assertEquals(9004L, QueueStore.shared.current().id);
        assertTrue(player.player.getCurrentMediaItem().localConfiguration.uri.toString().endsWith("ktv/media?song_id=9004"));
        // After the refusal the next song waits paused: a song only prepared is not counted.
        StandInPeek.waitFor(() -> player.player.getPlaybackState() == Player.STATE_READY);
        StandInPeek.idle(1000);
        assertEquals(0, reports());
        View playPause = player.findViewById(androidx.media3.ui.R.id.exo_play_pause);
        playPause.performClick();
        StandInPeek.waitFor(() -> reports() == 1);
        // Paused and played again: still one play.
        playPause.performClick();
        playPause.performClick();
        StandInPeek.waitFor(() -> player.player.isPlaying());
        StandInPeek.idle(1000);
        assertEquals(1, reports());
        // The song ends and its second place in the queue plays: a second play.
        StandInPeek.waitFor(() -> QueueStore.shared.queue.position == 1 && player.player.isPlaying());
        StandInPeek.waitFor(() -> reports() == 2);
    }

    private long reports() {
        return server.requests().stream().filter(r -> r.contains("ktv/play-report")).count();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void otherRefusalsKeepTheSongQueuedAndSaySo() {
        HomeStart.homeIntent(server);
        // A song the catalogue no longer has: ktv/state answers 4004, not 4040; only 4040 takes a song off the queue.
        QueueStore.shared.add(new KtvSong(99_999L, "Gone", null, null, null, null, false));
        KtvPlayerActivity player = Robolectric.buildActivity(KtvPlayerActivity.class).setup().get();
        String failed = player.getString(R.string.ktv_play_failed);
        StandInPeek.waitFor(() -> shows(player.getWindow().getDecorView(), failed));
        assertEquals(1, QueueStore.shared.queue.songs.size());
        assertEquals(0L, player.playingId);
    }
}
