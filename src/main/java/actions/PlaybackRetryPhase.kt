package actions

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The background phase of a retried load: the pool its blocking work runs on (two threads, idle ones end after
 * 30 s). A cancelled task is cancelled and taken off the pool's queue.
 */
class PlaybackRetryPhase(
    @JvmField val executor: Executor = ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS, LinkedBlockingQueue())
        .apply { allowCoreThreadTimeOut(true) },
)
