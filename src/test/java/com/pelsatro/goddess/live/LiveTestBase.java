package com.pelsatro.goddess.live;

import com.forcetech.android.ForceTV;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import start.StartApp;

/** The live screens' tests: a stand-in server per test; ForceTV and the server stop after it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.TvBox.class)
public abstract class LiveTestBase {

    protected StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // LocalStorage keeps the first test's context for the JVM, so the last channel of an earlier
        // test (or try) would be restored: each test starts as on a new device.
        com.pelsatro.goddess.publics.data.UserManager.with(org.robolectric.RuntimeEnvironment.getApplication()).clearChannel("live");
    }

    @After
    public void tearDown() {
        ForceTV.stop();
        server.stop();
    }

    /** The app's addresses name the stand-in's port 8480; waits while another run holds it. */
    static StandInServer startServer() throws Exception {
        return standin.StandInPeek.startWhenFree();
    }
}
