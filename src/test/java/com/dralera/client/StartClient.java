package com.dralera.client;

import android.content.Intent;
import android.provider.Settings;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.StartApp;

/**
 * Starts the second program (the Kotlin generation, ClientApp) the way the TV does, against the stand-in server, exactly as
 * {@link StartApp} starts the first: the launcher intent from the package manager (MAIN + LEANBACK_LAUNCHER: ItvLoginActivity;
 * {@code -Dstart.category=android.intent.category.LAUNCHER}: LoginActivity), the main looper for a while, the view tree, and
 * target/start-client.png where native graphics run.
 *
 * <p>Run: {@code mvn -B test -Dtest=StartClient -Dskip.java.tests=true}. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartClient {

    @Test
    public void start() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e7d0c3b9f2468");
        StartApp.run(System.getProperty("start.category", Intent.CATEGORY_LEANBACK_LAUNCHER), new File("target/start-client.png"));
    }
}
