package com.pelsatro.goddess.live;

import static com.pelsatro.goddess.live.LiveTvJobsTest.launcherIntent;
import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.forcetech.android.ForceTV;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.fragment.LiveFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.FragmentHost;
import standin.StandInPeek;
import standin.StandInServer;
import start.StartApp;

/** LiveFragment hosted in an activity opened with the launcher's live intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class LiveFragmentTest {

    private StandInServer server;

    @After
    public void tearDown() {
        ForceTV.stop();
        server.stop();
    }

    @Test
    public void listsThePackagesGroupsAndChannels() throws Exception {
        server = LiveTvJobsTest.startServer();
        // The fragment loads the groups of the packages named "<name>-live".
        StandInPeek.comboName(server, 1, "Basic-live");
        Intent intent = launcherIntent(server, "10001", "123456", 1);
        FragmentHost host = FragmentHost.open(new LiveFragment(), intent);
        LiveFragment fragment = (LiveFragment) host.fragment;
        // GetPackage's groups arrive; the first group's first channel is chosen and the wait text goes.
        waitFor(() -> host.findViewById(R.id.tv_launcher_name).getVisibility() == View.GONE);
        assertTrue(server.requests().contains("POST /v201/Package/GetPackage"));

        // OK (the host hands its keys to the fragment) opens the channel list.
        fragment.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        ListView program = host.findViewById(R.id.lv_program);
        assertEquals("World News 24", ((Channel) program.getAdapter().getItem(0)).getName());

        // The left arrow opens the group column: the package's groups, as GetPackage sent them.
        fragment.onClick(host.findViewById(R.id.ib_left_arrow));
        ListView column = host.findViewById(R.id.lv_column);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            groups.add(((ChannelGroup) column.getAdapter().getItem(i)).getGroupNen());
        }
        assertEquals(List.of("News", "Sports", "Kids"), groups);
    }
}
