package com.dralera.client.ui.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ClientApp;
import com.dralera.client.ui.MainActivity;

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

import app.helpers.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * VOD browsing on MainActivity's VOD menus: the VOD home's rows, a category's pages and its page jump, the
 * filters, a title's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class VodBrowseTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Context context = RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).apiService.login("demo", "123456", "robolectric", "15", continuation));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static MainActivity openMenu(Intent extras) {
        extras.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, extras).setup().get();
    }

    static VodCategoryPlaylistFragment openCategory(long bundleId, long categoryId) {
        MainActivity main = openMenu(new Intent()
                .putExtra(MainActivity.EXTRA_OPEN_VOD_BUNDLE_ID, bundleId)
                .putExtra(MainActivity.EXTRA_OPEN_VOD_CATEGORY_ID, categoryId));
        StandInPeek.idle(300);
        VodCategoryPlaylistFragment page = (VodCategoryPlaylistFragment) main.currentFragmentInHost();
        layOut(page.getView());
        StandInPeek.waitFor(() -> page.getCategoryPager().getTotalCount() > 0 && !page.isPosterLoading());
        return page;
    }

    static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
    }

    static int posters(VodCategoryPlaylistFragment page) {
        return page.getPosterAdapter().getItemCount();
    }

    @Test
    public void vodHomeShowsTheCatalogueRowsAndACardOpensItsTitle() {
        MainActivity main = openMenu(new Intent().putExtra(MainActivity.EXTRA_OPEN_VOD_HOME, true));
        VodFragment home = (VodFragment) main.currentFragmentInHost();
        RecyclerView rows = home.getView().findViewById(com.dralera.client.R.id.recycler_horizontal_sections);
        StandInPeek.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        layOut(home.getView());
        assertTrue(rows.isShown());
        // Each row: its title (电影, 电视剧, 动漫) over its titles' cards.
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((android.widget.TextView) ((android.view.ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        assertTrue(titles.size() >= 2);
        assertEquals(java.util.Arrays.asList("\u7535\u5f71", "\u7535\u89c6\u5267", "\u52a8\u6f2b").subList(0, titles.size()), titles);
        RecyclerView movies = (RecyclerView) ((android.view.ViewGroup) rows.getChildAt(0)).getChildAt(1);
        View card = movies.getChildAt(0);
        assertEquals("The Long Road", ((android.widget.TextView) card.findViewById(com.dralera.client.R.id.vod_card_title)).getText().toString());

        card.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2001L, detail.getLongExtra("vod_id", -1L));
    }

    @Test
    public void categoryListsItsTitlesPageByPageAndJumps() {
        StandInPeek.addVodTitles(server, 1, "US", 60);
        VodCategoryPlaylistFragment page = openCategory(1, 100);
        assertEquals(72, page.getCategoryPager().getTotalCount());
        assertEquals(2, page.getCategoryPager().getTotalPages());
        assertEquals(50, posters(page));

        page.getView().findViewById(com.dralera.client.R.id.vcp_btn_page_jump).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        EditText input = dialog.findViewById(com.dralera.client.R.id.pageInput);
        Button confirm = dialog.findViewById(com.dralera.client.R.id.confirmButton);
        input.setText("3");
        confirm.performClick();
        assertNotNull(input.getError());
        input.setText("2");
        confirm.performClick();
        StandInPeek.waitFor(() -> !dialog.isShowing());
        assertEquals(22, posters(page));
        assertEquals(2, page.getCategoryPager().getFirstPage());
    }

    /** The chip of a filter row (its panel) whose tag reads as the value. */
    static View chip(VodCategoryPlaylistFragment page, int panelId, String tag) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(page.getView().findViewById(panelId));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v.getTag() != null && tag.equals(v.getTag().toString()) && v.hasOnClickListeners()) return v;
            if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) views.add(g.getChildAt(i));
            }
        }
        throw new AssertionError("no chip " + tag);
    }

    static java.util.List<Long> posterIds(VodCategoryPlaylistFragment page) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (int i = 0; i < posters(page); i++) ids.add(page.getPosterAdapter().getItems().get(i).id);
        return ids;
    }

    @Test
    public void filtersNarrowTheMoviesAndOneMatchesNothing() {
        VodCategoryPlaylistFragment page = openCategory(1, 100);
        assertEquals(12, posters(page));
        page.getView().findViewById(com.dralera.client.R.id.vcp_btn_grid_action).performClick();
        StandInPeek.waitFor(() -> page.getFilterOptionsLoaded() && !page.isPosterLoading() && posters(page) == 12);

        chip(page, com.dralera.client.R.id.vcp_region_chip_panel, "HK").performClick();
        StandInPeek.waitFor(() -> !page.isPosterLoading() && posters(page) == 3);
        // A genre asks the server for the region's titles of that genre; its "all" chip brings the others back.
        chip(page, com.dralera.client.R.id.vcp_type_chip_panel, "爱情").performClick();
        StandInPeek.waitFor(() -> !page.isPosterLoading() && posters(page) == 1);
        assertEquals(java.util.Arrays.asList(2018L), posterIds(page));
        chip(page, com.dralera.client.R.id.vcp_type_chip_panel, "__all__").performClick();
        StandInPeek.waitFor(() -> !page.isPosterLoading() && posters(page) == 3);
        chip(page, com.dralera.client.R.id.vcp_year_chip_panel, "2021").performClick();
        StandInPeek.idle(300);
        assertEquals(2, posters(page));
        chip(page, com.dralera.client.R.id.vcp_sort_chip_panel, "RATING").performClick();
        StandInPeek.idle(300);
        assertEquals(java.util.Arrays.asList(2003L, 2018L), posterIds(page));

        chip(page, com.dralera.client.R.id.vcp_year_chip_panel, "2019").performClick();
        StandInPeek.idle(300);
        assertEquals(0, posters(page));
    }

    @Test
    public void aBusyServerIsRetriedUnderANoticeOverTheShownTitles() {
        VodCategoryPlaylistFragment page = openCategory(1, 100);
        page.getView().findViewById(com.dralera.client.R.id.vcp_btn_grid_action).performClick();
        StandInPeek.waitFor(() -> page.getFilterOptionsLoaded() && !page.isPosterLoading() && posters(page) == 12);
        chip(page, com.dralera.client.R.id.vcp_region_chip_panel, "HK").performClick();
        StandInPeek.waitFor(() -> !page.isPosterLoading() && posters(page) == 3);
        assertFalse(ShadowToast.showedToast("网络不稳定，正在重试"));
        // The genre's titles meet a busy server: the page says it retries, and the retry brings them.
        StandInPeek.busy(server, "vod/category/items", 1);
        chip(page, com.dralera.client.R.id.vcp_type_chip_panel, "爱情").performClick();
        StandInPeek.waitFor(() -> ShadowToast.showedToast("网络不稳定，正在重试"));
        StandInPeek.waitFor(() -> !page.isPosterLoading() && posters(page) == 1);
    }

    @Test
    public void aTitleOpensItsDetail() {
        VodCategoryPlaylistFragment page = openCategory(1, 100);
        RecyclerView grid = page.getView().findViewById(com.dralera.client.R.id.vcp_rv_poster);
        layOut(page.getView());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandInPeek.idle(300);
        Intent detail = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(page.getPosterAdapter().getItems().get(0).id, detail.getLongExtra("vod_id", -1L));
    }

    @Test
    public void auroraQuickRecommendButtonsOpenTheirSections() {
        AuroraVodActivity aurora = Robolectric.buildActivity(AuroraVodActivity.class).setup().get();
        // The quick sections (per type, the area of its newest title) replace the featured ones when they come.
        StandInPeek.waitFor(() -> aurora.quickRecommendRow.getChildCount() == 3
                && "电视剧·US".equals(((android.widget.TextView) aurora.quickRecommendRow.getChildAt(1)).getText().toString()));
        assertEquals("动漫·US", ((android.widget.TextView) aurora.quickRecommendRow.getChildAt(2)).getText().toString());
        while (shadowOf(aurora).getNextStartedActivity() != null) { /* the home's own starts */ }
        aurora.quickRecommendRow.getChildAt(1).performClick();
        Intent open = shadowOf(aurora).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2L, open.getLongExtra(MainActivity.EXTRA_OPEN_VOD_BUNDLE_ID, -1L));
        assertEquals(201L, open.getLongExtra(MainActivity.EXTRA_OPEN_VOD_CATEGORY_ID, -1L));
    }

    @Test
    public void auroraVodScreenOpensTheAdultBundleOnlyWithTheUnlockCode() throws Exception {
        server.box.data.getAsJsonObject("config").addProperty("unlock_code", "69690");
        AuroraVodActivity aurora = Robolectric.buildActivity(AuroraVodActivity.class).setup().get();
        StandInPeek.waitFor(() -> aurora.slotsLayer.getChildCount() == 3);
        android.widget.TextView adult = (android.widget.TextView) aurora.slotsLayer.getChildAt(2);
        assertEquals("成人", adult.getText().toString());
        Context context = RuntimeEnvironment.getApplication();
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    AppUtils.getAppContainer(context).apiService.fetchCategoryPage(900L, 1, null, 50, continuation));
            org.junit.Assert.fail("the adult titles need the unlock code");
        } catch (Exception e) {
            assertTrue(e instanceof app.cache.ApiException);
            assertEquals(Integer.valueOf(4003), ((app.cache.ApiException) e).code);
        }

        adult.performClick();
        Intent unlock = shadowOf(aurora).getNextStartedActivityForResult().intent;
        assertEquals(com.dralera.client.ui.login.Love69UnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals(unlock.getComponent(), shadowOf(aurora).getNextStartedActivity().getComponent());
        assertEquals(null, shadowOf(aurora).getNextStartedActivity());
        com.dralera.client.ui.login.Love69UnlockActivity screen =
                Robolectric.buildActivity(com.dralera.client.ui.login.Love69UnlockActivity.class, unlock).setup().get();
        EditText code = screen.findViewById(com.dralera.client.R.id.love69_unlock_code);
        android.widget.TextView message = screen.findViewById(com.dralera.client.R.id.love69_unlock_message);
        code.setText("12345");
        StandInPeek.waitFor(() -> message.getText().toString().equals(screen.getString(com.dralera.client.R.string.kt_unlock_wrong_code)));
        assertTrue(!screen.isFinishing());
        code.setText("69690");
        StandInPeek.waitFor(screen::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(aurora).receiveResult(unlock, android.app.Activity.RESULT_OK, null);
        StandInPeek.waitFor(() -> shadowOf(aurora).peekNextStartedActivity() != null);
        Intent open = shadowOf(aurora).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(AppUtils.getAppContainer(context).categoryRepository.cachedCategories().stream()
                .anyMatch(b -> b.id == 9L && b.locked));
        assertEquals(9L, open.getLongExtra(MainActivity.EXTRA_OPEN_VOD_BUNDLE_ID, -1L));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        StandInPeek.idle(300);
        VodCategoryPlaylistFragment page = (VodCategoryPlaylistFragment) main.currentFragmentInHost();
        layOut(page.getView());
        StandInPeek.waitFor(() -> page.getCategoryPager().getTotalCount() > 0 && !page.isPosterLoading());
        assertEquals(Long.valueOf(9L), page.getSelectedBundleId());
        // The grid shows the adult bundle's titles ("全部": the whole catalogue, 18) on its cards.
        assertEquals(18, page.getCategoryPager().getTotalCount());
        RecyclerView grid = page.getView().findViewById(com.dralera.client.R.id.vcp_rv_poster);
        layOut(page.getView());
        assertTrue(grid.getChildCount() > 0);
        java.util.List<String> shown = new java.util.ArrayList<>();
        java.util.List<String> catalogue = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((android.widget.TextView) grid.getChildAt(i).findViewById(com.dralera.client.R.id.vod_card_title)).getText().toString());
            catalogue.add(server.box.vod.getAsJsonArray("videos").get(i).getAsJsonObject().get("v_name").getAsString());
        }
        assertEquals(catalogue, shown);
    }
}
