package com.dralera.client.ui.itv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.ClientApp;
import com.dralera.client.R;
import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.common.UpgradeDownloadService;
import com.dralera.client.ui.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import app.data.AppPreferences;
import app.ui.search.RemoteKeyDispatcher;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * What the homes offer besides browsing, from the program's start: the cross-screen remote (its keys reach the screen
 * in front) and the iOS login QR, the upgrade prompt (later, install; a forced newer version blocks), the after-sales
 * contact and the shared devices' login code (reset); their list is CorexShareDeviceActivityTest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class HomeServicesTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        AppPreferences store = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        store.setUsername("demo");
        store.setPassword("123456");
    }

    @After
    public void tearDown() {
        RemoteKeyDispatcher.stop();
        System.clearProperty("home.style");
        server.stop();
    }

    private static int get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    @Test
    public void thePhoneRemotesKeysReachTheScreenInFrontAndTheIosLoginShowsItsQr() throws Exception {
        server.box.data.getAsJsonObject("config").addProperty("setshare",
                "{\"qr1\":\"iOS\",\"qr1url\":\"https://example.invalid/ios\",\"share\":[\"Scan to sign in\"]}");
        ItvHomeActivity home = HomesTest.startHome("itv_grid", ItvHomeActivity.class);
        StandInPeek.idle(500);

        home.binding.btnCrossScreen.performClick();
        Dialog pairing = ShadowDialog.getLatestDialog();
        assertTrue(pairing.isShowing());
        assertNotNull(((ImageView) pairing.findViewById(R.id.iv_home_qr)).getDrawable());
        String code = RemoteKeyDispatcher.pairCode();
        assertEquals(403, get("http://127.0.0.1:" + RemoteKeyDispatcher.PORT + "/key?code=0&k=back"));
        assertEquals(200, get("http://127.0.0.1:" + RemoteKeyDispatcher.PORT + "/hello?code=" + code));
        pairing.dismiss();
        StandInPeek.idle(300);
        // Back from the phone: the home asks to confirm leaving.
        assertEquals(200, get("http://127.0.0.1:" + RemoteKeyDispatcher.PORT + "/key?code=" + code + "&k=back"));
        StandInPeek.waitFor(() -> ShadowDialog.getLatestDialog() != pairing && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.dismiss();
        // With the search screen in front, back from the phone closes it; the home asks nothing.
        home.binding.btnCreateSearch.performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(200, get("http://127.0.0.1:" + RemoteKeyDispatcher.PORT + "/key?code=" + code + "&k=back"));
        StandInPeek.waitFor(search::isFinishing);
        assertTrue(ShadowDialog.getLatestDialog() == confirm);

        assertEquals(android.view.View.VISIBLE, home.binding.btnCrossScreenIos.getVisibility());
        home.binding.btnCrossScreenIos.performClick();
        Dialog ios = ShadowDialog.getLatestDialog();
        assertEquals("iOS", ((TextView) ios.findViewById(R.id.kt_qr_first_label)).getText().toString());
        assertEquals("Scan to sign in", ((TextView) ios.findViewById(R.id.kt_qr_share_label)).getText().toString());
        StandInPeek.waitFor(() -> ((ImageView) ios.findViewById(R.id.kt_qr_first_image)).getDrawable() != null);
    }

    @Test
    public void aNewerVersionIsOfferedLaterOrInstalledAndAForcedOneBlocks() {
        server.box.data.getAsJsonObject("upgrade").getAsJsonObject("latest").addProperty("versionCode", 700);
        server.box.data.getAsJsonObject("upgrade").getAsJsonObject("latest").addProperty("versionName", "7.0.0");
        ItvHomeActivity home = HomesTest.startHome("itv_grid", ItvHomeActivity.class);
        StandInPeek.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("\u53d1\u73b0\u65b0\u7248\u672c 7.0.0", ((TextView) offer.findViewById(R.id.u_title)).getText().toString());
        offer.findViewById(R.id.u_later_btn).performClick();
        StandInPeek.idle(300);
        assertFalse(offer.isShowing());
        assertFalse(home.isFinishing());

        ShadowDialog.reset();
        HomesTest.startHome("itv_grid", ItvHomeActivity.class);
        StandInPeek.idle(3000);
        // Put off less than a day ago: not offered again.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void installDownloadsTheOfferedPackage() {
        server.box.data.getAsJsonObject("upgrade").getAsJsonObject("latest").addProperty("versionCode", 700);
        HomesTest.startHome("itv_grid", ItvHomeActivity.class);
        StandInPeek.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.u_install_btn).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(UpgradeDownloadService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getStringExtra("url").endsWith("/api/box/v1/upgrade/apk"));
    }

    @Test
    public void aForcedNewerVersionBlocksTheHome() {
        server.box.data.getAsJsonObject("upgrade").getAsJsonObject("latest").addProperty("versionCode", 700);
        server.box.data.getAsJsonObject("upgrade").getAsJsonObject("latest").addProperty("force", true);
        ItvHomeActivity home = HomesTest.startHome("itv_grid", ItvHomeActivity.class);
        Intent[] next = new Intent[1];
        StandInPeek.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(BlockingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("UPGRADE", next[0].getStringExtra(BlockingActivity.EXTRA_REASON));
        assertTrue(home.isFinishing());
        BlockingActivity block = Robolectric.buildActivity(BlockingActivity.class, next[0]).setup().get();
        assertEquals("\u53d1\u73b0\u65b0\u7248\u672c 6.1.6", ((TextView) block.findViewById(R.id.blocking_title)).getText().toString());
    }

    @Test
    public void afterSalesShowsTheContactAndTheSharedDevicesCodeCanBeReset() throws Exception {
        CorexHomeActivity home = HomesTest.startHome("corex_grid", CorexHomeActivity.class);
        StandInPeek.idle(500);
        android.view.View tile = HomesTest.findByText(home.getWindow().getDecorView(), home.getString(R.string.corex_home_after_sales));
        while (!tile.hasOnClickListeners()) {
            tile = (android.view.View) tile.getParent();
        }
        tile.performClick();
        CorexAfterSalesActivity afterSales = Robolectric.buildActivity(CorexAfterSalesActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(HomesTest.textOf(afterSales.getWindow().getDecorView()).contains("support@example.invalid"));

        afterSales.findViewById(R.id.btn_share_device).performClick();
        CorexShareDeviceActivity share = Robolectric.buildActivity(CorexShareDeviceActivity.class,
                shadowOf(afterSales).getNextStartedActivity()).setup().get();
        LinearLayout rows = share.findViewById(R.id.sharingDeviceRows);
        TextView title = share.findViewById(R.id.sharingDeviceTitle);
        android.view.View reset = share.findViewById(R.id.sharingResetCode);
        StandInPeek.waitFor(() -> rows.getChildCount() == 1 && reset.isEnabled());
        assertTrue(title.getText().toString().contains("DEMO-7Q4K-2M"));

        reset.performClick();
        StandInPeek.waitFor(() -> reset.isEnabled() && !title.getText().toString().contains("DEMO-7Q4K-2M"));
        assertEquals(1, rows.getChildCount());
    }
}
