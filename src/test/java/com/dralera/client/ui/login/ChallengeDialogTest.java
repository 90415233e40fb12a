package com.dralera.client.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dralera.client.ClientApp;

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
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.di.AppContainer;
import app.helpers.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The human-verification challenge the trial's first step asks for (form launcher, trial tab): it loads from the
 * stand-in, the numbers tapped in order pass it, a wrong order loads a new one, and past the hourly limit (4113)
 * the keys stay off with the wait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class ChallengeDialogTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Supplier<Boolean> ready) throws InterruptedException {
        for (int i = 0; i < 150 && !ready.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static void collect(View root, List<View> out) {
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    private static List<View> views(Dialog dialog) {
        List<View> all = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), all);
        return all;
    }

    /** The numbers line: "3  7  1  9". */
    private static String numbers(Dialog dialog) {
        for (View v : views(dialog)) {
            if (v instanceof TextView && !(v instanceof Button) && ((TextView) v).getText().toString().matches("\\d( {2}\\d)+")) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    private static void tap(Dialog dialog, String digit) {
        for (View v : views(dialog)) {
            if (v instanceof Button && digit.contentEquals(((Button) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + digit);
    }

    private Dialog openChallenge() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.binding.modeTabs.getTabAt(3).select();
        activity.binding.trialEmailInput.setText("trial@example.com");
        activity.binding.primaryAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the challenge's numbers in order (the form launcher's trial test passes it so too). */
    static void pass(Dialog dialog) throws InterruptedException {
        waitFor(() -> numbers(dialog) != null);
        for (String n : numbers(dialog).split(" {2}")) {
            tap(dialog, n);
        }
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void theNumbersTappedInOrderPassIt() throws Exception {
        Dialog dialog = openChallenge();
        pass(dialog);
        assertFalse(dialog.isShowing());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("challenge/answer")));
    }

    @Test
    public void aWrongOrderLoadsANewChallenge() throws Exception {
        Dialog dialog = openChallenge();
        waitFor(() -> numbers(dialog) != null);
        String[] n = numbers(dialog).split(" {2}");
        // The first two swapped.
        tap(dialog, n[1]);
        tap(dialog, n[0]);
        for (int i = 2; i < n.length; i++) {
            tap(dialog, n[i]);
        }
        long before = server.requests().stream().filter(r -> r.endsWith("/challenge")).count();
        waitFor(() -> server.requests().stream().filter(r -> r.endsWith("/challenge")).count() > before);
        assertTrue(dialog.isShowing());
        assertEquals(before + 1, server.requests().stream().filter(r -> r.endsWith("/challenge")).count());
    }

    @Test
    public void theCodeMailTakesOnlyAPassTheChallengeGave() throws Exception {
        AppContainer c = AppUtils.getAppContainer(RuntimeEnvironment.getApplication());
        // A pass the challenge did not give is refused.
        Exception refused = null;
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> c.apiService.sendLoginCode("code@example.com", "made-up", cont));
        } catch (Exception e) {
            refused = e;
        }
        assertEquals(Integer.valueOf(4001), ((app.cache.ApiException) refused).code);
        // The e-mail tab's "send code" asks for the challenge first; its pass mails the code.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.binding.modeTabs.getTabAt(1).select();
        activity.binding.emailInput.setText("code@example.com");
        activity.binding.secondaryAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pass(ShadowDialog.getLatestDialog());
        waitFor(() -> StandInPeek.mailedCode(server, "code@example.com") != null);
        assertTrue(StandInPeek.mailedCode(server, "code@example.com") != null);
    }

    @Test
    public void pastTheHourlyLimitTheKeysStayOffWithTheWait() throws Exception {
        AppContainer c = AppUtils.getAppContainer(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 10; i++) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                    c.verificationApi.fetchChallenge(c.clientInfo.clientId(), "trial", c.identityStore.current().id, cont));
        }
        Dialog dialog = openChallenge();
        String[] message = new String[1];
        waitFor(() -> {
            for (View v : views(dialog)) {
                if (v instanceof TextView && ((TextView) v).getText().toString().contains("尝试次数过多")) {
                    message[0] = ((TextView) v).getText().toString();
                }
            }
            return message[0] != null;
        });
        assertTrue(String.valueOf(message[0]), message[0] != null);
        int keys = 0;
        for (View v : views(dialog)) {
            if (v instanceof Button && v.isShown()) {
                assertFalse(v.isEnabled());
                keys++;
            }
        }
        assertEquals(9, keys);
    }
}
