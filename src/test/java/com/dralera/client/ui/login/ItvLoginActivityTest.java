package com.dralera.client.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.Supplier;

import app.block.BlockReason;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The TV launcher's start chain against the stand-in: the form signs an account in; with a running subscription the
 * skin's home opens, without one (the shipped data) the blocking screen says why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class ItvLoginActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent waitForStart(ItvLoginActivity activity, Supplier<Boolean> ready) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null || ready.get()) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static Intent signIn(String user, String password) throws InterruptedException {
        ItvLoginActivity activity = Robolectric.buildActivity(ItvLoginActivity.class).setup().get();
        waitForStart(activity, () -> activity.binding.hybridFormPanel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.binding.hybridFormPanel.getVisibility());
        activity.binding.inputField.setText(user);
        activity.binding.passwordField.setText(password);
        activity.binding.confirmButton.performClick();
        return waitForStart(activity, () -> false);
    }

    @Test
    public void signedInWithSubscriptionOpensTheSkinsHome() throws Exception {
        standin.StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Intent next = signIn("demo", "123456");
        assertNotNull(next);
        assertEquals(ItvHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void accountWithoutSubscriptionIsBlocked() throws Exception {
        Intent next = signIn("demo", "123456");
        assertNotNull(next);
        assertEquals(BlockingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BlockReason.EXPIRED.name(), next.getStringExtra(BlockingActivity.EXTRA_REASON));
    }
}
