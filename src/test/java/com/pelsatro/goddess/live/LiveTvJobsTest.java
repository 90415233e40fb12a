package com.pelsatro.goddess.live;

import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.forcetech.android.ForceTV;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.launcher.LoginActivity;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.servers.IntentService.ForcetvIntentService;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.StandInServer;

/**
 * The live TV jobs of MLLiveActivity_vs, started as the launcher starts it: the launcher logs the
 * saved account in against the stand-in server (the test gives it a live package) and its intent
 * (userBean, aboutUs, pushBean, appType) opens the live screen.
 */
public class LiveTvJobsTest extends LiveTestBase {

    /**
     * Logs the account in through the launcher (with a live package comboId unless it is 0), opens
     * the live screen with the intent the launcher starts and runs the services the screen starts.
     */
    static MLLiveActivity_vs launch(StandInServer server, String id, String password, int comboId) throws Exception {
        return open(launcherIntent(server, id, password, comboId));
    }

    /** The intent (extras userBean, aboutUs, pushBean, appType) the launcher opens the live screen with. */
    static Intent launcherIntent(StandInServer server, String id, String password, int comboId) throws Exception {
        if (comboId != 0) {
            standin.StandInPeek.addPackage(server, id, comboId, 30);
        }
        User user = new User();
        user.setUserID(id);
        user.setPassword(password);
        UserManager.get().saveUser(user);
        standin.StandInPeek.online();

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        shadowOf(login).grantPermissions(request.requestedPermissions);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        Intent[] started = new Intent[1];
        waitFor(() -> {
            for (Intent next = shadowOf(login).getNextStartedActivity(); started[0] == null && next != null;
                    next = shadowOf(login).getNextStartedActivity()) {
                if (next.getComponent() != null && MLLiveActivity_vs.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Opens the live screen with the launcher's intent and runs the ForceTV service it starts. */
    static MLLiveActivity_vs open(Intent intent) {
        return startForceTv(Robolectric.buildActivity(MLLiveActivity_vs.class, intent).setup().get());
    }

    /** Runs the ForceTV service the live screen started. */
    static <A extends Activity> A startForceTv(A activity) {
        Intent service = null;
        for (Intent next = shadowOf(activity).getNextStartedService(); next != null; next = shadowOf(activity).getNextStartedService()) {
            if (ForcetvIntentService.class.getName().equals(next.getComponent().getClassName())) {
                service = next;
            }
        }
        assertNotNull("the live screen starts the P2P engine", service);
        Robolectric.buildService(ForcetvIntentService.class, service).create().startCommand(0, 1);
        return activity;
    }

    /** The URI of the media item the screen's media3 player holds. */
    static String playing(MLLiveActivity_vs activity) {
        PlayerExoView view = activity.findViewById(R.id.player_view);
        Object player = field(view, "mediaPlayer");
        if (player == null) {
            return null;
        }
        ExoPlayer exo = (ExoPlayer) field(player, "exoPlayer");
        MediaItem item = exo == null ? null : exo.getCurrentMediaItem();
        return item == null ? null : item.localConfiguration.uri.toString();
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void press(Activity activity, int key) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The channel menu's favourites: a long press keeps a channel, the favourites group lists it, a long press there drops it. */
    @Test
    public void menuKeepsFavourites() throws Exception {
        MLLiveActivity_vs activity = launch(server, "10001", "123456", 1);
        waitFor(() -> server.requests().contains("POST /v100/link/GetEpg"));
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ListView groups = activity.findViewById(R.id.lv_slide_groups);
        ListView channels = activity.findViewById(R.id.lv_slide_channels);
        Channel kept = (Channel) channels.getAdapter().getItem(1);
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 1);
        int favourites = 0;
        while (((ChannelGroup) groups.getAdapter().getItem(favourites)).getGroupId() != -1) {
            favourites++;
        }
        groups.performItemClick(null, favourites, favourites);
        assertEquals(1, channels.getAdapter().getCount());
        assertEquals(kept.getCId(), ((Channel) channels.getAdapter().getItem(0)).getCId());
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        assertEquals(0, channels.getAdapter().getCount());
    }

    /** The style button cycles the channel menu full, hs2, hs: each is kept for the next start, and only hs2 hides the groups. */
    @Test
    public void styleButtonCyclesTheMenuStyles() throws Exception {
        helperSharedPreferences.putString("slidersytle", "full", TVApplication.getInstance());
        MLLiveActivity_vs activity = launch(server, "10001", "123456", 1);
        waitFor(() -> server.requests().contains("POST /v100/link/GetEpg"));
        activity.findViewById(R.id.ll_slidermenu1).performClick();
        assertEquals("hs2", helperSharedPreferences.getString("slidersytle", TVApplication.getInstance()));
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, activity.findViewById(R.id.lv_slide_groups).getVisibility());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        activity.findViewById(R.id.ll_slidermenu1).performClick();
        assertEquals("hs", helperSharedPreferences.getString("slidersytle", TVApplication.getInstance()));
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_slide_groups).getVisibility());
    }

    @Test
    public void channelsPlayThroughForceTvWithNowNext() throws Exception {
        MLLiveActivity_vs activity = launch(server, "10001", "123456", 1);
        // The first channel of the package plays: GetPackage, GetEpg, switch_chan, /ch101.ts.
        waitFor(() -> server.requests().contains("GET /stream/ch101.ts"));
        assertTrue(server.requests().toString(), server.requests().contains("POST /v201/Package/GetPackage"));
        assertEquals("http://127.0.0.1:9906/ch101.ts", playing(activity));
        // and goes on playing (the screen's eco prompt, which stops it, waits for its time)
        PlayerExoView view = activity.findViewById(R.id.player_view);
        assertNotEquals(Player.STATE_IDLE, ((ExoPlayer) field(field(view, "mediaPlayer"), "exoPlayer")).getPlaybackState());
        // The live stream (no episode list) reaches the control view and its title updates.
        assertSame(field(view, "mediaPlayer"), field(field(view, "controlView"), "player"));
        assertEquals("001", ((TextView) activity.findViewById(R.id.tv_channel_number_now)).getText().toString());
        String now = ((TextView) activity.findViewById(R.id.tv_channel_now)).getText().toString();
        assertTrue(now, now.length() > activity.getString(R.string.now_player_show).length());

        // Down goes to the next channel.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> server.requests().contains("GET /stream/ch102.ts"));
        assertEquals("002", ((TextView) activity.findViewById(R.id.tv_channel_number_now)).getText().toString());

        // Number keys 5 then the wait jump to channel 5.
        press(activity, KeyEvent.KEYCODE_5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> server.requests().contains("GET /stream/ch105.ts"));
        assertEquals("http://127.0.0.1:9906/ch105.ts", playing(activity));

        // Channel 3 is direct (GetEpg type 1): media3 plays the stand-in's URL, not ForceTV's.
        press(activity, KeyEvent.KEYCODE_3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> server.requests().contains("GET /stream/ch103.ts"));
        assertEquals("http://127.0.0.1:8480/stream/ch103.ts", playing(activity));
        press(activity, KeyEvent.KEYCODE_5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> "http://127.0.0.1:9906/ch105.ts".equals(playing(activity)));

        // The next start of the screen restores the last channel.
        int before = server.requests().size();
        MLLiveActivity_vs again = open(activity.getIntent());
        waitFor(() -> server.requests().subList(before, server.requests().size()).contains("GET /stream/ch105.ts"));
        waitFor(() -> "http://127.0.0.1:9906/ch105.ts".equals(playing(again)));
    }
}
