package com.pelsatro.goddess.box360;

import static standin.StandInPeek.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.corex.vod.ServerActivity;
import com.pelsatro.goddess.launcher.LoginActivity;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.publics.data.UserManager;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.storage.LocalStorage;
import app.tv.adapter.BaseCardAdapter;
import standin.StandInServer;

/**
 * The Box360 home and its server screen, started with the launcher's extras (an account holding
 * the stand-in's VOD package 3) against the stand-in server.
 */
public class Box360HomeTest extends HomeTestBase {

    @Test
    public void homeShowsThePackagesGroups() {
        BaseCardAdapter adapter = groups(Box360Activity.class, R.id.main_group_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(((VodMovieGroup) adapter.getItem(i)).getGroupNen());
        }
        // live first, the package's groups of sort 1 and 2, then catch-up
        assertEquals(4, names.size());
        assertEquals("Movies", names.get(1));
        assertTrue(server.requests().contains("POST /v201/Package/GetPackage"));
    }

    @Test
    public void serverScreenShowsTheConfig() {
        Intent home = launcherHome(server);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ServerActivity.class).putExtras(home);
        ServerActivity server = Robolectric.buildActivity(ServerActivity.class, open).setup().get();
        TextView about = server.findViewById(R.id.server_about_text);
        assertEquals("TV app, development build. Data comes from the stand-in server.", about.getText().toString());
        server.findViewById(R.id.server_device).performClick();
        Dialog device = ShadowDialog.getLatestDialog();
        assertTrue(device.isShowing());
        // the device's own QR code, and the config's QR picture from the stand-in
        assertNotNull(((BitmapDrawable) ((ImageView) device.findViewById(R.id.image_bitmap)).getDrawable()).getBitmap());
        waitFor(() -> ((ImageView) device.findViewById(R.id.image_remote)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void liveWindowPlaysTheLivePackage() {
        standin.StandInPeek.addPackage(server, "10001", 1, 30);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Box360Activity.class).putExtras(launcherHome(server));
        ActivityController<Box360Activity> home = Robolectric.buildActivity(Box360Activity.class, open).setup();
        // the live package's groups, then the first channel of the player's default group (1): programmes and stream
        waitFor(() -> server.requests().contains("GET /stream/ch104.ts"));
        assertTrue(server.requests().contains("POST /v210/live/epg"));
        home.recreate(); // a configuration change makes the live window again
    }

    /** Starts the launcher for account 10001 with package 3 and returns the home intent it starts. */
    public static Intent launcherHome(StandInServer server) {
        standin.StandInPeek.addPackage(server, "10001", 3, 5);
        standin.StandInPeek.online();
        LocalStorage.saveMacToSd("00:e0:4c:68:00:10");
        User user = new User();
        user.setUserID("10001");
        user.setPassword("123456");
        UserManager.getInstance().saveUser(user);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        shadowOf(login).grantPermissions(request.requestedPermissions);
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf((Activity) login).getNextStartedActivity()) != null; ) {
                found[0] = i.hasExtra("userBean") ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
