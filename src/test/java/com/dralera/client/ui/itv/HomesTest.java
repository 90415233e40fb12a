package com.dralera.client.ui.itv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ClientApp;
import com.dralera.client.R;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.ItvLoginActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.data.AppPreferences;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The homes from the program's start (a saved account with a subscription given by the test, the skin set as a
 * build would): their menu and rows come from the stand-in's catalogue, their tiles open what the code opens; the
 * notices and the account line; the app list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class HomesTest {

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

    /** Starts the TV launcher with the skin; it signs the saved account in and opens the skin's home. */
    public static <T extends Activity> T startHome(String skin, Class<T> home) {
        System.setProperty("home.style", skin);
        ItvLoginActivity login = Robolectric.buildActivity(ItvLoginActivity.class).setup().get();
        Intent[] next = new Intent[1];
        StandInPeek.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(home.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(home, next[0]).setup().get();
    }

    /** Every text of the view tree, one per line. */
    public static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(textOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The first view of the tree showing the text. */
    public static View findByText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1280, 720);
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void itvHomeShowsItsMenuAndRowsAndItsTilesOpenTheirScreens() {
        ItvHomeActivity home = startHome("itv_grid", ItvHomeActivity.class);
        RecyclerView hot = home.binding.rvHot;
        StandInPeek.waitFor(() -> hot.getAdapter().getItemCount() > 0);
        // The hot row: the first category ("全部" of the first bundle, Movies) of the stand-in's catalogue.
        assertTrue(hot.getAdapter().getItemCount() >= 5);
        // A poster opens its title's detail.
        layOut(hot);
        hot.getChildAt(0).performClick();
        Intent detail = next(home);
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2001L, detail.getLongExtra("vod_id", 0L));
        // The menu: live, VOD home, the catalogue's other bundles (电视剧, 动漫), me, settings, apps.
        RecyclerView menu = home.binding.rvBundles;
        StandInPeek.waitFor(() -> menu.getAdapter().getItemCount() == 7);
        layOut(menu);

        menu.getChildAt(2).performClick();
        Intent series = next(home);
        assertEquals(MainActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(2L, series.getLongExtra(MainActivity.EXTRA_OPEN_VOD_BUNDLE_ID, 0L));
        assertTrue(series.getBooleanExtra(MainActivity.EXTRA_RETURN_TO_ITV_HOME, false));

        menu.getChildAt(5).performClick();
        Intent settings = next(home);
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(home.getString(R.string.itv_menu_settings), settings.getStringExtra(MainActivity.EXTRA_OPEN_MENU_TARGET));

        menu.getChildAt(6).performClick();
        assertEquals(ItvAppsActivity.class.getName(), next(home).getComponent().getClassName());

        home.binding.btnCreateSearch.performClick();
        assertEquals(SearchActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void itvHomesAdvertOpensItsLinkWhileTheHotCategoryIsEmpty() {
        server.box.data.getAsJsonObject("config").addProperty("advertising",
                "[{\"image_url\":\"http://127.0.0.1:8480/uploads/poster/2001.jpg\",\"url\":\"http://127.0.0.1:8480/ad\"}]");
        com.google.gson.JsonArray videos = server.box.vod.getAsJsonArray("videos");
        for (int i = videos.size() - 1; i >= 0; i--) {
            if (videos.get(i).getAsJsonObject().get("t_id").getAsInt() == 1) videos.remove(i);
        }
        ItvHomeActivity home = startHome("itv_grid", ItvHomeActivity.class);
        RecyclerView hot = home.binding.rvHot;
        StandInPeek.waitFor(() -> hot.getAdapter().getItemCount() == 1);
        layOut(hot);
        while (shadowOf(home).getNextStartedActivity() != null) { /* the home's own starts */ }
        hot.getChildAt(0).performClick();
        Intent web = next(home);
        assertEquals(ItvWebPreviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8480/ad", web.getStringExtra("extra_url"));
    }

    @Test
    public void auroraHotPageShowsTheFirstBundlesTitles() {
        AuroraHomeActivity home = startHome("aurora_grid", AuroraHomeActivity.class);
        RecyclerView menu = home.binding.rvBundles;
        StandInPeek.waitFor(() -> {
            layOut(menu);
            return findByText(menu, home.getString(R.string.aurora_menu_hot)) != null;
        });
        View entry = findByText(menu, home.getString(R.string.aurora_menu_hot));
        while (!entry.hasOnClickListeners()) entry = (View) entry.getParent();
        while (shadowOf(home).getNextStartedActivity() != null) { /* the home's own starts */ }
        entry.performClick();
        AuroraHotActivity hotPage = Robolectric.buildActivity(AuroraHotActivity.class, next(home)).setup().get();
        View page = hotPage.findViewById(R.id.main_fragment_host);
        // The first bundle (电影): its area chips over the row of its titles.
        StandInPeek.waitFor(() -> {
            layOut(page);
            return findByText(page, "The Long Road") != null;
        });
        assertTrue(page.findViewById(R.id.recycler_horizontal_sections).isShown());
        assertTrue(findByText(page, "US") != null);
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    public void corexCategoryGridShowsEachNameOnceAndWholeOnATvScreen() {
        CorexHomeActivity home = startHome("corex_grid", CorexHomeActivity.class);
        android.view.ViewGroup grid = home.findViewById(R.id.category_grid);
        // The bundles have come (电影, 电视剧, 动漫), then the placeholder names no bundle holds, then after-sales.
        StandInPeek.waitFor(() -> grid.getChildCount() == 10 && "\u52a8\u6f2b".equals(textOf(grid.getChildAt(2)).trim()));
        assertEquals(1, textOf(grid).split("\u52a8\u6f2b", -1).length - 1);
        assertEquals("\u7efc\u827a", textOf(grid.getChildAt(3)).trim());
        View screen = home.getWindow().getDecorView();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            int[] at = new int[2];
            card.getLocationInWindow(at);
            assertTrue(at[1] + card.getHeight() <= screen.getHeight());
            android.widget.TextView title = (android.widget.TextView) findByText(card, textOf(card).trim());
            assertEquals(textOf(card).trim(), 1, title.getLineCount());
        }
    }

    @Test
    public void love69HomesCardsAreTheCataloguesCategoriesAndOpenThem() {
        Love69HomeActivity home = startHome("love69_grid", Love69HomeActivity.class);
        View root = home.getWindow().getDecorView();
        // The cards: the categories of the stand-in's bundles in order (电影: 全部, then its areas).
        StandInPeek.waitFor(() -> findByText(root, "\u5168\u90e8") != null);
        View all = findByText(root, "\u5168\u90e8");
        ((View) all.getParent()).performClick();
        Intent movies = next(home);
        assertEquals(MainActivity.class.getName(), movies.getComponent().getClassName());
        assertEquals(1L, movies.getLongExtra(MainActivity.EXTRA_OPEN_VOD_BUNDLE_ID, 0L));
        assertEquals(100L, movies.getLongExtra(MainActivity.EXTRA_OPEN_VOD_CATEGORY_ID, 0L));
    }

    @Test
    public void iptvProHomesVodCardOpensTheFirstBundle() {
        IptvProHomeActivity home = startHome("iptvpro_grid", IptvProHomeActivity.class);
        View root = home.getWindow().getDecorView();
        // The category cards follow the bundles (动漫 third, where the placeholders have 综艺); the IptvPro VOD card
        // then opens the first.
        android.view.ViewGroup grid = home.findViewById(R.id.category_grid);
        StandInPeek.waitFor(() -> grid.getChildCount() > 2 && "\u52a8\u6f2b".equals(textOf(grid.getChildAt(2)).trim()));
        // The Corex home's own VOD card comes first; the IptvPro card is the last of the action row.
        View first = findByText(root, home.getString(R.string.corex_home_vod));
        while (!first.hasOnClickListeners()) first = (View) first.getParent();
        android.view.ViewGroup actions = (android.view.ViewGroup) first.getParent();
        View card = actions.getChildAt(actions.getChildCount() - 1);
        assertEquals(home.getString(R.string.corex_home_vod), textOf(card).trim());
        while (shadowOf(home).getNextStartedActivity() != null) { /* the home's own starts */ }
        card.performClick();
        Intent vod = next(home);
        assertEquals(1L, vod.getLongExtra(MainActivity.EXTRA_OPEN_VOD_BUNDLE_ID, 0L));
        assertEquals(100L, vod.getLongExtra(MainActivity.EXTRA_OPEN_VOD_CATEGORY_ID, 0L));
    }

    @Test
    public void corexLivePreviewOpensThePlayerOnTheRememberedChannel() {
        RuntimeEnvironment.getApplication().getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE)
                .edit().putLong("last_channel_id", 102L).commit();
        CorexHomeActivity home = startHome("corex_grid", CorexHomeActivity.class);
        StandInPeek.idle(1000);
        home.findViewById(R.id.live_preview_card).performClick();
        Intent[] player = new Intent[1];
        StandInPeek.waitFor(() -> (player[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(PlayerActivity.class.getName(), player[0].getComponent().getClassName());
        assertEquals("channel", player[0].getStringExtra("kind"));
        assertEquals(102L, player[0].getLongExtra("id", 0L));
    }

    @Test
    public void noticesRunInTheMarqueeAndTheAccountLineFollowsTheDaytimeRule() {
        StandInPeek.giveSubscription(server, "demo", java.time.LocalDate.now().plusDays(5) + " 23:59:59");
        ItvHomeActivity home = startHome("itv_grid", ItvHomeActivity.class);
        StandInPeek.waitFor(() -> home.binding.tvSystemNotice.getText().length() > 0);
        assertEquals("Welcome.    Stand-in server: development data.", home.binding.tvSystemNotice.getText().toString());
        // Five days left: within the shipped rule (<=7), the line shows the days between the account and the version.
        String line = "demo    " + home.getString(R.string.itv_account_days_left, 5) + "    V6.1.6";
        StandInPeek.waitFor(() -> home.binding.tvAccountExpiry.getText().toString().equals(line));

        // The marquee is asked again every minute: a new notice shows without leaving the home.
        server.box.data.getAsJsonArray("notices").get(0).getAsJsonObject().addProperty("content", "Maintenance tonight.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        StandInPeek.waitFor(() -> home.binding.tvSystemNotice.getText().toString().contains("Maintenance tonight."));
    }

    @Test
    public void theAppListShowsTheBoxsAppsAndACardStartsItsApp() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.tvguide";
        app.activityInfo.name = "org.example.tvguide.Main";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "org.example.tvguide";
        app.nonLocalizedLabel = "TV guide";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                        .setPackage("org.example.tvguide"), app);

        ItvHomeActivity home = startHome("itv_grid", ItvHomeActivity.class);
        home.openSystemAppList();
        ItvAppsActivity apps = Robolectric.buildActivity(ItvAppsActivity.class, next(home)).setup().get();
        RecyclerView grid = apps.findViewById(R.id.itv_apps_grid);
        StandInPeek.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        layOut(grid);
        grid.getChildAt(0).performClick();
        Intent started = next(apps);
        assertEquals("org.example.tvguide", started.getComponent().getPackageName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
