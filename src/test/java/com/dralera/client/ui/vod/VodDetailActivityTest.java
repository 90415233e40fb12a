package com.dralera.client.ui.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dralera.client.ClientApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.helpers.AppUtils;
import app.vod.FavoriteVodStore;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The VOD detail (extra vod_id) against the stand-in: a series shows its title, its episodes in their range and
 * similar titles; the favourite button adds the title to the account and the box's list and takes it off again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class VodDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void login(Context context) throws InterruptedException {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).apiService.login("demo", "123456", "robolectric", "15", continuation));
    }

    public static VodDetailActivity open(Context context, long vodId) {
        Intent intent = new Intent(context, VodDetailActivity.class).putExtra("vod_id", vodId);
        return Robolectric.buildActivity(VodDetailActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private List<model.VodItem> accountFavorites(Context context) throws InterruptedException {
        return (List<model.VodItem>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).apiService.fetchVodFavorites(continuation));
    }

    @Test
    public void seriesShowsEpisodesAndSimilarAndTogglesFavourite() throws Exception {
        StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Context context = RuntimeEnvironment.getApplication();
        login(context);
        VodDetailActivity activity = open(context, 2005);
        waitFor(() -> activity.getDetail() != null && activity.binding.similarList.getAdapter().getItemCount() > 0);
        assertEquals("City of Rain", activity.binding.tvTitle.getText().toString());
        assertEquals(6, activity.binding.episodeList.getAdapter().getItemCount());
        // Series of the same type, never the title itself.
        assertEquals(3, activity.binding.similarList.getAdapter().getItemCount());

        activity.binding.btnFavorite.performClick();
        waitFor(() -> activity.getFavoriteVodIds().contains(2005L));
        assertEquals(2005L, accountFavorites(context).get(0).id);
        assertEquals("City of Rain", FavoriteVodStore.loadFavoriteItems(context).get(0).title);
        assertTrue(activity.binding.btnFavorite.isSelected());

        activity.binding.btnFavorite.performClick();
        waitFor(() -> !activity.getFavoriteVodIds().contains(2005L));
        assertTrue(accountFavorites(context).isEmpty());
        assertTrue(FavoriteVodStore.loadFavoriteItems(context).isEmpty());
        assertFalse(activity.binding.btnFavorite.isSelected());
    }

    /** Without a running subscription the detail shows the server's refusal and offers nothing to play. */
    @Test
    public void withoutSubscriptionTheDetailShowsTheError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        login(context);
        VodDetailActivity activity = open(context, 2001);
        waitFor(() -> activity.binding.statusText.getText().toString().contains("subscription expired"));
        assertEquals(null, activity.getDetail());
        activity.binding.btnPlay.performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
