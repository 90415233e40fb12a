package com.dralera.client.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.AppUtils;

import com.dralera.client.ClientApp;
import com.dralera.client.R;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.me.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInPeek;
import standin.StandInServer;

/**
 * The form launcher: an account with a running subscription signs in and goes on to the main screen, or to
 * direct live when the setting says so (a live-only account on its own channels); the stand-in's notices run in the
 * marquee and the config's contact shows; a forced upgrade blocks; logging out on the me screen returns to the login.
 */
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
        assertEquals(MainActivity.class.getName(), signIn().getComponent().getClassName());
    }

    @Test
    public void directLiveOnStartOpensThePlayerAfterSignIn() throws Exception {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("me_app_settings", 0).edit()
                .putBoolean("direct_live_on_start", true).commit();
        assertEquals(PlayerActivity.class.getName(), signIn().getComponent().getClassName());
    }

    @Test
    public void aLiveOnlyAccountStartsOnItsOwnChannelWithDirectLive() throws Exception {
        StandInPeek.liveOnly(server, "demo", 105);
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("me_app_settings", 0).edit()
                .putBoolean("direct_live_on_start", true).commit();
        Intent player = signIn();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(105L, player.getLongExtra("id", 0L));
        assertEquals("Football Live", player.getStringExtra("title"));
    }

    @Test
    public void noticesRunInTheMarqueeInTheirOrderAndTheContactLineShowsAtTheFirstStart() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 200 && activity.binding.noticeMarquee.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("Welcome.    Stand-in server: development data.", activity.binding.noticeMarquee.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // The config's contact, once its fetch has ended.
        StandInPeek.waitFor(() -> activity.binding.aboutText.getText().length() > 0);
        assertEquals("Contact\nsupport@example.invalid", activity.binding.aboutText.getText().toString());
    }

    @Test
    public void aForcedNewerVersionOpensTheUpgradeBlock() throws Exception {
        server.box.data.getAsJsonObject("upgrade").getAsJsonObject("policy").addProperty("minVersionCode", 617);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = waitForNext(activity);
        assertEquals(BlockingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("UPGRADE", next.getStringExtra(BlockingActivity.EXTRA_REASON));
        // The block names upgrade/info's version, and 立即升级 downloads its package.
        BlockingActivity block = Robolectric.buildActivity(BlockingActivity.class, next).setup().get();
        assertEquals("发现新版本 6.1.6", ((TextView) block.findViewById(R.id.blocking_title)).getText().toString());
        block.findViewById(R.id.blocking_primary).performClick();
        Intent service = shadowOf(block).getNextStartedService();
        assertEquals(com.dralera.client.ui.common.UpgradeDownloadService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").endsWith("/api/box/v1/upgrade/apk"));
    }

    @Test
    public void aNewerOptionalVersionIsOfferedAndInstallStartsItsDownload() throws Exception {
        offerVersion(617);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInPeek.waitFor(() -> activity.optionalUpgradeDialog != null);
        assertFalse(activity.isFinishing());
        android.app.Dialog dialog = activity.optionalUpgradeDialog;
        assertEquals("发现新版本 6.1.6", ((TextView) dialog.findViewById(R.id.u_title)).getText().toString());
        dialog.findViewById(R.id.u_install_btn).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(com.dralera.client.ui.common.UpgradeDownloadService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").endsWith("/api/box/v1/upgrade/apk"));
    }

    @Test
    public void laterPutsTheOfferOfThatVersionOff() throws Exception {
        offerVersion(617);
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInPeek.waitFor(() -> first.optionalUpgradeDialog != null);
        first.optionalUpgradeDialog.findViewById(R.id.u_later_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.optionalUpgradeDialog);
        int infos = count("upgrade/info");
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StandInPeek.waitFor(() -> count("upgrade/policy") >= 2);
        StandInPeek.idle(500);
        assertNull(second.optionalUpgradeDialog);
        assertEquals(infos, count("upgrade/info"));
    }

    @Test
    public void theServerPickerSendsTheRequestsToThePickedServer() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        System.setProperty("login.envs", "Default|||;Nowhere|http://127.0.0.1:9/||");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.binding.envSpinner.getVisibility());
        activity.binding.envSpinner.setSelection(1);
        StandInPeek.idle(300);
        assertEquals("Server: http://127.0.0.1:9/", activity.binding.statusText.getText().toString());
        int logins = count("POST /api/box/v1/login");
        activity.binding.accountInput.setText("demo");
        activity.binding.passwordInput.setText("123456");
        activity.binding.primaryAction.performClick();
        StandInPeek.waitFor(() -> activity.binding.progress.getVisibility() == View.GONE);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(logins, count("POST /api/box/v1/login"));
        activity.binding.envSpinner.setSelection(0);
        StandInPeek.idle(300);
        activity.binding.primaryAction.performClick();
        assertEquals(MainActivity.class.getName(), waitForNext(activity).getComponent().getClassName());
    }

    @Test
    public void aTrialByEmailSignsInWithTheMailedCode() throws Exception {
        StandInPeek.trialMinutes(server, 5);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.binding.modeTabs.getTabAt(3).select();
        activity.binding.trialEmailInput.setText("new@example.com");
        activity.binding.primaryAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChallengeDialogTest.pass(ShadowDialog.getLatestDialog());
        StandInPeek.waitFor(() -> activity.getString(R.string.kt_login_code_sent).contentEquals(activity.binding.statusText.getText()));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.VISIBLE, activity.binding.trialEmailCodeInput.getVisibility());
        activity.binding.trialEmailCodeInput.setText(StandInPeek.mailedCode(server, "new@example.com"));
        activity.binding.primaryAction.performClick();
        assertEquals(MainActivity.class.getName(), waitForNext(activity).getComponent().getClassName());
        boolean trial = false;
        for (com.google.gson.JsonElement a : server.box.data.getAsJsonArray("accounts")) {
            trial |= "new@example.com".equals(a.getAsJsonObject().get("email").getAsString())
                    && "Trial".equals(a.getAsJsonObject().get("plan").getAsString());
        }
        assertTrue(trial);
    }

    @Test
    public void theCodeTypedIntoThePopUpSignsInAndAWrongOneIsRefused() throws Exception {
        StandInPeek.trialMinutes(server, 5);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The QR tab's code goes the same way (loginWithQrCode): a code that was not mailed is refused.
        activity.binding.modeTabs.getTabAt(2).select();
        activity.binding.codeInput.setText("1");
        activity.binding.primaryAction.performClick();
        StandInPeek.waitFor(() -> activity.binding.progress.getVisibility() == View.GONE);
        assertEquals("code refused", activity.binding.statusText.getText().toString());
        activity.binding.modeTabs.getTabAt(3).select();
        activity.binding.trialEmailInput.setText("popup@example.com");
        activity.binding.primaryAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChallengeDialogTest.pass(ShadowDialog.getLatestDialog());
        androidx.appcompat.app.AlertDialog popUp = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        StandInPeek.waitFor(() -> StandInPeek.mailedCode(server, "popup@example.com") != null);
        ((android.widget.EditText) find(popUp.getWindow().getDecorView(), android.widget.EditText.class))
                .setText(StandInPeek.mailedCode(server, "popup@example.com"));
        popUp.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), waitForNext(activity).getComponent().getClassName());
    }

    @After
    public void clearEnvs() {
        System.clearProperty("login.envs");
    }

    private void offerVersion(int versionCode) {
        com.google.gson.JsonObject upgrade = server.box.data.getAsJsonObject("upgrade");
        upgrade.getAsJsonObject("policy").addProperty("latestVersionCode", versionCode);
        upgrade.getAsJsonObject("latest").addProperty("versionCode", versionCode);
    }

    private int count(String path) {
        return (int) server.requests().stream().filter(r -> r.endsWith(path)).count();
    }

    @Test
    public void logOutFromTheMeScreenReturnsToTheLogin() throws Exception {
        signIn();
        ClientApp app = (ClientApp) org.robolectric.RuntimeEnvironment.getApplication();
        assertTrue(AppUtils.getAppContainer(app).appPreferences.isLoggedIn());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.ClientTheme);
        AppCompatActivity host = controller.setup().get();
        MeFragment me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Screens the sign-in started before the me screen opened are not the log-out's.
        while (shadowOf(host).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        find(me.requireView(), "退出登录").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent form = waitForNext(host);
        assertEquals(LoginActivity.class.getName(), form.getComponent().getClassName());
        // The form that the log-out opens shows its contact line and signs nobody in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, form).setup().get();
        StandInPeek.waitFor(() -> login.binding.aboutText.getText().length() > 0);
        StandInPeek.idle(500);
        assertFalse(AppUtils.getAppContainer(app).appPreferences.isLoggedIn());
        // The TV launcher's next start shows its form: the account does not sign itself in again.
        while (shadowOf(host).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ItvLoginActivity tv = Robolectric.buildActivity(ItvLoginActivity.class).setup().get();
        StandInPeek.waitFor(() -> tv.binding.hybridFormPanel.getVisibility() == View.VISIBLE || shadowOf(tv).peekNextStartedActivity() != null);
        StandInPeek.idle(1000);
        assertNull(shadowOf(tv).peekNextStartedActivity());
        assertEquals(View.VISIBLE, tv.binding.hybridFormPanel.getVisibility());
    }

    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent signIn() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.binding.accountInput.setText("demo");
        activity.binding.passwordInput.setText("123456");
        activity.binding.primaryAction.performClick();
        return waitForNext(activity);
    }

    private static Intent waitForNext(android.app.Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).peekNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(next);
        return next;
    }
}
