/*
 * Builds one shared client when the class loads, from a builder given a PlayerActivityHandler,
 * values made from 2, 3 and 4 seconds, and two flags set to false. Every user gets the same
 * instance through the static client field.
 */
package app.playback;

import java.util.concurrent.TimeUnit;

import app.player.callback.PlayerActivityHandler;

public abstract class HttpClientHolder {
    public static final o4.t_2 client;

    // Shared client with short timeouts.
    static {
        o4.s_2 builder = new o4.s_2();
        builder.r = new PlayerActivityHandler(8);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.w = p4.c_2.d(2L, timeUnit);
        builder.x = p4.c_2.d(3L, timeUnit);
        builder.v = p4.c_2.d(4L, timeUnit);
        builder.t = false;
        builder.u = false;
        client = new o4.t_2(builder);
    }
}
