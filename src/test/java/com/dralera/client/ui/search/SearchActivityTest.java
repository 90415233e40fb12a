package com.dralera.client.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

import standin.StandInPeek;
import standin.StandInServer;

/** A spoken or typed keyword handed to the search screen finds the catalogue's title and is kept as a recent search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClientApp.class, qualifiers = "w1280dp-h720dp")
public class SearchActivityTest {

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
    public void keywordFindsTheTitle() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.EXTRA_KEYWORD, "harbour lights");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && activity.binding.rvResult.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(1, activity.binding.rvResult.getAdapter().getItemCount());
        assertEquals(activity.getString(com.dralera.client.R.string.search_result_count, "harbour lights", 1),
                activity.binding.tvStatus.getText().toString());
        assertNotNull(activity.binding.historyRow.getChildAt(0));
    }
}
