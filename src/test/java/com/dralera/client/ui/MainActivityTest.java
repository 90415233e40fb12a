package com.dralera.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.ClientApp;
import com.dralera.client.R;
import com.dralera.client.ui.itv.HomesTest;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.LiveFragment;
import com.dralera.client.ui.login.LoginActivity;
import com.dralera.client.ui.me.MeFragment;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;
import com.dralera.client.ui.vod.VodFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.AppPreferences;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The menu screen from the program's start: its menus (the catalogue's bundles among them) and moving between
 * them; Back from a menu a home opened returns to that home; at the top, Back asks to confirm or needs a second
 * press, as the settings say.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class MainActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The form launcher signs the account in and opens the menu screen. */
    private static MainActivity startFromTheFormLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.binding.accountInput.setText("demo");
        login.binding.passwordInput.setText("123456");
        login.binding.primaryAction.performClick();
        Intent[] next = new Intent[1];
        StandInPeek.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    private static String tab(MainActivity main, int index) {
        return ((TextView) main.binding.menuRow.getChildAt(index)).getText().toString();
    }

    @Test
    public void theMenusHoldTheCatalogueAndEachOpensItsPage() {
        MainActivity main = startFromTheFormLogin();
        StandInPeek.waitFor(() -> main.binding.menuRow.getChildCount() == 7);
        assertEquals(main.getString(R.string.itv_menu_live), tab(main, 0));
        assertEquals(main.getString(R.string.itv_menu_vod), tab(main, 1));
        assertEquals("\u7535\u5f71", tab(main, 2));
        assertEquals("\u7535\u89c6\u5267", tab(main, 3));
        assertEquals("\u52a8\u6f2b", tab(main, 4));
        assertEquals(main.getString(R.string.itv_menu_me), tab(main, 5));
        StandInPeek.idle(300);
        assertTrue(main.currentFragmentInHost() instanceof LiveFragment);

        main.binding.menuRow.getChildAt(1).performClick();
        StandInPeek.idle(300);
        main.binding.menuRow.getChildAt(3).performClick();
        StandInPeek.idle(300);
        assertEquals(3, main.getSelectedMenuIndex());
        assertTrue(main.currentFragmentInHost() instanceof VodFragment);
        assertEquals(2L, main.currentFragmentInHost().requireArguments().getLong("bundle_id"));
        // The bundle's page (after the VOD home's rows): its area chips over the row of its titles.
        View page = main.currentFragmentInHost().getView();
        StandInPeek.waitFor(() -> {
            page.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1280, 720);
            return HomesTest.findByText(page, "City of Rain") != null;
        });
        assertTrue(page.findViewById(R.id.recycler_horizontal_sections).isShown());
        HomesTest.findByText(page, "US").performClick();
        StandInPeek.idle(300);
        assertTrue(main.currentFragmentInHost() instanceof VodCategoryPlaylistFragment);
        assertEquals(201L, main.currentFragmentInHost().requireArguments().getLong("category_id"));

        main.binding.menuRow.getChildAt(5).performClick();
        StandInPeek.idle(300);
        assertTrue(main.currentFragmentInHost() instanceof MeFragment);
    }

    @Test
    public void backFromTheSettingsAHomeOpenedReturnsToThatHome() {
        AppPreferences store = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        store.setUsername("demo");
        store.setPassword("123456");
        ItvHomeActivity home = HomesTest.startHome("itv_grid", ItvHomeActivity.class);
        home.openSettingsMenu();
        Intent intent = shadowOf(home).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandInPeek.idle(300);
        assertTrue(main.currentFragmentInHost() instanceof MeFragment);
        assertEquals(View.GONE, main.binding.topChrome.getVisibility());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
        System.clearProperty("home.style");
    }

    @Test
    public void backAtTheTopConfirmsOrNeedsASecondPressAsTheSettingsSay() {
        MainActivity main = startFromTheFormLogin();
        StandInPeek.idle(300);
        // Confirmation on (the default): a dialog; its positive button leaves.
        main.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInPeek.idle(100);
        assertTrue(main.isFinishing());

        // Confirmation off: the first press only hints, a second one within 1.5 s leaves.
        RuntimeEnvironment.getApplication().getSharedPreferences("me_app_settings", 0).edit()
                .putBoolean("exit_confirm", false).commit();
        ShadowDialog.reset();
        MainActivity again = startFromTheFormLogin();
        StandInPeek.idle(2000);
        again.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(again.isFinishing());
        assertEquals(again.getString(R.string.itv_exit_press_again), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
    }
}
