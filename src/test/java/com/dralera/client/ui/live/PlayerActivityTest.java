package com.dralera.client.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.MediaItem;

import com.dralera.client.ClientApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

/**
 * The live player of the Kotlin generation against the stand-in: opened on a channel the way PlayerLauncher opens it,
 * it lists the account's channels and plays the channel's first line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class PlayerActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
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

    private static void login(Context context) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).apiService.login("demo", "123456", "robolectric", "15", continuation));
    }

    /** The intent PlayerLauncher builds for a channel. */
    private static Intent channelIntent(Context context, long channelId) {
        PlayerLauncher.start(PlayerActivity.Companion, context, new LiveTarget(channelId), "直播", null, null, false,
                null, false, 0L, null, false, null, null, null, null, null, 0x1FFF0);
        return shadowOf((android.app.Application) context).getNextStartedActivity();
    }

    @Test
    public void channelListsTheLineupAndPlaysItsStream() throws Exception {
        standin.StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Context context = RuntimeEnvironment.getApplication();
        login(context);
        ActivityController<PlayerActivity> controller =
                Robolectric.buildActivity(PlayerActivity.class, channelIntent(context, 102)).setup();
        PlayerActivity activity = controller.get();
        ExoPlaybackEngine engine = (ExoPlaybackEngine) activity.getPlayerEngine();
        waitFor(() -> engine.player.getCurrentMediaItem() != null && activity.channelAdapter.getItemCount() > 0);
        MediaItem item = engine.player.getCurrentMediaItem();
        assertTrue(item.localConfiguration.uri.toString().endsWith("/stream/ch102.ts"));
        assertEquals(102L, activity.channelAdapter.getSelectedChannelId());
        controller.destroy();
    }

    @Test
    public void withoutSubscriptionNothingPlays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        login(context);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, channelIntent(context, 101)).setup().get();
        waitFor(() -> activity.playbackRetryPolicy.pollState == app.playback.PollState.STOPPED);
        assertEquals(View.VISIBLE, activity.getBinding().noticeText.getVisibility());
        assertEquals(null, ((ExoPlaybackEngine) activity.getPlayerEngine()).player.getCurrentMediaItem());
        assertEquals(0, activity.channelAdapter.getItemCount());
    }

    /** The system notices run in the player's marquee, in their order (SystemNoticeRefresher), under the channel panel. */
    @Test
    public void theMarqueeShowsTheSystemNotices() throws Exception {
        standin.StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Context context = RuntimeEnvironment.getApplication();
        login(context);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, channelIntent(context, 101)).setup().get();
        waitFor(() -> activity.getBinding().noticeMarquee.getVisibility() == View.VISIBLE);
        assertEquals("Welcome.    Stand-in server: development data.",
                activity.getBinding().noticeMarquee.getText().toString());

        // The channel panel's top row is drawn over the marquee, not under it.
        waitFor(() -> activity.channelAdapter.getItemCount() > 0);
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        waitFor(() -> activity.getBinding().channelList.findViewHolderForAdapterPosition(0) != null);
        View row = activity.getBinding().channelList.findViewHolderForAdapterPosition(0).itemView;
        android.view.ViewGroup root = (android.view.ViewGroup) activity.getBinding().channelPanel.getParent();
        android.graphics.Rect rowRect = new android.graphics.Rect();
        row.getDrawingRect(rowRect);
        root.offsetDescendantRectToMyCoords(row, rowRect);
        for (int i = root.indexOfChild(activity.getBinding().channelPanel) + 1; i < root.getChildCount(); i++) {
            View above = root.getChildAt(i);
            assertTrue(above.getVisibility() != View.VISIBLE || !rowRect.intersects(above.getLeft(), above.getTop(), above.getRight(), above.getBottom()));
        }
    }
}
