package com.pelsatro.goddess.box360;

import android.app.Activity;
import android.content.Intent;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.pelsatro.goddess.publics.TVApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.tv.adapter.BaseCardAdapter;
import standin.StandInServer;
import start.StartApp;

/** The homes' tests: a fresh stand-in server per test, and a home started with the launcher's extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public abstract class HomeTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        TVApplication.setUserBean(null);
        server = standin.StandInPeek.startWhenFree();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the home as the launcher does (package 3) and returns its group row's adapter once set. */
    BaseCardAdapter groups(Class<? extends Activity> home, int rowId) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), home).putExtras(Box360HomeTest.launcherHome(server));
        TvRecyclerView row = Robolectric.buildActivity(home, open).setup().get().findViewById(rowId);
        standin.StandInPeek.waitFor(() -> row.getAdapter() != null);
        return (BaseCardAdapter) row.getAdapter();
    }
}
