package com.dralera.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.login.ItvLoginActivity;

import org.robolectric.Robolectric;

import standin.StandInPeek;
import standin.StandInServer;

/** The program's start as the tests of the later screens use it: the TV launcher, the shipped account typed in. */
public final class HomeStart {

    private HomeStart() {
    }

    /**
     * Gives demo a subscription (test code: the shipped data has none), starts the launcher, signs demo in on its
     * form and returns the intent of the home it opens.
     */
    public static Intent homeIntent(StandInServer server) {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        ItvLoginActivity login = Robolectric.buildActivity(ItvLoginActivity.class).setup().get();
        StandInPeek.waitFor(() -> login.binding.hybridFormPanel.getVisibility() == View.VISIBLE);
        StandInPeek.idle(500);
        login.binding.inputField.setText("demo");
        login.binding.passwordField.setText("123456");
        login.binding.confirmButton.performClick();
        StandInPeek.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(ItvHomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** The signed-in home. */
    public static ItvHomeActivity home(StandInServer server) {
        return Robolectric.buildActivity(ItvHomeActivity.class, homeIntent(server)).setup().get();
    }
}
