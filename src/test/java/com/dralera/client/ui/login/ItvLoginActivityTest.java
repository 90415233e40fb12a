package com.dralera.client.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dralera.client.ClientApp;
import com.dralera.client.R;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.AuroraHomeActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.HtmaxHomeActivity;
import com.dralera.client.ui.itv.IfunstvHomeActivity;
import com.dralera.client.ui.itv.IptvProHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.itv.Love69HomeActivity;
import com.dralera.client.ui.itv.NovaTvHomeActivity;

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
import app.data.AppPreferences;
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
        System.clearProperty("home.style");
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

    /** Starts the launcher and waits for its form, and for the start chain to end (its config call). */
    private static ItvLoginActivity startToForm() throws InterruptedException {
        ItvLoginActivity activity = Robolectric.buildActivity(ItvLoginActivity.class).setup().get();
        waitForStart(activity, () -> activity.binding.hybridFormPanel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.binding.hybridFormPanel.getVisibility());
        StandInPeek.idle(500);
        return activity;
    }

    private static Intent signIn(ItvLoginActivity activity, String user, String password) throws InterruptedException {
        activity.binding.errorText.setText("");
        activity.binding.inputField.setText(user);
        activity.binding.passwordField.setText(password);
        activity.binding.confirmButton.performClick();
        return waitForStart(activity, () -> !activity.loginInFlight && activity.binding.errorText.length() > 0);
    }

    private static Intent signIn(String user, String password) throws InterruptedException {
        return signIn(startToForm(), user, password);
    }

    private static void saveAccount(String user, String password) {
        AppPreferences store = AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        store.setUsername(user);
        store.setPassword(password);
    }

    @Test
    public void signedInWithSubscriptionOpensTheSkinsHome() throws Exception {
        standin.StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Intent next = signIn("demo", "123456");
        assertNotNull(next);
        assertEquals(ItvHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void accountWithoutSubscriptionIsBlockedAndSigningInAgainShowsTheForm() throws Exception {
        Intent next = signIn("demo", "123456");
        assertNotNull(next);
        assertEquals(BlockingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BlockReason.EXPIRED.name(), next.getStringExtra(BlockingActivity.EXTRA_REASON));
        BlockingActivity block = Robolectric.buildActivity(BlockingActivity.class, next).setup().get();
        // The config's contact, read as the after-sales page reads it (text or JSON).
        String contact = "Contact\nsupport@example.invalid";
        assertEquals(contact, ((TextView) block.findViewById(R.id.blocking_hint)).getText().toString());
        while (shadowOf(block).getNextStartedActivity() != null) {
            // The screens started before this one are not its.
        }
        block.findViewById(R.id.blocking_primary).performClick();
        assertEquals(ItvLoginActivity.class.getName(), shadowOf(block).getNextStartedActivity().getComponent().getClassName());
        // The launcher shows its form: the expired account does not sign itself in again.
        ItvLoginActivity again = startToForm();
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertEquals(contact, again.binding.aboutUsText.getText().toString());
    }

    @Test
    public void refusedSignInsShowTheirMessage() throws Exception {
        ItvLoginActivity activity = startToForm();
        assertNull(signIn(activity, "demo", "wrong"));
        assertEquals("wrong user name or password", activity.binding.errorText.getText().toString());
        assertNull(signIn(activity, "nobody", "123456"));
        assertEquals("wrong user name or password", activity.binding.errorText.getText().toString());
        assertNull(signIn(activity, "demo", ""));
        assertEquals(activity.getString(R.string.kt_login_missing_credentials), activity.binding.errorText.getText().toString());
    }

    @Test
    public void savedAccountSignsInByItselfAtTheNextStart() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        saveAccount("demo", "123456");
        ItvLoginActivity activity = Robolectric.buildActivity(ItvLoginActivity.class).setup().get();
        Intent next = waitForStart(activity, () -> false);
        assertNotNull(next);
        assertEquals(ItvHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedLockedAccountShowsTheLockedState() throws Exception {
        saveAccount("locked", "000000");
        ItvLoginActivity activity = Robolectric.buildActivity(ItvLoginActivity.class).setup().get();
        assertNull(waitForStart(activity, () -> activity.store.isSubscriptionLocked() && !activity.loginInFlight));
        StandInPeek.idle(500);
        assertTrue(activity.store.isSubscriptionLocked());
        assertEquals(View.VISIBLE, activity.binding.hybridFormPanel.getVisibility());
        assertEquals("\u7f13\u5b58\u8d26\u53f7\u5c1a\u672a\u5f00\u901a\uff0c\u8bf7\u5148\u6ce8\u518c\u6216\u624b\u52a8\u767b\u5f55",
                activity.binding.errorText.getText().toString());
    }

    @Test
    public void unauthorisedDeviceInRecoveryCodeModeShowsItsStatus() throws Exception {
        server.box.data.getAsJsonObject("config").addProperty("login_mode", "recovery_code");
        startToForm();
        server.box.data.addProperty("require_device_authorization", true);
        ItvLoginActivity activity = Robolectric.buildActivity(ItvLoginActivity.class).setup().get();
        assertNull(waitForStart(activity, () -> activity.binding.retryButton.getVisibility() == View.VISIBLE));
        assertTrue(activity.binding.statusText.getText().toString().contains("4012"));
    }

    @Test
    public void aChineseAddressSeesTheGeoNoticeAtTheLauncher() throws Exception {
        server.box.data.getAsJsonObject("geo").addProperty("country", "CN");
        server.box.data.getAsJsonObject("config").addProperty("cn", "Not offered in your region.");
        // The check runs once a process (ClientApp): it is run again here for this start, as the app runs it.
        app.belroria.ChallengeTextParser.consumed.set(false);
        app.belroria.ChallengeTextParser.pending.set(null);
        ClientApp app = (ClientApp) org.robolectric.RuntimeEnvironment.getApplication();
        kotlinx.coroutines.BuildersKt.launch(app.getAppScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, cont) -> new app.belroria.GeoComplianceChecker(app.getContainer().apiService).invoke(cont));
        ItvLoginActivity activity = startToForm();
        StandInPeek.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.widget.TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Not offered in your region.", message.getText().toString());
        assertTrue(activity.geoComplianceNoticeShown);
    }

    @Test
    public void theConfigDecidesTheRegisterButton() throws Exception {
        assertEquals(View.VISIBLE, startToForm().binding.registerButton.getVisibility());
        server.box.data.getAsJsonObject("config").addProperty("register", "0");
        ItvLoginActivity next = startToForm();
        StandInPeek.waitFor(() -> next.binding.registerButton.getVisibility() == View.GONE);
    }

    @Test
    public void eachSkinOpensItsHome() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        saveAccount("demo", "123456");
        Object[][] skins = {
                {"itv_grid", ItvHomeActivity.class}, {"love69_grid", Love69HomeActivity.class},
                {"aurora_grid", AuroraHomeActivity.class}, {"ifunstv_grid", IfunstvHomeActivity.class},
                {"novatv_grid", NovaTvHomeActivity.class}, {"corex_grid", CorexHomeActivity.class},
                {"htmax_grid", HtmaxHomeActivity.class}, {"iptvpro_grid", IptvProHomeActivity.class},
        };
        for (Object[] skin : skins) {
            System.setProperty("home.style", (String) skin[0]);
            ItvLoginActivity activity = Robolectric.buildActivity(ItvLoginActivity.class).setup().get();
            Intent next = waitForStart(activity, () -> false);
            assertNotNull((String) skin[0], next);
            assertEquals((String) skin[0], ((Class<?>) skin[1]).getName(), next.getComponent().getClassName());
        }
    }
}
