package paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import request.RequestPriority

/**
 * Runs the page loads of a screen in [scope], one per key: a new request under a key cancels the
 * one still running there. A background request yields first, so user requests go ahead of it.
 */
class PageRequestScheduler(private val scope: CoroutineScope) {
    val activeRequests: MutableMap<String, Job> = LinkedHashMap()

    fun request(key: String, priority: RequestPriority, block: suspend () -> Unit): Job {
        activeRequests.remove(key)?.cancel()
        val job = scope.launch(start = CoroutineStart.LAZY) {
            if (priority == RequestPriority.BACKGROUND) yield()
            block()
        }
        activeRequests[key] = job
        job.invokeOnCompletion { if (activeRequests[key] === job) activeRequests.remove(key) }
        job.start()
        return job
    }

    fun cancel(key: String) {
        activeRequests.remove(key)?.cancel()
    }
}
