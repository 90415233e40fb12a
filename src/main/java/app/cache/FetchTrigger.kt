package app.cache

/** Why a fetch runs: it decides sharing, background retry and cooldowns (FetchCache, RetryLoop, runRequest). */
enum class FetchTrigger {
    BACKGROUND,
    USER_INITIATED,
    PERIODIC,
    PLAYBACK,
}
