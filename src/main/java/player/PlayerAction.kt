package player

/** The player's on-screen controls; the focus listener tells the player which one got or lost focus. */
enum class PlayerAction {
    PLAY_PAUSE, REWIND, FORWARD, EPISODES, SPEED, RATIO, AUDIO, SUBTITLE, SETTINGS, REPORT,
}
