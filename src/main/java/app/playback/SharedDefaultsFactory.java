/*
 * Four shared no-argument function objects that supply simple defaults, selected by kind.
 */
package app.playback;

import android.os.Handler;
import android.os.Looper;

public final class SharedDefaultsFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final SharedDefaultsFactory mainHandler = new SharedDefaultsFactory(0);
    public static final SharedDefaultsFactory trueProvider = new SharedDefaultsFactory(1);
    public static final SharedDefaultsFactory unitProvider = new SharedDefaultsFactory(2);
    public static final SharedDefaultsFactory defaultUnitProvider = new SharedDefaultsFactory(3);
    public final int kind;

    public SharedDefaultsFactory(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 creates a new main-looper Handler on every invoke; nothing is cached.
                return new Handler(Looper.getMainLooper());
            case 1:
                return Boolean.TRUE;
            case 2:
                return kotlin.Unit.INSTANCE;
            // Kind 3 and any value other than 0 to 2 land here and return Unit, as kind 2 does.
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
