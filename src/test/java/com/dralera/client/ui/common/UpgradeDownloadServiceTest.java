package com.dralera.client.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.dralera.client.ClientApp;
import com.dralera.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import api.UpgradeInfo;
import app.belroria.DownloadSnapshot;
import app.belroria.DownloadState;
import app.belroria.UpgradeController;
import app.belroria.UpgradeLauncher;
import app.helpers.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The upgrade: the server's newest package is fetched by the download service from the stand-in, its SHA-256
 * checked (a package that does not match is refused), then handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class)
public class UpgradeDownloadServiceTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the upgrade as the program does and runs the service it asked for; returns its last snapshot. */
    private DownloadSnapshot download(AppCompatActivity host, String url, String sha256) throws Exception {
        UpgradeLauncher.startUpgrade(host, url, sha256);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpgradeDownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpgradeDownloadService.class, service).create().startCommand(0, 1);
        DownloadSnapshot s = null;
        for (int i = 0; i < 200; i++) {
            s = UpgradeDownloadService.state.getValue();
            if (s != null && s.sha256.equals(sha256) && (s.status == DownloadState.COMPLETE || s.status == DownloadState.FAILED)) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return s;
    }

    private UpgradeInfo latest() throws Exception {
        ClientApp app = (ClientApp) RuntimeEnvironment.getApplication();
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                AppUtils.getAppContainer(app).apiService.fetchUpgradeInfo(cont));
    }

    @Test
    public void theServersPackageIsFetchedCheckedAndHandedToTheInstaller() throws Exception {
        UpgradeInfo info = latest();
        // The install is chosen a while after the prompt: the package is still the one upgrade/info described.
        Thread.sleep(2_100);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DownloadSnapshot done = download(host, info.apkUrl, info.apkSha256);
        assertEquals(DownloadState.COMPLETE, done.status);
        assertNotNull(done.file);
        shadowOf(host.getPackageManager()).setCanRequestPackageInstalls(true);
        UpgradeController.installApk(new UpgradeController(host), done.file);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aPackageWhoseSha256DiffersIsRefused() throws Exception {
        UpgradeInfo info = latest();
        String wrong = info.apkSha256.substring(0, 63) + (info.apkSha256.endsWith("0") ? "1" : "0");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DownloadSnapshot done = download(host, info.apkUrl, wrong);
        assertEquals(DownloadState.FAILED, done.status);
        assertTrue(done.message, done.message.contains("SHA-256"));
    }
}
