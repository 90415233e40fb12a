package app.belroria;

import kotlin.jvm.functions.Function1;
import app.cache.FetchTrigger;

/**
 * Pairs a FetchTrigger with the request's block (a suspend function as a Function1); both are fixed at construction.
 */
public final class ModeConfig {
    public final FetchTrigger mode;
    public final Function1 config;

    public ModeConfig(FetchTrigger mode, Function1 config) {
        this.mode = mode;
        this.config = config;
    }
}
