package app.belroria

import kotlin.coroutines.Continuation

/** A timed loop's body (AppUtils.launchTimedLoop): runs [work] on each tick. */
class ScheduledWork(
    private val work: suspend () -> Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = work()
}
