package com.pelsatro.goddess.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.TVApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;
import start.StartApp;

/**
 * The program's start: the manifest's launcher is LoginActivity under TVApplication, and on a new
 * device the launcher runs its chain against the stand-in server (time, config, MAC, version
 * check, key agreement, login) up to the activation form the login's 6004 asks for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class LoginActivityTest {

    @Test
    public void launcherIsLoginActivityUnderTheApplication() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TVApplication);
        for (String category : new String[]{Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER}) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
            assertEquals(1, found.size());
            assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);
        }
    }

    @Test
    public void newDeviceEndsAtTheActivationForm() throws Exception {
        StandInServer server = standin.StandInPeek.startWhenFree();
        try {
            standin.StandInPeek.online();

            Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);

            long end = System.currentTimeMillis() + 60000;
            View form = activity.findViewById(R.id.activate_form);
            while (System.currentTimeMillis() < end && form.getVisibility() != View.VISIBLE) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }

            assertEquals(View.VISIBLE, form.getVisibility());
            assertTrue(((TextView) activity.findViewById(R.id.tv_error)).getText().toString().startsWith("6004"));
            assertFalse(((TextView) activity.findViewById(R.id.tv_mac)).getText().toString().isEmpty());
            List<String> requests = server.requests();
            assertTrue(requests.toString(), requests.contains("POST /v100/core/CheckVer"));
            assertTrue(requests.toString(), requests.contains("POST /v100/core/KeyAgree"));
            assertTrue(requests.toString(), requests.contains("POST /v100/User/Login"));
        } finally {
            server.stop();
        }
    }
}
