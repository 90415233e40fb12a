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
 * direct live when the setting says so; the stand-in's notices run in the marquee; a forced upgrade blocks;
 * logging out on the me screen returns to the login.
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
    public void noticesRunInTheMarqueeInTheirOrder() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int i = 0; i < 200 && activity.b.noticeMarquee.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals("Welcome.    Stand-in server: development data.", activity.b.noticeMarquee.getText().toString());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aForcedNewerVersionOpensTheUpgradeBlock() throws Exception {
        server.box.data.getAsJsonObject("upgrade").getAsJsonObject("policy").addProperty("minVersionCode", 617);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = waitForNext(activity);
        assertEquals(BlockingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("UPGRADE", next.getStringExtra(BlockingActivity.EXTRA_REASON));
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
        find(me.requireView(), "退出登录").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), waitForNext(host).getComponent().getClassName());
        assertFalse(AppUtils.getAppContainer(app).appPreferences.isLoggedIn());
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
        activity.b.accountInput.setText("demo");
        activity.b.passwordInput.setText("123456");
        activity.b.primaryAction.performClick();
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
