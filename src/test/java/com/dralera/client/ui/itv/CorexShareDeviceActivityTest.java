package com.dralera.client.ui.itv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import app.data.AppPreferences;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The shared devices, reached on the Corex home through after-sales: the account's login code and the devices signed
 * in to it, this box marked as such (本机), another box's row removes that box; the title counts the boxes that may
 * still be added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class CorexShareDeviceActivityTest {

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
        System.clearProperty("home.style");
        server.stop();
    }

    @Test
    public void thisBoxIsMarkedAndAnotherBoxCanBeRemoved() throws Exception {
        CorexHomeActivity home = HomesTest.startHome("corex_grid", CorexHomeActivity.class);
        StandInPeek.idle(500);
        View tile = HomesTest.findByText(home.getWindow().getDecorView(), home.getString(R.string.corex_home_after_sales));
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        CorexAfterSalesActivity afterSales = Robolectric.buildActivity(CorexAfterSalesActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        StandInPeek.signInElsewhere(server, "demo", "123456", "box-2");
        afterSales.findViewById(R.id.btn_share_device).performClick();
        CorexShareDeviceActivity share = Robolectric.buildActivity(CorexShareDeviceActivity.class,
                shadowOf(afterSales).getNextStartedActivity()).setup().get();
        LinearLayout rows = share.findViewById(R.id.sharingDeviceRows);
        StandInPeek.waitFor(() -> rows.getChildCount() == 2);
        TextView title = share.findViewById(R.id.sharingDeviceTitle);
        // Two boxes of two: none more may be added.
        assertEquals(share.getString(R.string.sharing_device_title_status, "DEMO-7Q4K-2M", 0), title.getText().toString());
        // The buttons draw on the share background before any focus.
        int shade = ((ColorDrawable) share.getDrawable(R.drawable.bg_share_action_button)).getColor();
        for (View button : new View[] {share.findViewById(R.id.sharingResetCode), rows.getChildAt(1).findViewById(R.id.detailAction)}) {
            assertTrue(button.getBackground() instanceof ColorDrawable && ((ColorDrawable) button.getBackground()).getColor() == shade);
        }

        // This box's row comes first, marked; the second box's row is not.
        String mark = "(" + share.getString(R.string.sharing_device_current) + ")";
        assertTrue(HomesTest.textOf(rows), name(rows, 0).endsWith(mark));
        assertTrue(name(rows, 1).contains("box-2") && !name(rows, 1).endsWith(mark));
        rows.getChildAt(1).findViewById(R.id.detailAction).performClick();
        StandInPeek.waitFor(() -> rows.getChildCount() == 1);
        assertTrue(name(rows, 0).endsWith(mark));
        assertEquals(share.getString(R.string.sharing_device_title_status, "DEMO-7Q4K-2M", 1), title.getText().toString());
    }

    private static String name(LinearLayout rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.detailName)).getText().toString();
    }
}
