package app.block

/** Why the blocking screen stands in front of the app (session events, start checks, a forced upgrade). */
enum class BlockReason {
    EXPIRED,
    KICKED,
    SUSPENDED,
    UPGRADE,
}
