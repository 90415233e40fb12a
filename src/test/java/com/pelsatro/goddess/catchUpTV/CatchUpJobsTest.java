package com.pelsatro.goddess.catchUpTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.forcetech.android.ForceTV;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.catchUpTV.activity.IjkPlaybackActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewBackDateActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewBackMainActivity;
import com.pelsatro.goddess.vod.model.SingleSet;
import org.robolectric.android.controller.ActivityController;
import com.pelsatro.goddess.NetworkResponse.RetrofitFactory;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import model.AppConfig;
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
        // a port of its own, so that runs beside this one keep theirs
        server = StandInServer.start(0, Paths.get("stubs/server/data"));
        System.setProperty(AppConfig.API_URL_PROPERTY, server.baseUrl());
        RetrofitFactory.reset();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(AppConfig.API_URL_PROPERTY);
        RetrofitFactory.reset();
    }

    static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Runs the launcher as the TV does (type extra) until it starts the next screen; its intent. */
    Intent launch(String type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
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
        }, 30000);
        assertNotNull(server.requests().toString(), next[0]);
        return next[0];
    }

    @Test
    public void channelsDaysAndPlayer() throws Exception {
        server.data().addPackage("10001", 4, 30);
        Intent intent = launch("backlook");
        assertEquals(NewBackMainActivity.class.getName(), intent.getComponent().getClassName());

        // the channel list: the catch-up package's groups, the first group's channels shown
        NewBackMainActivity main = Robolectric.buildActivity(NewBackMainActivity.class, intent).setup().get();
        TvRecyclerView channels = main.findViewById(R.id.grid_view);
        waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 0, 15000);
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
        waitFor(() -> dates.getAdapter() != null, 15000);
        assertTrue(server.requests().contains("POST /v201/Back/Get"));
        // newest day first: today as the server counts it
        assertEquals(java.time.LocalDate.now().toString(), dates.getAdapter().getItem(0));
        assertTrue(programmes.getAdapter().getCount() > 0);
        SingleSet programme = (SingleSet) programmes.getAdapter().getItem(0);

        // OK on a programme opens the player with the day's list, which plays it through ForceTV
        programmes.performItemClick(null, 0, 0);
        Intent playIntent = shadowOf(days).getNextStartedActivity();
        assertEquals(IjkPlaybackActivity.class.getName(), playIntent.getComponent().getClassName());
        assertEquals(2, playIntent.getIntExtra("video_type", 0));
        // the P2P engine runs on the box (nothing in the app's code starts it; see the report)
        ForceTV.a();
        ActivityController<IjkPlaybackActivity> player =
                Robolectric.buildActivity(IjkPlaybackActivity.class, playIntent).setup();
        String stream = "GET /stream/" + programme.getFilmId() + ".ts";
        waitFor(() -> server.requests().contains(stream), 15000);
        assertTrue(server.requests().toString(), server.requests().contains(stream));
        player.pause().stop().destroy();
    }
}
