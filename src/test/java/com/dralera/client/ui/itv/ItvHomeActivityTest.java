package com.dralera.client.ui.itv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.LiveFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.StandInPeek;
import standin.StandInServer;

/**
 * The grid home's menu: its first tile (live) opens the menu screen on that menu, which shows the live page and
 * knows to return to the home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class ItvHomeActivityTest {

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
    public void liveTileOpensTheMenuScreenOnLive() {
        ItvHomeActivity home = Robolectric.buildActivity(ItvHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        home.binding.rvBundles.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
        home.binding.rvBundles.layout(0, 0, 1280, 720);
        View liveTile = home.binding.rvBundles.getChildAt(0);
        assertNotNull(liveTile);
        liveTile.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String live = home.getString(com.dralera.client.R.string.itv_menu_live);
        assertEquals(live, next.getStringExtra(MainActivity.EXTRA_OPEN_MENU_TARGET));
        assertTrue(next.getBooleanExtra(MainActivity.EXTRA_RETURN_TO_ITV_HOME, false));

        MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.currentFragmentInHost() instanceof LiveFragment);
        assertTrue(menu.getReturnToItvHome());
    }
}
