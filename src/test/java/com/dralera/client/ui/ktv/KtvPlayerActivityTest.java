package com.dralera.client.ui.ktv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

import app.helpers.AppUtils;
import app.ipc.KtvSong;
import ktv.QueueStore;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import standin.StandInPeek;
import standin.StandInServer;

/** A queued song the account has not bought is refused by the server (4040) and leaves the queue unplayed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class KtvPlayerActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInPeek.startWhenFree();
    }

    @After
    public void tearDown() {
        server.stop();
        QueueStore.shared.queue.songs.clear();
    }

    @Test
    public void songNotBoughtLeavesTheQueue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                AppUtils.getAppContainer(context).apiService.login("demo", "123456", "robolectric", "15", continuation));
        QueueStore.shared.add(new KtvSong(9001L, "Morning Song", "Singer A", null, null, null, false));
        KtvPlayerActivity activity = Robolectric.buildActivity(KtvPlayerActivity.class).setup().get();
        for (int i = 0; i < 200 && !QueueStore.shared.queue.songs.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(QueueStore.shared.queue.songs.isEmpty());
        assertTrue(activity.playingId == 0L);
    }
}
