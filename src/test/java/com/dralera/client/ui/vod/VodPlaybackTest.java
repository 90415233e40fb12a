package com.dralera.client.ui.vod;

import static com.dralera.client.ui.vod.VodDetailActivityTest.login;
import static com.dralera.client.ui.vod.VodDetailActivityTest.open;
import static com.dralera.client.ui.vod.VodDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;

import androidx.media3.common.MediaItem;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.live.PlayerActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import app.exo.ExoPlaybackEngine;
import app.model.FeedbackSource;
import app.model.VodReportReason;
import app.vod.PlaybackMemory;
import app.vod.VodPlaybackUtils;
import standin.StandInPeek;
import standin.StandInServer;
import standin.VodDetailPeek;

/**
 * The player's movie and episode kinds, started from the detail: the playback code first, then the stream; the
 * position is kept for Resume and the watched time goes to playback/progress; the next episode follows; a feedback
 * is posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class VodPlaybackTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String playing(PlayerActivity player) {
        MediaItem item = ((ExoPlaybackEngine) player.getPlayerEngine()).player.getCurrentMediaItem();
        return item == null ? "" : item.localConfiguration.uri.toString();
    }

    /** Play on the detail of [vodId]: the intent the detail hands to the player. */
    private static Intent playFromDetail(Context context, long vodId, boolean resume) throws InterruptedException {
        VodDetailActivity detail = open(context, vodId);
        waitFor(() -> detail.getDetail() != null);
        (resume ? detail.binding.btnResume : detail.binding.btnPlay).performClick();
        Intent intent = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void movieAndEpisodesPlayResumeAndReport() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Context context = RuntimeEnvironment.getApplication();
        login(context);

        // A movie: the code, then its stream.
        Intent movie = playFromDetail(context, 2001, false);
        assertEquals("movie", movie.getStringExtra("kind"));
        PlayerActivity moviePlayer = Robolectric.buildActivity(PlayerActivity.class, movie).setup().get();
        waitFor(() -> playing(moviePlayer).endsWith("/stream/v2001_1.ts"));
        assertNotNull(moviePlayer.getVodSession().getPlaybackCode());
        // The menu: a focused entry shows its panel; focus moved into the panel keeps it, another entry hides it.
        moviePlayer.getB().vodRatioEntry.requestFocus();
        waitFor(() -> moviePlayer.getB().vodRatioPanel.getVisibility() == View.VISIBLE);
        moviePlayer.getB().vodRatioPanel.getChildAt(0).requestFocus();
        waitFor(() -> moviePlayer.getB().vodRatioPanel.getChildAt(0).hasFocus());
        assertEquals(View.VISIBLE, moviePlayer.getB().vodRatioPanel.getVisibility());
        moviePlayer.getB().vodAudioEntry.requestFocus();
        waitFor(() -> moviePlayer.getB().vodRatioPanel.getVisibility() == View.GONE);

        // A series: its first episode, stopped three seconds in.
        Intent episode = playFromDetail(context, 2005, false);
        assertEquals("episode", episode.getStringExtra("kind"));
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, episode).setup();
        PlayerActivity player = controller.get();
        waitFor(() -> playing(player).endsWith("/stream/v2005_1.ts"));
        ((ExoPlaybackEngine) player.getPlayerEngine()).player.seekTo(3_000L);
        controller.pause().stop();
        waitFor(() -> !VodDetailPeek.reports(server, "demo", "playback/progress").isEmpty());
        JsonObject progress = VodDetailPeek.reports(server, "demo", "playback/progress").get(0);
        assertEquals(3, progress.get("position_seconds").getAsInt());
        assertEquals(3, progress.get("watched_delta_seconds").getAsInt());
        // What went out leaves the outbox (PlaybackProgressFunction 1), so no later round sends it again.
        waitFor(() -> app.playback.ProgressOutbox.INSTANCE.getItems().isEmpty());
        PlaybackMemory memory = VodPlaybackUtils.loadPlaybackMemory(context, 2005);
        assertEquals(200501L, memory.episodeId);
        assertEquals(3_000L, memory.positionMs);

        // Resume on the detail goes back to that episode and position.
        Intent resume = playFromDetail(context, 2005, true);
        assertEquals(200501L, resume.getLongExtra("id", -1));
        assertEquals(3_000L, resume.getLongExtra("start_position_ms", -1));

        // At the end of an episode the next one plays; a reason picked in the menu's report panel names it.
        controller.start().resume();
        player.getVodSession().playNextEpisode();
        waitFor(() -> playing(player).endsWith("/stream/v2005_2.ts"));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        player.getB().vodReportEntry.requestFocus();
        waitFor(() -> player.getB().vodReportPanel.getVisibility() == View.VISIBLE);
        View stutter = player.getB().vodReportPanel.getChildAt(1);
        assertEquals(VodReportReason.STUTTER.label, ((android.widget.TextView) stutter).getText().toString());
        stutter.requestFocus();
        assertTrue(stutter.isShown());
        stutter.performClick();
        waitFor(() -> !VodDetailPeek.reports(server, "demo", "playback/feedback").isEmpty());
        JsonObject feedback = VodDetailPeek.reports(server, "demo", "playback/feedback").get(0);
        assertEquals(2005L, feedback.get("content_id").getAsLong());
        assertEquals(200502L, feedback.get("sub_id").getAsLong());
        assertEquals("stutter", feedback.get("reason").getAsString());
        assertEquals(FeedbackSource.MENU.code, feedback.get("trigger").getAsString());
    }

    /** The menu shows at the start and hides once the picture plays (OK brings it back, focused); the audio panel's rows pick the audio track, the subtitle panel's turn subtitles off. */
    @Test
    public void theMenuPicksTheStreamsTracks() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Context context = RuntimeEnvironment.getApplication();
        login(context);
        // The host's media codecs: one decoder for the stand-in stream's audio (MPEG Layer III).
        android.media.MediaFormat mp3 = new android.media.MediaFormat();
        mp3.setString(android.media.MediaFormat.KEY_MIME, android.media.MediaFormat.MIMETYPE_AUDIO_MPEG);
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
                .setName("standin.mp3.decoder").setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder
                        .newBuilder().setMediaFormat(mp3).build()).build());
        org.robolectric.shadows.ShadowMediaCodec.addDecoder("standin.mp3.decoder",
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(4096, 4608, (in, out) -> out.put(new byte[Math.min(out.remaining(), 4608)])));
        androidx.media3.exoplayer.mediacodec.MediaCodecUtil.clearDecoderInfoCache(); // media3 keeps what earlier tests found
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, playFromDetail(context, 2001, false)).setup().get();
        assertEquals(View.VISIBLE, player.getB().vodControls.getVisibility());
        waitFor(() -> player.getB().vodControls.getVisibility() == View.GONE);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, player.getB().vodControls.getVisibility());
        waitFor(() -> player.getB().vodEpisodeEntry.hasFocus());

        waitFor(() -> player.getB().vodAudioPanel.getChildCount() > 0);
        ExoPlayer exo = ((ExoPlaybackEngine) player.getPlayerEngine()).player;
        player.getB().vodAudioPanel.getChildAt(0).performClick();
        assertEquals(1, exo.getTrackSelectionParameters().overrides.size());
        assertTrue(player.getB().vodAudioPanel.getChildAt(0).isSelected());
        player.getB().vodSubtitlePanel.getChildAt(0).performClick();
        assertTrue(exo.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
    }

    /** Without a running subscription the playback code is refused (4013): no stream is loaded and no retries run. */
    @Test
    public void withoutSubscriptionTheCodeIsRefusedAndNothingPlays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        login(context);
        Intent intent = new Intent(context, PlayerActivity.class).putExtra("kind", "movie").putExtra("id", 2001L)
                .putExtra("title", "The Long Road").putExtra("url", "http://127.0.0.1:8520/stream/v2001_1.ts");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        waitFor(() -> player.playbackRetryPolicy.pollState == app.playback.PollState.STOPPED);
        assertEquals("", playing(player));
        assertNull(player.getVodSession().getPlaybackCode());
        assertEquals(View.VISIBLE, player.getBinding().noticeText.getVisibility());
        List<JsonObject> none = VodDetailPeek.reports(server, "demo", "playback/progress");
        assertTrue(none.isEmpty());
    }
}
