package com.dralera.client.ui.live;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.helpers.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.FragmentHost;
import standin.StandInPeek;
import standin.StandInServer;

/** The live section of MainActivity: the account's channels are listed and a picked one opens the player on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class LiveFragmentTest {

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
    public void pickedChannelOpensThePlayer() throws Exception {
        standin.StandInPeek.giveSubscription(server, "demo", "2099-12-31 23:59:59");
        Context context = RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).apiService.login("demo", "123456", "robolectric", "15", continuation));
        LiveFragment fragment = new LiveFragment();
        FragmentHost host = FragmentHost.open(fragment, new Intent());
        androidx.recyclerview.widget.RecyclerView list = host.findViewById(com.dralera.client.R.id.kt_live_channel_list);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("channel", started.getStringExtra("kind"));
        assertEquals(101L, started.getLongExtra("id", -1L));
    }
}
