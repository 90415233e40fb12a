package com.dralera.client.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.StandInPeek;
import standin.StandInServer;

/** The form launcher: an account with a running subscription signs in and goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class FormLoginActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountSignInGoesToTheMainScreen() throws Exception {
        standin.StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.b.accountInput.setText("demo");
        activity.b.passwordInput.setText("123456");
        activity.b.primaryAction.performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).peekNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
