package app.belroria;

import V3.ErrorMessageProvider;
import app.cache.FetchTrigger;

/**
 * Pairs a FetchTrigger with an ErrorMessageProvider; both are fixed at construction.
 */
public final class ModeConfig {
    public final FetchTrigger mode;
    public final ErrorMessageProvider config;

    public ModeConfig(FetchTrigger mode, ErrorMessageProvider config) {
        this.mode = mode;
        this.config = config;
    }
}
