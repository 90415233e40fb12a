package com.pelsatro.goddess.vod;

import static com.pelsatro.goddess.vod.VodHomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.Mlvod.activity.CjtvMainActivity;
import com.pelsatro.goddess.launcher.LoginActivity;
import com.pelsatro.goddess.vod.activity.MovieListActivityHs;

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

import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.data.UserManager;
import standin.StandInServer;
import start.StartApp;

/**
 * The API form of VOD (v210/Video/*): the Cjtv home the launcher opens for type "cjtva", with a
 * VOD package added here, opens its movies group in MovieListActivityHs (filters, titles, the first
 * title's movies).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class VodApiTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the launcher as the TV does (type extra) until it starts the home; its intent. */
    private Intent launch(String type) throws Exception {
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
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", type)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        return next(login);
    }

    private static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @Test
    public void cjtvHomeOpensItsMoviesGroupWithTheServersFiltersTitlesAndMovies() throws Exception {
        server.data().addPackage("10001", 3, 30);
        Intent intent = launch("cjtva");
        assertEquals(CjtvMainActivity.class.getName(), intent.getComponent().getClassName());
        CjtvMainActivity home = Robolectric.buildActivity(CjtvMainActivity.class, intent).setup().get();
        Intent[] list = new Intent[1];
        waitFor(() -> {
            home.findViewById(R.id.ff_movies).performClick(); // does nothing until the groups are in
            return (list[0] = shadowOf(home).getNextStartedActivity()) != null;
        });
        assertEquals(MovieListActivityHs.class.getName(), list[0].getComponent().getClassName());

        MovieListActivityHs movies = Robolectric.buildActivity(MovieListActivityHs.class, list[0]).setup().get();
        RecyclerView grid = movies.findViewById(R.id.movie_recycler);
        RecyclerView areas = movies.findViewById(R.id.area_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertTrue(server.requests().contains("POST /v210/Video/getFilter"));
        assertTrue(server.requests().contains("POST /v210/Video/getGatherNameList"));
        assertTrue(server.requests().contains("POST /v210/Video/getVideoList"));
        assertEquals(12, grid.getAdapter().getItemCount()); // the first title's (the group's type) movies
        assertEquals(5, areas.getAdapter().getItemCount()); // all, then the server's 4 areas

    }
}
