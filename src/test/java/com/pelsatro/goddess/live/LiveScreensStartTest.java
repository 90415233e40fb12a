package com.pelsatro.goddess.live;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.pelsatro.goddess.catchUpTV.activity.IjkPlaybackActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewBackDateActivity;
import com.pelsatro.goddess.catchUpTV.activity.NewBackMainActivity;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.vod.model.SingleSet;

import java.util.ArrayList;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.data.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Starts the live and catch-up screens the way the launcher does (same extras). */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensStartTest {

    private Intent launcherIntent(Class<?> cls, String appType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        UserBean userBean = new Gson().fromJson("{\"userData\":[{\"comboId\":1,\"comboType\":0,\"comboName\":\"Live\",\"fips\":[]}],\"fips\":[]}", UserBean.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("aboutUs", new AboutUs());
        intent.putExtra("appType", appType);
        return intent;
    }

    @Test
    public void liveScreenStarts() {
        // The launcher saves the logged-in user before it opens the live screen.
        User user = new User();
        user.setUserID("10000001");
        user.setPassword("secret");
        UserManager.get().saveUser(user);
        ActivityController<MLLiveActivity_vs> controller =
                Robolectric.buildActivity(MLLiveActivity_vs.class, launcherIntent(MLLiveActivity_vs.class, "vntv")).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(controller.get().findViewById(com.pelsatro.global.mobile.R.id.player_view));
        // OK opens the channel menu, Back closes it, Menu opens the settings drawer.
        MLLiveActivity_vs activity = controller.get();
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void catchUpScreenStarts() {
        ActivityController<NewBackMainActivity> controller =
                Robolectric.buildActivity(NewBackMainActivity.class, launcherIntent(NewBackMainActivity.class, "backlook")).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(controller.get().findViewById(com.pelsatro.global.mobile.R.id.grid_view));
    }

    @Test
    public void catchUpDaysAndPlayerStart() {
        Channel channel = new Gson().fromJson("{\"c_id\":7,\"c_name\":\"News\",\"c_num\":7}", Channel.class);
        Intent days = new Intent(RuntimeEnvironment.getApplication(), NewBackDateActivity.class);
        days.putExtra("id", 7);
        days.putExtra("comboId", 2);
        days.putExtra("channel", channel);
        Robolectric.buildActivity(NewBackDateActivity.class, days).setup();
        ShadowLooper.idleMainLooper();

        SingleSet set = new SingleSet();
        set.setName("Evening news");
        ArrayList<SingleSet> sets = new ArrayList<>();
        sets.add(set);
        Intent player = new Intent(RuntimeEnvironment.getApplication(), IjkPlaybackActivity.class);
        player.putExtra("BackChannel", sets);
        player.putExtra("position", 0);
        player.putExtra("video_type", 2);
        ActivityController<IjkPlaybackActivity> controller = Robolectric.buildActivity(IjkPlaybackActivity.class, player).setup();
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
    }

    @Test
    public void rechargeScreenStarts() {
        // The launcher keeps the config (AboutUs) it fetched in the application.
        TVApplication.setAboutUs(new AboutUs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
        intent.putExtra("sign", 0);
        ActivityController<RechargeActivity> controller = Robolectric.buildActivity(RechargeActivity.class, intent).setup();
        assertNotNull(controller.get().findViewById(com.pelsatro.global.mobile.R.id.card_number_edit));
    }
}
