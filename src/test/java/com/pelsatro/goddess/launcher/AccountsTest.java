package com.pelsatro.goddess.launcher;

import static standin.StandInPeek.idle;
import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.servers.IntentService.KeepIntentService;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.mode.LoginMode;

import app.storage.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import standin.StandInPeek;
import standin.StandInServer;
import start.StartApp;

/**
 * The launcher's account jobs from the program's start against the stand-in server: the user types
 * into the launcher's fields and presses its buttons; the stand-in answers from its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class AccountsTest {

    private StandInServer server;
    private Activity screen;

    @Before
    public void startServer() throws Exception {
        server = standin.StandInPeek.startWhenFree();
        forgetSavedUser();
    }

    @After
    public void stopServer() {
        server.stop();
        forgetSavedUser();
    }

    /** The saved login lives in a file that outlasts a test (LocalStorage keeps the first context); no user is saved between tests. */
    private static void forgetSavedUser() {
        UserManager.get().saveUser(null);
    }

    /** Sign up with the captcha after a refused login; the new account ends at the renewal dialog, whose button opens RechargeActivity. */
    @Test
    public void wrongLoginsSignUpWithCaptchaAndRenewal() throws Exception {
        start();
        toLoginForm();
        login("nobody", "123456");
        waitFor(() -> error().startsWith("6006"));
        login("demo", "000000");
        waitFor(() -> error().startsWith("6006"));
        assertTrue(error().contains("用户密码错误"));

        // 6006 shows the login form with the sign-up button.
        assertEquals(View.VISIBLE, view(R.id.btn_sign_up).getVisibility());
        int images = count("POST /v200/Com/GetVerify");
        press(R.id.btn_sign_up);
        waitFor(() -> count("POST /v200/Com/GetVerify") > images);
        assertEquals(screen.getString(R.string.register), text(R.id.tv_activate_title));
        String captcha = StandInPeek.captcha(server);
        type(R.id.et_verify, "0000".equals(captcha) ? "1111" : "0000");
        press(R.id.btn_next);
        waitFor(() -> error().equals("验证码错误"));
        // A refused code brings a new image (the launcher asks for it twice).
        waitFor(() -> count("POST /v200/Com/GetVerify") >= images + 3);
        idle(1000);
        type(R.id.et_verify, StandInPeek.captcha(server));
        press(R.id.btn_next);
        waitFor(() -> view(R.id.success_form).getVisibility() == View.VISIBLE);
        assertTrue(text(R.id.tv_alias).length() > 0);
        assertTrue(text(R.id.tv_password).length() > 0);

        // Done logs the new account in; it has no package.
        press(R.id.btn_done);
        Dialog renewal = waitForDialog();
        confirm(renewal);
        ShadowActivity.IntentForResult recharge = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
        assertEquals(0, recharge.intent.getIntExtra("sign", -1));
        assertTrue(server.requests().contains("POST /v200/User/GetUserDatas"));

        // Without the saved login the device's own account is named (4060), the bind by that name
        // holds, and the account is asked for; a name whose account the server lacks is refused.
        forgetSavedUser();
        start();
        waitFor(() -> error().equals(screen.getString(R.string.login_success)));
        assertTrue(server.requests().contains("POST /v100/User/BindDevice"));
        assertEquals(View.VISIBLE, view(R.id.login_form).getVisibility());
        StandInPeek.tieDevice(server, LocalStorage.readMacFromSd(), "99999");
        start();
        waitFor(() -> error().startsWith("7003"));
    }

    /** The modes configureByPackage gives other package names, set as it sets them: the captcha makes the new device an account. */
    @Test
    public void mixedModeActivatesByMActivate() throws Exception {
        activateByCaptcha(LoginMode.MIXED_MODE, "POST /v200/User/MActivate");
    }

    @Test
    public void specialModeActivatesByZActivate() throws Exception {
        activateByCaptcha(LoginMode.SPECIAL_PURPOSE, "POST /v200/User/ZActivate");
    }

    private void activateByCaptcha(LoginMode mode, String request) throws Exception {
        start(null, mode);
        waitFor(() -> count("POST /v100/User/Login") > 0 && aboutUs() != null);
        idle(1000); // the 6004 and About Us each show the activation form with a new image
        assertEquals(View.VISIBLE, view(R.id.activate_form).getVisibility());
        type(R.id.et_verify, StandInPeek.captcha(server));
        press(R.id.btn_next);
        confirm(waitForDialog()); // the new account has no package: the renewal dialog
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(server.requests().contains(request));
        assertEquals(2, count("POST /v100/User/Login")); // the device's, then the new account's
    }

    /** An activation code (used or unknown refused) gives the package; home, heartbeat, notice, and the saved login at the next start. */
    @Test
    public void activationCodeOpensTheHome() throws Exception {
        standin.StandInPeek.addActivationCode(server, "TEST0001", 1, 30);
        start();
        // The login form shows once About Us is in; the user types while the chain goes on.
        waitFor(() -> view(R.id.login_form).getVisibility() == View.VISIBLE);
        type(R.id.et_username, "demo");
        type(R.id.et_password, "123456");
        waitFor(() -> view(R.id.activate_form).getVisibility() == View.VISIBLE);

        type(R.id.et_verify, "A1B2C3D4"); // shipped, used up
        press(R.id.btn_next);
        waitFor(() -> error().startsWith("9010"));
        type(R.id.et_verify, "TEST0001");
        press(R.id.btn_next);
        Intent home = waitForHome();
        assertEquals("live", screen.getString(R.string.appType));
        // The type-1 notice runs in the marquee.
        assertEquals("Welcome. This is the stand-in server: no package on it is paid.", text(R.id.tv_upmessage));

        // The heartbeat the launcher starts posts v100/core/keep.
        Intent keep = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepIntentService.class.getName(), keep.getComponent().getClassName());
        Robolectric.buildService(KeepIntentService.class, keep).create().startCommand(0, 1);
        waitFor(() -> server.requests().contains("POST /v100/core/keep"));

        // The home opens with the launcher's extras.
        Activity live = Robolectric.buildActivity(MLLiveActivity_vs.class, home).setup().get();
        assertFalse(live.isFinishing());

        // Next start: the saved account logs in without typing.
        int logins = count("POST /v100/User/Login");
        start();
        waitForHome();
        assertTrue(count("POST /v100/User/Login") > logins);

        // Log out from the recharge screen of a home (sign 1): untie, then v100/User/Out (ending the session) and the launcher.
        long sessions = StandInPeek.sessions(server, "10001");
        Intent fromHome = new Intent(live, RechargeActivity.class).putExtra("sign", 1);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, fromHome).setup().get();
        recharge.findViewById(R.id.logout_button).performClick();
        confirm(waitForDialog());
        waitFor(() -> server.requests().contains("POST /v210/DeviceUntie/index"));
        idle(3500);
        waitFor(() -> StandInPeek.sessions(server, "10001") == sessions - 1);
        Intent launcher = shadowOf(recharge).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(null, UserManager.getUser());
    }

    /**
     * The start's gates: the launcher password of app type rztv holds the chain until typed; a
     * version below the server's minimum then gets the forced update: the download starts and the chain stops.
     */
    @Test
    public void launcherPasswordAndForcedUpdate() throws Exception {
        StandInPeek.requireVersion(server, "99.0");
        start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", "rztv"));
        idle(1000);
        assertEquals(View.VISIBLE, view(R.id.et_launcher_password).getVisibility());
        assertFalse(server.requests().contains("POST /v100/core/CheckVer"));
        type(R.id.et_launcher_password, "1258");
        assertEquals(View.GONE, view(R.id.et_launcher_password).getVisibility());
        waitFor(() -> server.requests().contains("GET /download/app-1.0.0.apk"));
        idle(500);
        assertFalse(server.requests().contains("POST /v100/core/KeyAgree"));
    }

    /** An ended package (1303) also gets the renewal dialog; log out there unties the device; a restricted user gets 6005. */
    @Test
    public void endedPackageLogoutAndRestrictedUser() throws Exception {
        start();
        toLoginForm();
        login("expired", "654321");
        Dialog renewal = waitForDialog();
        assertTrue(server.requests().contains("POST /v200/User/GetUserDatas"));
        confirm(renewal);
        Intent rechargeIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, rechargeIntent).setup().get();
        recharge.findViewById(R.id.logout_button).performClick();
        confirm(waitForDialog());
        waitFor(() -> server.requests().contains("POST /v210/DeviceUntie/index"));
        idle(3500);
        assertTrue(recharge.isFinishing());
        assertEquals(2, shadowOf(recharge).getResultCode());

        // The device is free again: a new start without a saved login asks for an account.
        forgetSavedUser();
        start();
        toLoginForm();
        login("locked", "222222");
        waitFor(() -> error().startsWith("6005"));
        assertTrue(waitForDialog().isShowing());
    }

    // ---- the user's side ----

    private void start() {
        start(null);
    }

    private void start(Intent intent) {
        start(intent, LoginMode.GENERAL_PURPOSE);
    }

    private void start(Intent intent, LoginMode mode) {
        standin.StandInPeek.online();
        ActivityController<LoginActivity> launcher = Robolectric.buildActivity(LoginActivity.class, intent);
        launcher.get().setMode(mode);
        screen = launcher.setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (request == null) {
            return; // the special mode asks for no permission
        }
        shadowOf(screen).grantPermissions(request.requestedPermissions);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadowOf(screen).clearNextStartedActivities(); // the permission request
    }

    /** On a new device the chain ends at the activation form (6004); OK there without an account asks for one. */
    private void toLoginForm() throws Exception {
        waitFor(() -> count("POST /v100/User/Login") > 0 && aboutUs() != null);
        idle(500); // both answers are in (About Us may come after the 6004 and show the login form)
        if (view(R.id.activate_form).getVisibility() == View.VISIBLE) {
            type(R.id.et_verify, "x");
            press(R.id.btn_next);
        }
        waitFor(() -> view(R.id.login_form).getVisibility() == View.VISIBLE);
    }

    /** The About Us the launcher keeps once GetConfig's answer is in. */
    private Object aboutUs() {
        try {
            java.lang.reflect.Field field = LoginActivity.class.getDeclaredField("aboutUs");
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void login(String user, String password) {
        type(R.id.et_username, user);
        type(R.id.et_password, password);
        press(R.id.btn_login);
    }

    private Intent waitForHome() throws Exception {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MLLiveActivity_vs.class.getName(), home.getComponent().getClassName());
        assertNotNull(home.getSerializableExtra("userBean"));
        return home;
    }

    private Dialog waitForDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's positive button (its click arrives through the looper). */
    private void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String error() {
        return view(R.id.tv_error).getVisibility() == View.VISIBLE ? text(R.id.tv_error) : "";
    }

    private void type(int id, String text) {
        EditText field = (EditText) view(id);
        field.requestFocus();
        field.setText(text);
    }

    private void press(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }
}
