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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.storage.LocalStorage;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.activity.MLLiveActivity_vs;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.vod.activity.Hke360Activityhs;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.publics.TVApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalDate;

import standin.StandInPeek;
import standin.StandInServer;
import start.StartApp;

/**
 * Recharge and app update from the launcher's start, against the stand-in server. The device
 * logged in before as the stand-in's 'demo' account, which has no package: the launcher logs in
 * again and ends at the renewal dialog, whose button opens RechargeActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class RechargeAndUpdateTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // statics outlive a test in Robolectric's sandbox: the user data, and FileProvider's
        // paths (which name the previous test's files folder)
        TVApplication.setUserBean(null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server = standin.StandInPeek.startWhenFree();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void cardsFromTheRenewalDialog() {
        LoginActivity login = startLauncher(null);
        Intent toRecharge = openRecharge(login);
        assertEquals(0, toRecharge.getIntExtra("sign", -1));

        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, toRecharge).setup().get();
        TextView error = recharge.findViewById(R.id.error_text);
        // the code's own length check: 10 characters, then 8
        submit(recharge, "12345", "12345678");
        assertEquals(recharge.getString(R.string.error_card_number), error.getText().toString());
        submit(recharge, "1234567890", "1234");
        assertEquals(recharge.getString(R.string.error_card_code), error.getText().toString());
        // an unknown card
        submit(recharge, "9999999999", "12345678");
        waitFor(() -> error.getText().toString().startsWith("1402"));
        // the shipped card of another app; a card whose package the server lacks can't update the account
        submit(recharge, "7700000001", "77007700");
        waitFor(() -> error.getText().toString().equals("1403 充值数据与应用不匹配"));
        standin.StandInPeek.addRechargeCard(server, "5500000009", "80808080", 99, 30);
        submit(recharge, "5500000009", "80808080");
        waitFor(() -> error.getText().toString().equals("1408 充值状态更新失败"));

        // a card added by the test: its 30 days go to the account, the user data shows the new end
        standin.StandInPeek.addRechargeCard(server, "5500000001", "80808080", 1, 30);
        submit(recharge, "5500000001", "80808080");
        waitFor(recharge::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        waitFor(() -> TVApplication.getUserBean() != null && !TVApplication.getUserBean().getUserData().isEmpty());
        UserBean user = TVApplication.getUserBean();
        assertEquals(LocalDate.now().plusDays(30).toString(), user.getUserData().get(0).getUserTime());
        assertTrue(server.requests().contains("POST /v100/User/Recharge"));

        // the same card again is used up
        RechargeActivity again = Robolectric.buildActivity(RechargeActivity.class, toRecharge).setup().get();
        submit(again, "5500000001", "80808080");
        TextView againError = again.findViewById(R.id.error_text);
        waitFor(() -> againError.getText().toString().startsWith("1404"));

        // back at the launcher, RESULT_OK reloads the user data and the home screen opens
        shadowOf(login).receiveResult(toRecharge, Activity.RESULT_OK, new Intent());
        Intent home = nextStart(login, i -> i.hasExtra("userBean"));
        UserBean sent = (UserBean) home.getSerializableExtra("userBean");
        assertFalse(sent.getUserData().isEmpty());
    }

    @Test
    public void noticesOfThePushListShowOnTheLauncherAndTheHome() {
        standin.StandInPeek.addPackage(server, "10001", 1, 30);
        LoginActivity login = startLauncher(null);
        Intent home = nextStart(login, i -> i.hasExtra("pushBean"));
        // type 1 scrolls on the launcher's marquee
        String scrolling = "Welcome. This is the stand-in server: no package on it is paid.";
        waitFor(() -> scrolling.contentEquals(((TextView) login.findViewById(R.id.tv_upmessage)).getText()));

        // the live home, opened with the launcher's extras: type 1 on its marquee, type 2 as a notice
        MLLiveActivity_vs live = Robolectric.buildActivity(MLLiveActivity_vs.class, home).setup().get();
        waitFor(() -> scrolling.contentEquals(((TextView) live.findViewById(R.id.tv_upmessage)).getText()));
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Maintenance is planned for Sunday 02:00-03:00.", notice.getText().toString());
    }

    /** With the stand-in's tcyy "是", Back on the VOD home of package com.pelsatro.sll opens NoticeDialog with the account. */
    @Test
    public void exitNoticeShowsTheAccount() {
        standin.StandInPeek.addPackage(server, "10001", 3, 5);
        StandInPeek.config(server, "tcyy", "是");
        LoginActivity login = startLauncher(null);
        Intent home = nextStart(login, i -> i.hasExtra("userBean"));
        Intent sll = new Intent(login, Hke360Activityhs.class).putExtras(home);
        Hke360Activityhs vod = Robolectric.buildActivity(Hke360Activityhs.class, sll).setup().get();
        vod.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(((TextView) notice.findViewById(R.id.text_view_content)).getText().toString().endsWith(":10001"));
        assertTrue(((TextView) notice.findViewById(R.id.text_view_code)).getText().toString().endsWith("123456"));
        assertTrue(((TextView) notice.findViewById(R.id.text_view_title)).getText().toString().contains(":5"));
    }

    @Test
    public void logoutFromRechargeUnbindsAndStartsAgain() {
        LoginActivity login = startLauncher(null);
        Intent toRecharge = openRecharge(login);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, toRecharge).setup().get();
        View logout = recharge.findViewById(R.id.logout_button);
        logout.performClick();
        positive(ShadowDialog.getLatestDialog());
        waitFor(() -> server.requests().contains("POST /v210/DeviceUntie/index"));
        waitFor(recharge::isFinishing);
        assertEquals(2, shadowOf(recharge).getResultCode());

        // result 2: the launcher runs its chain again from the version check
        int checks = count("POST /v100/core/CheckVer");
        shadowOf(login).receiveResult(toRecharge, 2, new Intent());
        waitFor(() -> count("POST /v100/core/CheckVer") > checks);
    }

    private int count(String request) {
        int n = 0;
        for (String r : server.requests().toArray(new String[0])) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void offeredUpdateIsDownloadedAndInstalled() {
        // an older version is installed: the version check offers 1.0.0
        LoginActivity login = startLauncher("0.9.5");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        positive(ShadowDialog.getLatestDialog());
        TextView progress = login.findViewById(R.id.tv_text);
        waitFor(() -> progress.getText().toString().endsWith("100%"));
        Intent install = nextStart(login, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.pelsatro.global.mobile.fileProvider", install.getData().getAuthority());
        File apk = new File(login.getFilesDir(), "Apk.apk");
        assertTrue(apk.length() > 64 * 1024);
        assertTrue(server.requests().contains("GET /download/app-1.0.0.apk"));
    }

    @Test
    public void aFailedUpdateDownloadIsShown() {
        standin.StandInPeek.updateUrl(server, "http://127.0.0.1:1/app-1.0.0.apk"); // nothing listens there
        LoginActivity login = startLauncher("0.9.5");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        positive(ShadowDialog.getLatestDialog());
        TextView error = login.findViewById(R.id.tv_error);
        waitFor(() -> error.getText().toString().equals("嗷勒嗷...下载出错了"));
    }

    @Test
    public void forcedUpdateBlocksTheLogin() {
        // below the minimum version the check answers App_Forced_Update: download and install only
        LoginActivity login = startLauncher("0.0.0");
        Intent install = nextStart(login, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        idle(1000);
        assertFalse(server.requests().contains("POST /v100/core/KeyAgree"));
        // no key agreement, so no login goes through and no user data is read
        assertFalse(server.requests().contains("POST /v200/User/GetUserDatas"));
    }

    // ---- the launcher's start ----

    private LoginActivity startLauncher(String installedVersion) {
        Context app = RuntimeEnvironment.getApplication();
        standin.StandInPeek.online();
        if (installedVersion != null) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installedVersion;
        }
        // the device's saved state: its MAC and the account that logged in on it before
        LocalStorage.saveMacToSd("00:e0:4c:68:00:10");
        User user = new User();
        user.setUserID("10001");
        user.setPassword("123456");
        UserManager.getInstance().saveUser(user);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return activity;
    }

    /** Waits for the renewal dialog and presses its recharge button. */
    private Intent openRecharge(LoginActivity login) {
        String renewal = "Your account has no valid package. Please recharge with a card to continue.";
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d == null ? null : d.findViewById(android.R.id.message);
            return d != null && d.isShowing() && message != null && renewal.contentEquals(message.getText());
        });
        positive(ShadowDialog.getLatestDialog());
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(RechargeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        shadowOf(login).getNextStartedActivity(); // the same start, in the list of all starts
        return started.intent;
    }

    /** Waits for a start the activity makes that matches, passing over the others. */
    private static Intent nextStart(Activity activity, java.util.function.Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = match.test(i) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void submit(RechargeActivity recharge, String number, String password) {
        ((TextView) recharge.findViewById(R.id.card_number_edit)).setText(number);
        ((TextView) recharge.findViewById(R.id.card_code_edit)).setText(password);
        recharge.findViewById(R.id.confirm_button).performClick();
        idle(100);
    }

    private static void positive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }
}
