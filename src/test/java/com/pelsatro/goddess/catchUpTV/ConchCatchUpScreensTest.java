package com.pelsatro.goddess.catchUpTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import backdata.BackDataItem;

import com.google.gson.Gson;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackDateActivity;
import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackMainActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.global.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import replay.BackDataResult;

/**
 * The catch-up screens the Hke360 home opens: the channel list (with the home's extras) and a
 * channel's days, fed with a v201/Back/Get reply shaped as the stand-in server sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConchCatchUpScreensTest {

    /** Two days as v201/Back/Get sends them: date, time (day start, seconds) and the programmes. */
    private static final String BACK_GET = "{\"list\":["
            + "{\"date\":\"2026-12-15\",\"time\":1765728000,\"sets\":[{\"pg_id\":7,\"_id\":7,\"name\":\"Morning news\","
            + "\"start\":\"28800\",\"end\":\"32400\",\"start_time\":\"08:00\",\"end_time\":\"09:00\",\"filmid\":\"news7\"}]},"
            + "{\"date\":\"2026-12-16\",\"time\":1765814400,\"sets\":[{\"pg_id\":7,\"_id\":7,\"name\":\"Evening news\","
            + "\"start\":\"68400\",\"end\":\"72000\",\"start_time\":\"19:00\",\"end_time\":\"20:00\",\"filmid\":\"news7\"},"
            + "{\"pg_id\":7,\"_id\":7,\"name\":\"Weather\",\"start\":\"72000\",\"end\":\"73800\","
            + "\"start_time\":\"20:00\",\"end_time\":\"20:30\",\"filmid\":\"news7\"}]}]}";

    @Test
    public void backReplyParsesIntoDays() {
        BackDataResult result = new Gson().fromJson(BACK_GET, BackDataResult.class);
        assertEquals(2, result.getList().size());
        BackDataItem today = (BackDataItem) result.getList().get(1);
        assertEquals("1765814400", today.getTime());
        assertEquals(2, today.getPrograms().size());
        SingleSet first = today.getPrograms().get(0);
        assertEquals("Evening news", first.getName());
        assertEquals("19:00", first.getStartTime());
    }

    @Test
    public void channelListStartsWithTheHomesExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItvConchPlayBackMainActivity.class);
        UserBean userBean = new Gson().fromJson("{\"userData\":[{\"comboId\":4,\"comboType\":2,\"comboName\":\"Catch-up\",\"fips\":[]}],\"fips\":[]}", UserBean.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", new AboutUs());
        ActivityController<ItvConchPlayBackMainActivity> controller =
                Robolectric.buildActivity(ItvConchPlayBackMainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(controller.get().findViewById(R.id.channel_list));
        assertNotNull(controller.get().findViewById(R.id.zone_text));
        controller.pause().stop().destroy();
    }

    @Test
    public void daysScreenShowsTheNewestDayFirst() {
        Channel channel = new Gson().fromJson("{\"c_id\":7,\"c_name\":\"News\",\"c_num\":7}", Channel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItvConchPlayBackDateActivity.class);
        intent.putExtra("channel", channel);
        ActivityController<ItvConchPlayBackDateActivity> controller =
                Robolectric.buildActivity(ItvConchPlayBackDateActivity.class, intent).setup();
        ItvConchPlayBackDateActivity activity = controller.get();
        activity.onEpgReceived(new Gson().fromJson(BACK_GET, BackDataResult.class));
        ShadowLooper.idleMainLooper();

        ListView days = activity.findViewById(R.id.date_list_view);
        GridView programs = activity.findViewById(R.id.program_grid_view);
        assertEquals(2, days.getAdapter().getCount());
        // the list is reversed, so today's two programmes are shown first
        assertEquals(2, programs.getAdapter().getCount());
        assertEquals("Evening news", ((SingleSet) programs.getAdapter().getItem(0)).getName());
        assertTrue(days.getAdapter().getView(0, null, days) != null);
        controller.pause().stop().destroy();
    }
}
