package request

/** How a keyed page request is started: at once for the viewer, or behind the running ones. */
enum class RequestPriority { USER_INITIATED, BACKGROUND }
