package com.dralera.client.ui.itv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ClientApp;
import com.dralera.client.R;
import com.dralera.client.ui.live.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.helpers.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.StandInPeek;
import standin.StandInServer;

/**
 * The catch-up screens from their homes: the Corex home's catch-up card opens CorexCatchupActivity, the
 * grid home's guide key ItvCatchupActivity; both list the channels that keep catch-up, the last seven days and the
 * programmes begun on the chosen day. A past programme opens the player as catch-up; the running one (no catch-up
 * yet) is refused with a short message; a day the data keeps no recordings for says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class CatchupActivityTest {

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView programs(CorexCatchupActivity screen) {
        return find(screen.getWindow().getDecorView(), RecyclerView.class);
    }

    /** Binds programme row [index] as the list does and clicks it. */
    private static void clickProgram(CorexCatchupActivity screen, int index) {
        RecyclerView list = programs(screen);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, index);
        holder.itemView.performClick();
    }

    @Test
    public void corexHomeOpensCatchupWhichPlaysAPastProgrammeAndRefusesTheRunningOne() throws Exception {
        CorexHomeActivity home = Robolectric.buildActivity(CorexHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View card = findText(home.getWindow().getDecorView(), home.getString(R.string.corex_home_catchup));
        assertNotNull(card);
        while (!card.isClickable()) card = (View) card.getParent();
        card.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CorexCatchupActivity.class.getName(), next.getComponent().getClassName());

        CorexCatchupActivity screen = Robolectric.buildActivity(CorexCatchupActivity.class, next).setup().get();
        waitFor(() -> programs(screen).getAdapter().getItemCount() > 0);
        // The six channels of the data that keep catch-up; today's programmes begun so far, the last one running.
        assertEquals(6, screen.channels.size());
        assertEquals(101L, screen.selectedChannel.id);
        int today = programs(screen).getAdapter().getItemCount();
        clickProgram(screen, today - 1);
        assertEquals(screen.getString(R.string.catchup_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Yesterday: its first programme plays as catch-up.
        screen.datesView.getChildAt(1).performClick();
        waitFor(() -> screen.selectedDate == screen.dates.get(1) && programs(screen).getAdapter().getItemCount() > 0);
        clickProgram(screen, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertNotNull(play);
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("catchup", play.getStringExtra("kind"));
        assertEquals(101L, play.getLongExtra("channel_id", -1L));
    }

    @Test
    public void gridHomeGuideKeyOpensItvCatchupAndADayWithoutRecordingsSaysSo() throws Exception {
        ItvHomeActivity home = Robolectric.buildActivity(ItvHomeActivity.class).setup().get();
        home.onKeyDown(KeyEvent.KEYCODE_GUIDE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GUIDE));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ItvCatchupActivity.class.getName(), next.getComponent().getClassName());

        ItvCatchupActivity screen = Robolectric.buildActivity(ItvCatchupActivity.class, next).setup().get();
        // The status clock ticks while the screen is shown.
        assertTrue(screen.binding.statusClock.getText().length() > 0);
        waitFor(() -> programs(screen).getAdapter().getItemCount() > 0);
        // Channel 101 recorded nothing two days back.
        screen.datesView.getChildAt(2).performClick();
        waitFor(() -> programs(screen).getAdapter().getItemCount() == 0);
        assertNotNull(findText(screen.getWindow().getDecorView(), screen.getString(R.string.catchup_no_programs)));
    }
}
