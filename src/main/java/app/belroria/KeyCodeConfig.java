/*
 * Holds a static debug flag visible across threads and a fixed set of key codes.
 */
package app.belroria;

import java.util.Set;

public abstract class KeyCodeConfig {
    public static volatile boolean debugEnabled;
    public static final Set navigationKeyCodes = kotlin.collections.SetsKt.setOf(new Integer[]{19, 20, 21, 22, 23, 66, 160, 96, 109});
}
