package app.fetch

import app.cache.FetchTrigger

/** The same call as [app.net.runRequest], under the name some callers use. */
suspend fun <T> runFetch(trigger: FetchTrigger, block: suspend () -> T): T = app.net.runRequest(trigger, block = block)
