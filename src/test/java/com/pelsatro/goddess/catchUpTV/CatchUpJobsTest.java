package com.pelsatro.goddess.catchUpTV;

import static standin.StandInPeek.idle;
import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.pelsatro.goddess.live.bean.Channel;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.forcetech.android.ForceTV;
import com.pelsatro.goddess.live.servers.IntentService.ForcetvIntentService;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.catchUpTV.activity.IjkPlaybackActivity;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackDateActivity;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackMainActivity;
import com.pelsatro.goddess.vod.activity.IjkVideoPlayerActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewBackDateActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewBackMainActivity;
import com.pelsatro.goddess.catchUpTV.activity.PlaybackActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import org.robolectric.android.controller.ActivityController;
import com.pelsatro.goddess.launcher.LoginActivity;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.data.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


import standin.StandInServer;
import start.StartApp;

/**
 * The catch-up jobs of the Java generation against the stand-in server: the launcher (type
 * "backlook") logs the demo account in, holding a catch-up package added here, and opens
 * NewBackMainActivity; the channel list, a channel's days and programmes, the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class CatchUpJobsTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = standin.StandInPeek.startWhenFree();
        // the server's days and the screens' labels both in the app's zone (GMT+8)
        zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+8"));
    }

    private java.util.TimeZone zone;

    @After
    public void stopServer() {
        ForceTV.stop();
        server.stop();
        java.util.TimeZone.setDefault(zone);
    }

    /** Runs the launcher as the TV does (type extra) until it starts the next screen; its intent. */
    Intent launch(String type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        standin.StandInPeek.online();
        User user = new User();
        user.setUserID("10001");
        user.setPassword("123456");
        UserManager.get().saveUser(user);

        Intent start = new Intent(app, LoginActivity.class).putExtra("type", type);
        Activity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        shadowOf(login).grantPermissions(request.requestedPermissions);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(login).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        assertNotNull(server.requests().toString(), next[0]);
        return next[0];
    }

    @Test
    public void channelsDaysPlayerAndARefusedChannel() throws Exception {
        standin.StandInPeek.addPackage(server, "10001", 4, 30);
        Intent intent = launch("backlook");
        assertEquals(NewBackMainActivity.class.getName(), intent.getComponent().getClassName());

        // the channel list: the catch-up package's groups, the first group's channels shown
        NewBackMainActivity main = Robolectric.buildActivity(NewBackMainActivity.class, intent).setup().get();
        TvRecyclerView channels = main.findViewById(R.id.grid_view);
        waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 0);
        assertTrue(server.requests().contains("POST /v201/Package/GetPackage"));
        assertEquals(3, channels.getAdapter().getItemCount());
        View first = channels.getChildAt(0);
        assertEquals("World News 24", ((TextView) first.findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals("001", ((TextView) first.findViewById(R.id.tv_channel_number)).getText().toString());

        // OK on the channel opens its days
        first.performClick();
        Intent daysIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewBackDateActivity.class.getName(), daysIntent.getComponent().getClassName());
        assertEquals(101, daysIntent.getIntExtra("id", 0));
        NewBackDateActivity days = Robolectric.buildActivity(NewBackDateActivity.class, daysIntent).setup().get();
        ListView dates = days.findViewById(R.id.lv_date);
        GridView programmes = days.findViewById(R.id.grid_view);
        waitFor(() -> dates.getAdapter() != null);
        assertTrue(server.requests().contains("POST /v201/Back/Get"));
        // newest day first: today as the server counts it
        assertEquals(java.time.LocalDate.now().toString(), dates.getAdapter().getItem(0));
        assertTrue(programmes.getAdapter().getCount() > 0);
        SingleSet programme = (SingleSet) programmes.getAdapter().getItem(0);
        // down to the day two back, which the data leaves unrecorded: listed, with an empty grid
        dates.requestFocus();
        for (int i = 0; i < 2; i++) {
            days.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_DOWN));
            idle(600);
        }
        assertEquals(java.time.LocalDate.now().minusDays(2).toString(), dates.getSelectedItem());
        assertEquals(0, programmes.getAdapter().getCount());
        dates.performItemClick(null, 0, 0);
        assertEquals(programme, programmes.getAdapter().getItem(0));

        // OK on a programme opens the player with the day's list, which plays it through ForceTV
        programmes.performItemClick(null, 0, 0);
        Intent playIntent = shadowOf(days).getNextStartedActivity();
        assertEquals(IjkPlaybackActivity.class.getName(), playIntent.getComponent().getClassName());
        assertEquals(2, playIntent.getIntExtra("video_type", 0));
        // the P2P engine the catch-up home started
        Intent engine = shadowOf(main).getNextStartedService();
        while (!ForcetvIntentService.class.getName().equals(engine.getComponent().getClassName())) {
            engine = shadowOf(main).getNextStartedService();
        }
        Robolectric.buildService(ForcetvIntentService.class, engine).create().startCommand(0, 1);
        ActivityController<IjkPlaybackActivity> player =
                Robolectric.buildActivity(IjkPlaybackActivity.class, playIntent).setup();
        String stream = "GET /stream/" + programme.getFilmId() + ".ts";
        waitFor(() -> server.requests().contains(stream));
        assertTrue(server.requests().toString(), server.requests().contains(stream));
        // right on the remote seeks the programme 10 s on
        com.pelsatro.goddess.publics.exo.video.HsPlayerControlView control = player.get().findViewById(R.id.control_view);
        long at = control.getCurrentPosition();
        player.get().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(at + 10000, control.getCurrentPosition());
        // leaving pauses the player, coming back plays on from the same point
        player.pause().resume();
        assertTrue(control.getCurrentPosition() >= at + 10000);
        player.pause().stop().destroy();

        // a refused request: a channel the catch-up package does not hold (no is_replay), Back/Get answers 2403
        Channel refusedChannel = new Gson().fromJson("{\"c_id\":107,\"c_name\":\"Cinema Classic\",\"c_num\":7,\"groud_id\":3}", Channel.class);
        Intent refusedIntent = new Intent(RuntimeEnvironment.getApplication(), NewBackDateActivity.class)
                .putExtra("comboId", 4).putExtra("channelGroudId", 3).putExtra("id", 107).putExtra("channel", refusedChannel);
        long asked = server.requests().stream().filter("POST /v201/Back/Get"::equals).count();
        NewBackDateActivity refused = Robolectric.buildActivity(NewBackDateActivity.class, refusedIntent).setup().get();
        waitFor(() -> server.requests().stream().filter("POST /v201/Back/Get"::equals).count() > asked);
        idle(3000);
        // the refusal reaches the screen as a reply without days: empty lists, the loading sign gone
        assertEquals(0, ((ListView) refused.findViewById(R.id.lv_date)).getAdapter().getCount());
        assertEquals(0, ((GridView) refused.findViewById(R.id.grid_view)).getAdapter().getCount());
        ViewGroup content = refused.findViewById(android.R.id.content);
        View sign = content.getChildAt(content.getChildCount() - 1);
        assertTrue(sign instanceof android.widget.ProgressBar);
        assertEquals(View.GONE, sign.getVisibility());
    }

    @Test
    public void conchChannelsDaysAndPlayer() throws Exception {
        standin.StandInPeek.addPackage(server, "10001", 4, 30);
        Intent launched = launch("backlook");
        // the Hke360 home passes the launcher's extras on to the catch-up home
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItvConchPlayBackMainActivity.class)
                .putExtras(launched.getExtras());
        ItvConchPlayBackMainActivity main =
                Robolectric.buildActivity(ItvConchPlayBackMainActivity.class, intent).setup().get();
        TvRecyclerView channels = main.findViewById(R.id.channel_list);
        waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 0);
        assertEquals(3, channels.getAdapter().getItemCount());
        View first = channels.getChildAt(0);
        first.performClick();
        Intent daysIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ItvConchPlayBackDateActivity.class.getName(), daysIntent.getComponent().getClassName());

        ItvConchPlayBackDateActivity days =
                Robolectric.buildActivity(ItvConchPlayBackDateActivity.class, daysIntent).setup().get();
        ListView dates = days.findViewById(R.id.date_list_view);
        GridView programmes = days.findViewById(R.id.program_grid_view);
        waitFor(() -> dates.getAdapter() != null);
        // the day labels: the day's start (server seconds) as a date in GMT+8, newest first
        assertEquals(7, dates.getAdapter().getCount());
        String todayLabel = texts(dates.getAdapter().getView(0, null, dates)).toString();
        assertTrue(todayLabel, todayLabel.startsWith("[今天"));
        String yesterday = java.time.LocalDate.now().minusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd"));
        String label = texts(dates.getAdapter().getView(1, null, dates)).toString();
        assertTrue(label, label.contains(yesterday));
        assertTrue(programmes.getAdapter().getCount() > 0);
        SingleSet programme = (SingleSet) programmes.getAdapter().getItem(0);

        programmes.performItemClick(null, 0, 0);
        Intent playIntent = shadowOf(days).getNextStartedActivity();
        assertEquals(IjkVideoPlayerActivity.class.getName(), playIntent.getComponent().getClassName());
        ForceTV.a();
        ActivityController<IjkVideoPlayerActivity> player =
                Robolectric.buildActivity(IjkVideoPlayerActivity.class, playIntent).setup();
        String stream = "GET /stream/" + programme.getFilmId() + ".ts";
        waitFor(() -> server.requests().contains(stream));
        assertTrue(server.requests().toString(), server.requests().contains(stream));
        player.pause().stop().destroy();
    }

    @Test
    public void playbackActivityListsTheCatchUpChannels() throws Exception {
        standin.StandInPeek.addPackage(server, "10001", 4, 30);
        Intent launched = launch("backlook");
        // the alltv home opens PlaybackActivity with the launcher's extras; its fragment lists the channels
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtras(launched.getExtras());
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        waitFor(() -> {
            androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rv_playback_channels);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rv_playback_channels);
        // every group of the catch-up package: News and Sports, three channels each
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void catchUpHomeNumbersItsChannels() throws Exception {
        standin.StandInPeek.addPackage(server, "10001", 4, 30);
        // the Box360 home opens CatchUPActivity with the launcher's extras
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.pelsatro.goddess.corex.catchUp.CatchUPActivity.class)
                .putExtras(launch("backlook").getExtras());
        Activity activity = Robolectric.buildActivity(com.pelsatro.goddess.corex.catchUp.CatchUPActivity.class, intent).setup().get();
        TvRecyclerView channels = activity.findViewById(R.id.catch_up_channel);
        waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 1);
        assertEquals("[2  Business Now]", texts(channels.getChildAt(1)).toString());
    }

    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
