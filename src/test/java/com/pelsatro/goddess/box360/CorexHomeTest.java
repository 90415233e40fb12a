package com.pelsatro.goddess.box360;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.corex.vod.CorexActivity;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.tv.adapter.BaseCardAdapter;
import standin.StandInServer;
import start.StartApp;

/** The Corex home, started with the launcher's home extras (package 3), in its own JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public class CorexHomeTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        TVApplication.setUserBean(null);
        server = standin.StandInPeek.startWhenFree();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homeShowsThePackagesGroups() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CorexActivity.class)
                .putExtras(Box360HomeTest.launcherHome(server));
        TvRecyclerView row = Robolectric.buildActivity(CorexActivity.class, open).setup().get()
                .findViewById(R.id.corex_group_list);
        Box360HomeTest.waitFor(() -> row.getAdapter() != null);
        BaseCardAdapter adapter = (BaseCardAdapter) row.getAdapter();
        // the package's groups of sort 1, 2 and 3, then the after-sales service
        assertEquals(4, adapter.getItemCount());
        assertEquals("Movies", ((VodMovieGroup) adapter.getItem(0)).getGroupNen());
        assertEquals("-15", ((VodMovieGroup) adapter.getItem(3)).getType());
    }
}
