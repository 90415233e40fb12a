package com.dralera.client.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ClientApp;
import com.dralera.client.R;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.belroria.DecoderMode;
import app.belroria.SettingsPrefs;
import app.block.BlockReason;
import app.exo.ExoPlaybackEngine;
import app.playback.PlayerLauncher;
import standin.StandInPeek;
import standin.StandInServer;
import target.LiveTarget;

/**
 * The live jobs of the Kotlin generation from the program's start (the form launcher signs the account in; the
 * test gives it a subscription): the live menu and the player's keys, the backup line and network recovery, a
 * locked group's code, favourites and the last channel, the playback report and the server's session events,
 * the player's decoder and aspect settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class LiveJobsTest {

    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
    }

    @After
    public void tearDown() {
        server.downLines.clear();
        server.stop();
    }

    // ---- jobs ----

    @Test
    public void liveMenuChannelPlaysAndKeysSwitchChannels() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, start()).setup().get();
        menu.binding.menuRow.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveFragment live = (LiveFragment) menu.currentFragmentInHost();
        RecyclerView list = live.requireView().findViewById(R.id.kt_live_channel_list);
        StandInPeek.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next(menu)).setup().get();
        waitPlaying(player, "/stream/ch102.ts");
        // The info line: number and name, and the programme on now.
        StandInPeek.waitFor(() -> player.getB().bottomPrograms.getText().length() > 0);
        assertEquals(View.VISIBLE, player.getB().bottomMenuRoot.getVisibility());
        assertEquals(View.VISIBLE, player.getB().titleText.getVisibility());
        assertTrue(player.getB().titleText.getText().toString().contains("2"));

        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        waitPlaying(player, "/stream/ch103.ts");
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0));
        waitPlaying(player, "/stream/ch110.ts");
        assertEquals(110L, player.channelAdapter.getSelectedChannelId());

        // A channel picked in the panel plays with its info line.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        StandInPeek.idle(200);
        player.getB().channelList.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitPlaying(player, "/stream/ch101.ts");
        assertEquals(View.GONE, player.getB().channelPanel.getVisibility());
        assertEquals(View.VISIBLE, player.getB().bottomMenuRoot.getVisibility());
    }

    @Test
    public void aChannelWhosePrimaryLineFailsPlaysItsBackupLine() {
        server.downLines.add("ch103");
        PlayerActivity player = openPlayer(103);
        waitPlaying(player, "/stream/ch103.ts?line=2");
    }

    @Test
    public void theNetworkComingBackRetriesAtOnce() {
        server.downLines.add("ch104");
        server.downLines.add("ch104?line=2");
        PlayerActivity player = openPlayer(104);
        StandInPeek.waitFor(() -> player.retries > 0 && player.playbackRetryJob != null);
        server.downLines.clear();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(7);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, caps);
        }
        // The waiting retry is dropped: the channel is resolved and played now.
        assertNull(player.playbackRetryJob);
        waitPlaying(player, "/stream/ch104.ts");
    }

    @Test
    public void aChannelWhoseLinesBothFailPlaysAgainAfterTheRetryWait() {
        server.downLines.add("ch105");
        server.downLines.add("ch105?line=2");
        PlayerActivity player = openPlayer(105);
        StandInPeek.waitFor(() -> player.retries > 0 && player.playbackRetryJob != null);
        server.downLines.clear();
        // No network event: the timed retry replays the lines once its wait is over.
        waitPlaying(player, "/stream/ch105.ts");
        assertNull(player.playbackRetryJob);
    }

    @Test
    public void aLockedGroupOpensOnlyWithItsCode() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, start()).setup().get();
        menu.binding.menuRow.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveFragment live = (LiveFragment) menu.currentFragmentInHost();
        ViewGroupFinder chips = new ViewGroupFinder(live.requireView().findViewById(R.id.kt_live_category_chips));
        StandInPeek.waitFor(() -> chips.withText("Adult") != null);
        chips.withText("Adult").performClick();
        View form = live.requireView().findViewById(R.id.kt_live_lock_form);
        TextView message = live.requireView().findViewById(R.id.kt_live_lock_message);
        EditText input = live.requireView().findViewById(R.id.kt_live_lock_input);
        assertEquals(View.VISIBLE, form.getVisibility());

        input.setText("1234");
        String wrong = context.getString(R.string.kt_live_locked_wrong);
        StandInPeek.waitFor(() -> wrong.contentEquals(message.getText()));
        assertNull(live.unlockedCategoryKey);

        input.setText("8888");
        StandInPeek.waitFor(() -> "5".equals(live.unlockedCategoryKey));
        assertEquals(View.GONE, form.getVisibility());
        assertTrue(chips.withText("Adult").isSelected());
        RecyclerView list = live.requireView().findViewById(R.id.kt_live_channel_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aLockedGroupsChannelTypedInThePlayerAsksForTheCodeInTheLiveMenu() {
        PlayerActivity player = openPlayer(101);
        StandInPeek.waitFor(() -> player.channelAdapter.getItemCount() > 0);
        waitPlaying(player, "/stream/ch101.ts");
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        Intent ask = next(player);
        assertEquals(MainActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(101L, player.getLiveChannelId());
        assertEquals(View.GONE, player.getB().noticeText.getVisibility());

        // The live menu picks the group's chip: its code field; the right code lists the channel, which plays.
        LiveFragment live = (LiveFragment) Robolectric.buildActivity(MainActivity.class, ask).setup().get().currentFragmentInHost();
        View form = live.requireView().findViewById(R.id.kt_live_lock_form);
        StandInPeek.waitFor(() -> form.getVisibility() == View.VISIBLE);
        ((EditText) live.requireView().findViewById(R.id.kt_live_lock_input)).setText("8888");
        StandInPeek.waitFor(() -> "5".equals(live.unlockedCategoryKey));
        RecyclerView list = live.requireView().findViewById(R.id.kt_live_channel_list);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = next(live.requireActivity());
        assertEquals(112L, play.getLongExtra("id", -1L));
        assertTrue(play.getBooleanExtra("initial_category_locked", false));
    }

    @Test
    public void favouritesAreAddedAndRemovedOnTheServer() throws Exception {
        PlayerActivity player = openPlayer(101);
        StandInPeek.waitFor(() -> player.channelAdapter.getItemCount() > 0);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        StandInPeek.idle(200);
        player.getB().channelList.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        StandInPeek.waitFor(() -> player.getFavoriteChannelIds().contains(101L));
        assertTrue(serverChannel101().contains("\"favorite\":true"));

        // The favourites group lists it.
        player.getB().categoryList.getChildAt(1).performClick();
        assertEquals(1, player.channelAdapter.getItemCount());
        assertEquals(101L, player.channelAdapter.getItems().get(0).id);

        StandInPeek.idle(200);
        player.getB().channelList.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        StandInPeek.waitFor(() -> !player.getFavoriteChannelIds().contains(101L));
        assertTrue(serverChannel101().contains("\"favorite\":false"));
        player.showChannelPanel();
        StandInPeek.idle(200);
        player.getB().categoryList.getChildAt(1).performClick();
        assertEquals(0, player.channelAdapter.getItemCount());
    }

    @Test
    public void theLastChannelOpensAtTheNextStart() {
        context.getSharedPreferences("me_app_settings", 0).edit().putBoolean("direct_live_on_start", true).commit();
        Intent first = start();
        assertEquals(PlayerActivity.class.getName(), first.getComponent().getClassName());
        long firstId = first.getLongExtra("id", -1L);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, first).setup();
        PlayerActivity player = controller.get();
        waitPlaying(player, "/stream/ch" + firstId + ".ts");
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        StandInPeek.waitFor(() -> player.getLiveChannelId() != firstId);
        long watched = player.getLiveChannelId();
        waitPlaying(player, "/stream/ch" + watched + ".ts");
        controller.pause().stop().destroy();

        Intent again = start();
        assertEquals(PlayerActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(watched, again.getLongExtra("id", -1L));
    }

    @Test
    public void playbackIsReportedAndAKickedSessionBlocks() {
        PlayerActivity player = openPlayer(105);
        waitPlaying(player, "/stream/ch105.ts");
        StandInPeek.waitFor(() -> server.requests().contains("POST /api/box/v1/playback-report"));

        // The account allows two boxes: two more sign-ins push this one out.
        try {
            StandInPeek.signInElsewhere(server, "demo", "123456", "box-2");
            StandInPeek.signInElsewhere(server, "demo", "123456", "box-3");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(BlockReason.KICKED.name(), blockedBy(player));
    }

    @Test
    public void aSuspendedAccountBlocksThePlayer() {
        PlayerActivity player = openPlayer(106);
        waitPlaying(player, "/stream/ch106.ts");
        server.box.account("demo").addProperty("locked", true);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(BlockReason.SUSPENDED.name(), blockedBy(player));
    }

    @Test
    public void decoderOrderAndAspectAreThePlayersSettings() {
        start();
        SettingsPrefs.setDecoderMode(context, DecoderMode.SOFTWARE_FIRST);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, playerIntent(107)).setup();
        PlayerActivity player = controller.get();
        assertEquals(DecoderMode.SOFTWARE_FIRST, ((ExoPlaybackEngine) player.getPlayerEngine()).decoderMode);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.getB().playerView.getResizeMode());
        player.getB().vodRatioPanel.getChildAt(1).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.getB().playerView.getResizeMode());
        controller.pause().stop().destroy();

        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, playerIntent(107)).setup().get();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, again.getB().playerView.getResizeMode());
    }

    // ---- the program's start and the screens it reaches ----

    /** Starts the form launcher; signs the shipped account in unless a saved session does; returns the screen it opens. */
    private Intent start() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInPeek.idle(500);
        if (shadowOf(login).peekNextStartedActivity() == null) {
            login.binding.accountInput.setText("demo");
            login.binding.passwordInput.setText("123456");
            login.binding.primaryAction.performClick();
        }
        return next(login);
    }

    private static Intent next(Activity activity) {
        StandInPeek.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent PlayerLauncher builds for a live channel. */
    private Intent playerIntent(long channelId) {
        PlayerLauncher.start(PlayerActivity.Companion, context, new LiveTarget(channelId), "直播", null, null, false,
                null, false, 0L, null, false, null, null, null, null, null, 0x1FFF0);
        return shadowOf((android.app.Application) context).getNextStartedActivity();
    }

    /** Signs in from the start, then opens the player on a channel as a home or the live menu does. */
    private PlayerActivity openPlayer(long channelId) {
        start();
        return Robolectric.buildActivity(PlayerActivity.class, playerIntent(channelId)).setup().get();
    }

    private static void waitPlaying(PlayerActivity player, String streamPath) {
        ExoPlaybackEngine engine = (ExoPlaybackEngine) player.getPlayerEngine();
        StandInPeek.waitFor(() -> {
            MediaItem item = engine.player.getCurrentMediaItem();
            return item != null && item.localConfiguration.uri.toString().endsWith(streamPath)
                    && engine.player.getPlaybackState() == Player.STATE_READY;
        });
        // The stream may start before the lineup arrives; a key before it has no channel to step to.
        StandInPeek.waitFor(() -> !player.getLineupChannels().isEmpty());
    }

    /** The reason of the block screen the player opened. */
    private static String blockedBy(PlayerActivity player) {
        StandInPeek.waitFor(() -> {
            Intent next = shadowOf(player).peekNextStartedActivity();
            return next != null && BlockingActivity.class.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(player).getNextStartedActivity().getStringExtra(BlockingActivity.EXTRA_REASON);
    }

    /** Channel 101 as the server lists it now (live/channels, with its favourite flag). */
    private String serverChannel101() throws Exception {
        String token = app.helpers.AppUtils.getAppContainer(context).appPreferences.getToken();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.port() + "/api/box/v1/live/channels").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        String body = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        c.disconnect();
        int at = body.indexOf("\"id\":101,");
        return body.substring(at, body.indexOf('}', at) + 1);
    }

    /** Finds a child TextView of a group by the start of its text. */
    private static final class ViewGroupFinder {
        private final android.view.ViewGroup group;

        ViewGroupFinder(android.view.ViewGroup group) {
            this.group = group;
        }

        View withText(String start) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(start)) {
                    return child;
                }
            }
            return null;
        }
    }
}
