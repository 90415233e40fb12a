package com.dralera.client.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.belroria.ChallengeTextParser;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The geo notice: where the server sees the device in CN and its config carries a notice ("cn"), the form
 * launcher's start fetches that config and the player (direct live after the sign-in) shows the notice once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class GeoNoticeTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
        server.box.data.getAsJsonObject("geo").addProperty("country", "CN");
        server.box.data.getAsJsonObject("config").addProperty("cn", "Notice for this region.");
        // The process-wide check starts with the application; this test's application starts it afresh.
        ChallengeTextParser.consumed.set(false);
        ChallengeTextParser.disabled.set(false);
        ChallengeTextParser.pending.set(null);
        ChallengeTextParser.started.set(false);
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void thePlayerShowsTheServersNoticeInCn() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        RuntimeEnvironment.getApplication().getSharedPreferences("me_app_settings", 0).edit()
                .putBoolean("direct_live_on_start", true).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.accountInput.setText("demo");
        login.binding.passwordInput.setText("123456");
        login.binding.primaryAction.performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            next = shadowOf(login).peekNextStartedActivity();
        }
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        Dialog notice = null;
        for (int i = 0; i < 300 && notice == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(android.R.id.message) != null) {
                notice = d;
            }
        }
        assertNotNull(notice);
        assertEquals("Notice for this region.", ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
    }
}
