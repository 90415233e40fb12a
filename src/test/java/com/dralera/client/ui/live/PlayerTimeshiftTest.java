package com.dralera.client.ui.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dralera.client.ClientApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.exo.ExoPlaybackEngine;
import app.helpers.AppUtils;
import app.playback.PlayerLauncher;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.StandInPeek;
import standin.StandInServer;
import target.LiveTarget;
import target.TimeshiftTarget;

/**
 * Timeshift in the live player: on a catch-up channel left seeks back inside the channel's window and
 * plays the timeshift stream; right seeks forward and, at the live edge, returns to live. A channel without
 * catch-up has no window and stays live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class PlayerTimeshiftTest {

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

    /** Signs in and opens the player on [channelId] as PlayerLauncher does; waits for its stream. */
    private static PlayerActivity playLive(long channelId) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).apiService.login("demo", "123456", "robolectric", "15", continuation));
        PlayerLauncher.start(PlayerActivity.Companion, context, new LiveTarget(channelId), "直播", null, null, false,
                null, false, 0L, null, false, null, null, null, null, null, 0x1FFF0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        waitFor(() -> playing(player).endsWith("/stream/ch" + channelId + ".ts"));
        return player;
    }

    private static String playing(PlayerActivity player) {
        ExoPlaybackEngine engine = (ExoPlaybackEngine) player.getPlayerEngine();
        return engine.player.getCurrentMediaItem() == null ? "" : engine.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static void press(PlayerActivity player, int keyCode) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void seeksBackInsideTheWindowAndReturnsToLive() throws Exception {
        PlayerActivity player = playLive(101);
        long before = System.currentTimeMillis() / 1000L;
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        waitFor(() -> playing(player).contains("/stream/ch101_"));
        TimeshiftTarget target = (TimeshiftTarget) player.target;
        // One step (a minute) behind live, inside the window the server gave.
        assertTrue(target.seekToSec <= System.currentTimeMillis() / 1000L - 60 && target.seekToSec >= before - 61);
        assertTrue(target.seekToSec >= player.getTimeshiftWindowStartSec());
        assertTrue(playing(player).endsWith("_" + target.seekToSec + ".ts"));
        // Once the stream plays the notice still says how far behind live it is.
        ExoPlaybackEngine engine = (ExoPlaybackEngine) player.getPlayerEngine();
        waitFor(() -> engine.player.getPlaybackState() == androidx.media3.common.Player.STATE_READY);
        assertTrue(player.getB().noticeText.getVisibility() == android.view.View.VISIBLE
                && player.getB().noticeText.getText().toString().startsWith("-1:"));

        press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> playing(player).endsWith("/stream/ch101.ts"));
        assertTrue(player.target instanceof LiveTarget);
    }

    /** A drag left across the picture plays the channel from that far back (a screen's width an hour). */
    @Test
    public void aDragOnThePicturePlaysFromTheTimeshiftWindow() throws Exception {
        PlayerActivity player = playLive(101);
        android.view.View picture = player.getB().playerView;
        long before = System.currentTimeMillis() / 1000L;
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1000f, 300f, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 700f, 300f, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 360f, 300f, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 360f, 300f, 0));
        waitFor(() -> playing(player).contains("/stream/ch101_"));
        long back = before - ((TimeshiftTarget) player.target).seekToSec;
        long expected = 640L * 3600L / player.getB().root.getWidth();
        assertTrue(back >= expected - 2 && back <= expected + 60);
    }

    @Test
    public void channelWithoutCatchupStaysLive() throws Exception {
        PlayerActivity player = playLive(107);
        press(player, KeyEvent.KEYCODE_DPAD_LEFT);
        waitFor(() -> !player.getTimeshiftWindowLoading());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.target instanceof LiveTarget);
        assertTrue(playing(player).endsWith("/stream/ch107.ts"));
        assertTrue(player.getTimeshiftWindowReadyCallbacks().isEmpty());
    }
}
