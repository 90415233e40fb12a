package com.pelsatro.goddess.live;

import static com.pelsatro.goddess.live.LiveTvJobsTest.launcherIntent;
import static com.pelsatro.goddess.live.LiveTvJobsTest.startForceTv;
import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.pelsatro.goddess.live.LiveTvJobsTest.press;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.forcetech.android.ForceTV;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.activity.AllTvLiveActivity;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.publics.data.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** AllTvLiveActivity, opened with the launcher's live intent. */
public class AllTvLiveTest extends LiveTestBase {

    /** Opens AllTvLiveActivity with the launcher's live intent and runs the ForceTV service it starts. */
    static AllTvLiveActivity open(StandInServer server, int comboId) throws Exception {
        Intent intent = launcherIntent(server, "10001", "123456", comboId);
        intent.setClass(RuntimeEnvironment.getApplication(), AllTvLiveActivity.class);
        return open(intent);
    }

    static AllTvLiveActivity open(Intent intent) {
        return startForceTv(Robolectric.buildActivity(AllTvLiveActivity.class, intent).setup().get());
    }

    /** OK opens the channel list of the current group; returns its rows' names. */
    static List<String> channelList(AllTvLiveActivity activity) {
        press(activity, KeyEvent.KEYCODE_ENTER);
        ListView list = activity.findViewById(R.id.lv_program);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Channel) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void groupsChannelsPlayAndFavouriteKept() throws Exception {
        AllTvLiveActivity activity = open(server, 1);
        Intent intent = activity.getIntent();
        // GetPackage's first group, its first channel through ForceTV (GetEpg, switch_chan, /ch101.ts).
        waitFor(() -> server.requests().contains("GET /stream/ch101.ts"));
        assertTrue(server.requests().contains("POST /v201/Package/GetPackage"));
        List<String> names = channelList(activity);
        assertTrue(names.toString(), names.size() > 2);

        // A long press on the second channel makes it a favourite (kept in LocalStorage).
        ListView list = activity.findViewById(R.id.lv_program);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        assertEquals(activity.getString(R.string.add_chal_fav), ShadowToast.getTextOfLatestToast());
        List<Channel> kept = UserManager.get().getFavorites(intent.getStringExtra("appType"));
        assertEquals(names.get(1), kept.get(0).getName());

        // The next start lists it in the favourites group, the last one (left from the first).
        AllTvLiveActivity again = open(intent);
        waitFor(() -> ((ListView) again.findViewById(R.id.lv_program)).getAdapter() == null
                && again.findViewById(R.id.rl_launcher_view).getVisibility() == View.GONE);
        channelList(again);
        press(again, KeyEvent.KEYCODE_DPAD_LEFT);
        ListView favourites = again.findViewById(R.id.lv_program);
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals(names.get(1), ((Channel) favourites.getAdapter().getItem(0)).getName());
    }
}
