package com.dralera.client.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.login.LoginActivity;
import com.google.gson.JsonObject;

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
import java.util.function.Supplier;

import app.belroria.ExitBehavior;
import app.belroria.Language;
import app.belroria.SettingsPrefs;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The me screen as the program reaches it (the form launcher signs in, the main screen's settings menu): the
 * account and its end date, the settings kept where the screens read them, the e-mail binding (a code, one retry on
 * 5030, the verification) and the recovery code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class MeScreenTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(Supplier<Boolean> ready) throws InterruptedException {
        for (int i = 0; i < 150 && !ready.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static View find(View root, String text) {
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

    static EditText field(View root, String hint) {
        if (root instanceof EditText && hint.contentEquals(((EditText) root).getHint())) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs demo in on the form launcher and opens the main screen's settings menu (the me screen). */
    static MeFragment openMe(StandInServer server) throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.accountInput.setText("demo");
        login.binding.passwordInput.setText("123456");
        login.binding.primaryAction.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).peekNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(next[0]).putExtra("extra_open_settings_menu", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MeFragment me = (MeFragment) main.currentFragmentInHost();
        assertNotNull(me);
        return me;
    }

    @Test
    public void showsTheAccountAndKeepsEachSettingWhereItIsRead() throws Exception {
        MeFragment me = openMe(server);
        View root = me.requireView();
        waitFor(() -> String.valueOf(((TextView) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0)).getText()).contains("2099"));
        String account = String.valueOf(((TextView) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0)).getText());
        assertTrue(account, account.contains("demo") && account.contains("2099"));

        android.content.Context app = RuntimeEnvironment.getApplication();
        ((Switch) find(root, "退出时确认")).setChecked(!SettingsPrefs.isExitConfirm(app));
        boolean confirm = SettingsPrefs.isExitConfirm(app);
        ((Switch) find(root, "开机进入直播")).setChecked(true);
        ((Switch) find(root, "启动时投屏")).setChecked(true);
        assertEquals(confirm, ((Switch) find(root, "退出时确认")).isChecked());
        assertTrue(SettingsPrefs.isDirectLiveOnStart(app));
        assertTrue(SettingsPrefs.isAutoCrossScreenOnStart(app));

        // The exit behaviour and the decoder: a click moves the row to its next choice.
        ExitBehavior exit = SettingsPrefs.getExitBehavior(app);
        me.presenters.get(1).view.performClick();
        assertFalse(exit == SettingsPrefs.getExitBehavior(app));

        // The language: chosen in its dialog, the screens start in it.
        find(root, "语言").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Language.TRADITIONAL_CHINESE, SettingsPrefs.getLanguage(app));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("zh-TW", again.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
    }

    @Test
    public void bindsAnAddressWithItsCodeAndShowsTheRecoveryCode() throws Exception {
        MeFragment me = openMe(server);
        View root = me.requireView();
        field(root, "邮箱").setText("demo@example.com");
        find(root, "发送验证码").performClick();
        TextView[] status = new TextView[1];
        waitFor(() -> find(root, "验证邮箱") != null);
        assertNotNull(find(root, "验证邮箱"));
        // The mailed code is asked for: a wrong one is refused, the mailed one binds the address.
        verifyWith(root, "1");
        waitFor(() -> find(root, "验证邮箱") != null);
        assertFalse(server.box.account("demo").has("email_verified"));
        verifyWith(root, server.box.data.getAsJsonObject("email_codes").get("demo@example.com").getAsString());
        waitFor(() -> server.box.account("demo").has("email_verified"));
        assertEquals("demo@example.com", server.box.account("demo").get("email").getAsString());
        TextView account = (TextView) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0);
        waitFor(() -> account.getText().toString().contains("demo@example.com"));
        assertTrue(account.getText().toString(), account.getText().toString().contains("邮箱：demo@example.com(已验证)"));

        find(root, "找回码").performClick();
        waitFor(() -> String.valueOf(((TextView) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(3)).getText()).startsWith("找回码："));
        String shown = String.valueOf(((TextView) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(3)).getText());
        assertTrue(shown, shown.length() > "找回码：".length());
    }

    private static void verifyWith(View root, String code) {
        find(root, "验证邮箱").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        field(ask.getWindow().getDecorView(), "验证码").setText(code);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSecondCodeWithinTheMinuteIsRetriedOnceThenRefused() throws Exception {
        MeFragment me = openMe(server);
        View root = me.requireView();
        field(root, "邮箱").setText("demo@example.com");
        find(root, "发送验证码").performClick();
        waitFor(() -> find(root, "验证邮箱") != null);
        // Another address restarts the binding; its code is the second within the minute for the first one.
        field(root, "邮箱").setText("demo2@example.com");
        field(root, "邮箱").setText("demo@example.com");
        int before = server.requests().size();
        find(root, "发送验证码").performClick();
        waitFor(() -> find(root, "发送验证码") != null && find(root, "发送验证码").isEnabled()
                && server.requests().size() >= before + 2);
        long sends = server.requests().subList(before, server.requests().size()).stream()
                .filter(r -> r.contains("verify-code")).count();
        assertEquals(2, sends);
        assertNotNull(find(root, "发送验证码"));
    }
}
