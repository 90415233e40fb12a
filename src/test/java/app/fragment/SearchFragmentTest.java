package app.fragment;

import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.launcher.LoginActivity;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.vod.activity.MovieContentActivityHs;
import com.pelsatro.goddess.vod.model.Movie;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.tv.adapter.VlayoutMovieNameAdapter;
import standin.FragmentHost;
import standin.StandInPeek;
import standin.StandInServer;
import start.StartApp;

/** SearchFragment hosted in an activity after the launcher's login (type cjtva, VOD package 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", application = StartApp.TvBox.class)
public class SearchFragmentTest {

    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the launcher as the TV does, with the home's package as the page index. */
    private FragmentHost search(String key) throws Exception {
        server = StandInPeek.startWhenFree();
        standin.StandInPeek.addPackage(server, "10001", 3, 30);
        Context app = RuntimeEnvironment.getApplication();
        standin.StandInPeek.online();
        User user = new User();
        user.setUserID("10001");
        user.setPassword("123456");
        UserManager.get().saveUser(user);
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", "cjtva")).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // the launcher may log in twice (a new session key each time): give a second one time to end
        for (int i = 0; i < 20 && java.util.Collections.frequency(server.requests(), "POST /v100/User/Push") < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        TVApplication.setPageIndex(3); // as the homes do with their package
        return open(key);
    }

    private static FragmentHost open(String key) throws InterruptedException {
        SearchFragment fragment = new SearchFragment();
        Bundle arguments = new Bundle();
        arguments.putString("searchKey", key);
        fragment.setArguments(arguments);
        FragmentHost host = FragmentHost.open(fragment, new Intent());
        waitFor(() -> host.findViewById(R.id.search_loading_layout).getVisibility() != View.VISIBLE);
        return host;
    }

    @Test
    public void aWordListsTheMatchesASelectionShowsItsPosterAndOkOpensTheDetail() throws Exception {
        FragmentHost host = search("harbour");
        assertTrue(server.requests().contains("POST /v210/Video/getSearchVar"));
        assertEquals("harbour", ((TextView) host.findViewById(R.id.search_title_view)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.search_empty_view).getVisibility());
        RecyclerView list = host.findViewById(R.id.search_movie_list);
        VlayoutMovieNameAdapter results = (VlayoutMovieNameAdapter) list.getAdapter();
        assertEquals(2, results.getItemCount());
        assertEquals("Harbour Lights", ((Movie) results.getItem(0)).getName());
        assertEquals("Winter Harbour", ((Movie) results.getItem(1)).getName());

        // the focused row's poster is fetched for the panel
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.requestFocus();
        waitFor(() -> server.requests().contains("GET /img/uploads/poster/2013.jpg"));

        row.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(MovieContentActivityHs.class.getName(), detail.getComponent().getClassName());
        assertEquals("Winter Harbour", ((Movie) detail.getSerializableExtra("movie")).getName());
        assertEquals(3, detail.getIntExtra("comboId", 0));
    }

    @Test
    public void anUnmatchedWordShowsNothingFoundAndTheDefaultSortLabelListsThePackage() throws Exception {
        FragmentHost host = search("zzz");
        TextView empty = host.findViewById(R.id.search_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(host.getString(R.string.z), empty.getText().toString());
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.search_movie_list)).getAdapter().getItemCount());

        // the default sort's label is no word (a search for it finds nothing): the filtered list of the package
        host = open(host.getString(R.string.v1));
        assertEquals(18, ((RecyclerView) host.findViewById(R.id.search_movie_list)).getAdapter().getItemCount());
    }
}
