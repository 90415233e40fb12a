package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import com.pelsatro.goddess.publics.TVApplication;

import standin.StandInServer;

/**
 * Starts the app the way the TV does, against the stand-in server: resolves the launcher intent
 * (MAIN + LEANBACK_LAUNCHER) from the package manager, starts that activity under the
 * Application, runs the main looper for a while and prints the visible view tree (class, id name,
 * text) of each screen and dialog; with native graphics it also saves a PNG of the screen in
 * target/ (the start command turns native graphics on where they run,
 * x86: {@code -Drobolectric.graphicsMode=NATIVE}). It does the host's part only: the box has its ANDROID_ID and is on Ethernet, a
 * permission the app asks for is granted as a user would, and a screen the app starts is started.
 *
 * <p>Run: {@code mvn -B test -Dtest=StartApp -Dskip.client.tests=true} (seconds to run: {@code -Dstart.seconds=N}).
 * Not part of the default test run. The second program starts the same way from {@code com.dralera.client.StartClient}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", application = StartApp.TvBox.class)
public class StartApp {

    /**
     * The app's Application on the TV box: the device has its ANDROID_ID before the app starts
     * (Robolectric leaves it unset), then TVApplication starts as it does.
     */
    public static class TvBox extends TVApplication {
        @Override
        public void onCreate() {
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7d0c3b9f2468");
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        run(Intent.CATEGORY_LEANBACK_LAUNCHER, new File("target/start.png"));
    }

    /** Starts the launcher of the given category of the program under test (either program's start class calls it). */
    public static void run(String category, File png) throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            connectEthernet(app);
            Intent launch = new Intent(Intent.ACTION_MAIN)
                    .addCategory(category)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
            if (found.isEmpty()) {
                throw new AssertionError("no launcher activity in the manifest");
            }
            ResolveInfo info = found.get(0);
            Intent intent = new Intent(launch)
                    .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            System.out.println("launcher: " + info.activityInfo.name);
            Activity activity = start(intent);

            long seconds = Long.getLong("start.seconds", 8);
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                grantRequestedPermissions(activity);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null
                        && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    System.out.println("started: " + next.getComponent().getClassName());
                    activity = start(next);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("== " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            print(root, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), 0);
            }
            savePng(root, png);
            System.out.println("requests: " + server.requests());
        } finally {
            server.stop();
        }
    }

    /** The TV box's network: Ethernet that reaches the internet (here, the stand-in server). */
    private static void connectEthernet(Context app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ShadowActivity.PermissionsRequest answered;

    /** The user's answer to a permission request: granted. */
    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        shadow.grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                line.append(" \"").append(text).append('"');
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static void savePng(View root, File file) {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE
                || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file);
        } catch (Throwable e) {
            System.out.println("no screen image (" + e + ")");
        }
    }
}
