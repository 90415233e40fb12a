package com.pelsatro.goddess.vod;

import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.storage.LocalStorage;

import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.launcher.LoginActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.servers.UserManager;
import com.pelsatro.goddess.vod.activity.AboutUsActivity;
import com.pelsatro.goddess.vod.activity.CjtvVideoPlayerActivity;
import com.pelsatro.goddess.vod.activity.InfoActivity;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.activity.MyPlaySettingActivity;
import com.pelsatro.goddess.vod.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;


import standin.StandInServer;
import start.StartApp;

/**
 * The VOD homes' settings: "about us" shows the config the launcher fetched from the stand-in
 * server, and the decoder choice (opened as the Cjtv home opens it) is kept for the next visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class AboutUsAndDecoderTest {

    @Test
    public void aboutUsShowsTheServersConfig() throws Exception {
        StandInServer server = standin.StandInPeek.startWhenFree();
        try {
            Context app = RuntimeEnvironment.getApplication();
            TVApplication.setAboutUs(null); // statics outlive a test in Robolectric's sandbox
            startLauncher();
            waitFor(() -> TVApplication.getAboutUs() != null);
            AboutUs aboutUs = TVApplication.getAboutUs();

            // a VOD home hands the launcher's config to its settings menu
            Intent settings = new Intent(app, SettingActivity.class);
            settings.putExtra("aboutUs", aboutUs);
            settings.putExtra("appType", "channel");
            SettingActivity menu = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
            menu.findViewById(R.id.tv_setting_about).performClick();
            Intent about = shadowOf(menu).getNextStartedActivity();
            assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

            AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
            assertEquals("TV app, development build. Data comes from the stand-in server.",
                    ((TextView) page.findViewById(R.id.about_us_text)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** InfoActivity, opened with the home's extras once the home has loaded the user, shows the account's days. */
    @Test
    public void infoShowsTheAccountsDays() throws Exception {
        StandInServer server = standin.StandInPeek.startWhenFree();
        try {
            standin.StandInPeek.addPackage(server, "10001", 1, 5);
            standin.StandInPeek.config(server, "daytime", "<&30"); // days and recharge shown below 30 days
            LocalStorage.saveMacToSd("00:e0:4c:68:00:10");
            User saved = new User();
            saved.setUserID("10001");
            saved.setPassword("123456");
            com.pelsatro.goddess.publics.data.UserManager.getInstance().saveUser(saved);
            LoginActivity login = startLauncher();
            Intent[] home = new Intent[1];
            waitFor(() -> (home[0] = shadowOf(login).getNextStartedActivity()) != null && home[0].hasExtra("userBean"));
            UserManager.getInstance().load();
            waitFor(() -> TVApplication.getUserBean() != null);

            Intent open = new Intent(login, InfoActivity.class).putExtra("aboutUs", home[0].getSerializableExtra("aboutUs"));
            InfoActivity info = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
            // the saved login has no alias: the id shows
            assertEquals("10001", ((TextView) info.findViewById(R.id.alias_text)).getText().toString());
            TextView days = info.findViewById(R.id.day_text);
            assertEquals("5天", days.getText().toString());
            assertEquals(View.VISIBLE, info.findViewById(R.id.recharge_button).getVisibility());

            // recharge: the screen reloads the days when RechargeActivity returns OK
            info.findViewById(R.id.recharge_button).performClick();
            ShadowActivity.IntentForResult recharge = shadowOf(info).getNextStartedActivityForResult();
            assertEquals(1, recharge.intent.getIntExtra("sign", 0));
            standin.StandInPeek.addPackage(server, "10001", 1, 30);
            shadowOf(info).receiveResult(recharge.intent, Activity.RESULT_OK, null);
            waitFor(() -> "35天".equals(days.getText().toString()));
        } finally {
            server.stop();
        }
    }

    private static LoginActivity startLauncher() {
        standin.StandInPeek.online();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        shadowOf(login).grantPermissions(request.requestedPermissions);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return login;
    }

    @Test
    public void decoderChoiceIsKept() {
        Context app = RuntimeEnvironment.getApplication();
        // the Cjtv home opens the play settings for a result, with its config and app type
        Intent open = new Intent(app, MyPlaySettingActivity.class);
        open.putExtra("aboutUs", new AboutUs());
        open.putExtra("appType", "cjtva");
        MyPlaySettingActivity first = Robolectric.buildActivity(MyPlaySettingActivity.class, open).setup().get();
        // a first run shows software decoding
        assertTrue(((RadioButton) first.findViewById(R.id.decoder_software_r)).isChecked());
        String label = ((TextView) first.findViewById(R.id.decoder_hardware_1_t)).getText().toString();
        first.findViewById(R.id.decoder_hardware_1).performClick();
        assertTrue(first.isFinishing());
        assertEquals(2, shadowOf(first).getResultCode());
        assertEquals(label, shadowOf(first).getResultIntent().getStringExtra("result"));
        assertEquals(3, helperSharedPreferences.getInt("decode", app));
        assertEquals("1", helperSharedPreferences.getString("hardware_acceleration", app));

        MyPlaySettingActivity second = Robolectric.buildActivity(MyPlaySettingActivity.class, open).setup().get();
        assertTrue(((RadioButton) second.findViewById(R.id.decoder_hardware_1_r)).isChecked());
        assertFalse(((RadioButton) second.findViewById(R.id.decoder_software_r)).isChecked());

        // the Cjtv home's player, opened as its detail screen opens it, reads the choice ("decode")
        History film = new History();
        film.setSingleSets(new java.util.ArrayList<>());
        Intent play = new Intent(app, CjtvVideoPlayerActivity.class).putExtra("history", film).putExtra("video_type", 1);
        CjtvVideoPlayerActivity player = Robolectric.buildActivity(CjtvVideoPlayerActivity.class, play).create().get();
        assertEquals(1, (int) ReflectionHelpers.getField(player, "decodeMode"));
        assertEquals(android.view.View.VISIBLE, player.findViewById(R.id.ivideovview).getVisibility());
        assertEquals(3, helperSharedPreferences.getInt("decode", app));
    }
}
