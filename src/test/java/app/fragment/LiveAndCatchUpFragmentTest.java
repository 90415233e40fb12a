package app.fragment;

import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackDateActivity;
import com.pelsatro.goddess.launcher.LoginActivity;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;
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

import java.util.ArrayList;
import java.util.List;

import app.storage.LocalStorage;
import bus.EventBus;
import event.ClickEvent;
import standin.FragmentHost;
import standin.StandInPeek;
import standin.StandInServer;
import start.StartApp;

/**
 * app/fragment's LiveFragment and CatchUpFragment, each hosted in a small activity after the
 * launcher has logged the demo account in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class, qualifiers = "w1280dp-h720dp")
public class LiveAndCatchUpFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs the demo account (holding package comboId) in through the launcher, up to the next screen. */
    void login(int comboId) throws Exception {
        standin.StandInPeek.addPackage(server, "10001", comboId, 30);
        User user = new User();
        user.setUserID("10001");
        user.setPassword("123456");
        UserManager.get().saveUser(user);
        standin.StandInPeek.online();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        shadowOf(login).grantPermissions(request.requestedPermissions);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started[0] = next;
            }
            return started[0] != null;
        });
        assertNotNull(TVApplication.getUserBean());
    }

    static FragmentHost host(Fragment fragment) {
        return FragmentHost.open(fragment, new Intent());
    }

    @Test
    public void liveShowsThePackagesGroupsAndAGroupCardPostsIt() throws Exception {
        login(1);
        // the live package's id, which the home hands the fragment (the VOD homes set theirs the same way)
        TVApplication.setPageTotal(1);
        FragmentHost host = host(new LiveFragment());
        RecyclerView sections = host.findViewById(R.id.live_section_list);
        waitFor(() -> sections.getChildCount() > 0
                && ((RecyclerView) sections.getChildAt(0).findViewById(R.id.section_list)).getChildCount() > 0);
        assertTrue(server.requests().contains("POST /v201/Package/GetPackage"));
        // one section (no favourites saved): the package's groups as cards, named as GetPackage sent them
        assertEquals(1, sections.getAdapter().getItemCount());
        TvRecyclerView groups = sections.getChildAt(0).findViewById(R.id.section_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) {
            names.add(((TextView) groups.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(List.of("News", "Sports", "Kids"), names);

        // OK on a group card posts it for the home to open ("liveId" with the card's index)
        List<Object> posted = new ArrayList<>();
        EventBus.getDefault().register(posted::add);
        groups.getChildAt(2).performClick();
        ClickEvent event = (ClickEvent) posted.get(0);
        assertEquals("liveId", event.getName());
        assertEquals(2, event.getGroupId());
    }

    @Test
    public void catchUpListsTheReplayChannelsAndOpensTheDays() throws Exception {
        login(4);
        FragmentHost host = host(new CatchUpFragment());
        TvRecyclerView channels = host.findViewById(R.id.catch_up_list);
        waitFor(() -> channels.getAdapter() != null && channels.getChildCount() > 0);
        assertTrue(server.requests().contains("POST /v201/Package/GetPackage"));
        // the catch-up package's first group, its channels with replay
        assertEquals(3, channels.getAdapter().getItemCount());
        View first = channels.getChildAt(0);
        assertEquals("001", ((TextView) first.findViewById(R.id.channel_number)).getText().toString());
        assertEquals("World News 24", ((TextView) first.findViewById(R.id.channel_name)).getText().toString());

        // OK on a channel opens its days with the channel
        first.performClick();
        Intent days = shadowOf(host).getNextStartedActivity();
        assertEquals(ItvConchPlayBackDateActivity.class.getName(), days.getComponent().getClassName());
        assertEquals(101, ((Channel) days.getSerializableExtra("channel")).getCId());
    }

    @Test
    public void liveLeadsWithTheLastChannelAndAddsTheFavourites() throws Exception {
        login(1);
        TVApplication.setPageTotal(1);
        // what the live screen saved under the app type, which the home names as the fragment's data
        LocalStorage.setDataApp("mltv");
        Gson gson = new Gson();
        UserManager.with(RuntimeEnvironment.getApplication()).saveChannel("mltv",
                gson.fromJson("{\"c_id\":102,\"c_name\":\"Sport One\",\"c_num\":2}", Channel.class));
        UserManager.with(RuntimeEnvironment.getApplication()).addFavorite(
                gson.fromJson("{\"c_id\":105,\"c_name\":\"Kids Fun\",\"c_num\":5}", Channel.class), "mltv");
        FragmentHost host = host(new LiveFragment());
        RecyclerView sections = host.findViewById(R.id.live_section_list);
        waitFor(() -> sections.getChildCount() > 1
                && ((RecyclerView) sections.getChildAt(1).findViewById(R.id.section_list)).getChildCount() > 0);
        // the last channel leads the groups; the favourites follow as a second section
        TvRecyclerView groups = sections.getChildAt(0).findViewById(R.id.section_list);
        TvRecyclerView favourites = sections.getChildAt(1).findViewById(R.id.section_list);
        assertEquals(4, groups.getAdapter().getItemCount());
        assertEquals(1, favourites.getAdapter().getItemCount());

        // OK on either channel card posts its number for the home to play
        List<Object> posted = new ArrayList<>();
        EventBus.getDefault().register(posted::add);
        groups.getChildAt(0).performClick();
        favourites.getChildAt(0).performClick();
        assertEquals("2", ((ClickEvent) posted.get(0)).getChannelNumber());
        assertEquals("5", ((ClickEvent) posted.get(1)).getChannelNumber());
    }
}
