package app.cache

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.io.IOException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

/** The body of one shared fetch (FetchCache.fetch): returns the reply text. */
fun interface FetchLoader {
    suspend operator fun invoke(): String
}

/** One fetch shared by every caller of the same key while it runs (and two seconds after, when shareable). */
class CacheEntry(
    @JvmField val createdAt: Long,
    @JvmField @Volatile var userInitiated: Boolean,
    @JvmField @Volatile var retryInBackground: Boolean,
) {
    @JvmField var shareable: Boolean = userInitiated
    @JvmField var cancelled: Boolean = false
    @JvmField var waiters: Int = 0
    @JvmField val listeners: MutableList<FailureListener> = ArrayList()
    @JvmField val deferred: CompletableDeferred<String> = CompletableDeferred()
    lateinit var worker: Job
    @JvmField var payload: Any? = null
}

/** A waiter's wish to hear of failures that a background retry goes on after; [job] is the waiter's coroutine. */
class FailureListener(@JvmField val onFailure: (Throwable) -> Unit, @JvmField val job: Job?) {
    @JvmField @Volatile var active: Boolean = true
}

/** A key blocked until [retryAt] after [error]. */
class FailureRecord(@JvmField val retryAt: Long, @JvmField val error: ApiException)

/** Per-call options in the coroutine context: a failure listener and the retry delay to use without a retry-after. */
class RetryOptions(
    @JvmField val onFailure: ((Throwable) -> Unit)? = null,
    @JvmField val retryDelayMs: Long? = null,
) : AbstractCoroutineContextElement(RetryOptions) {
    companion object Key : CoroutineContext.Key<RetryOptions>
}

/** How a failure is handled: waited out, cooled down (rate limit, always an [ApiException]), a ticket, cancelled or final. */
enum class ErrorKind { TRANSIENT, RATE_LIMITED, TICKET, CANCELLED, PERMANENT }

internal typealias FailureKind = ErrorKind

object ResolveErrorClassifier {
    /** 5030 or HTTP 429 with an API reply: rate limited; 5xx or I/O: transient; cancellation; anything else final. */
    @JvmStatic
    fun classify(error: Throwable): ErrorKind = when {
        error is CancellationException -> ErrorKind.CANCELLED
        error is ApiException && (error.code == 5030 || error.status == 429) -> ErrorKind.RATE_LIMITED
        error is ApiException -> if (error.code == null && error.status >= 500) ErrorKind.TRANSIENT else ErrorKind.PERMANENT
        error is IOException -> ErrorKind.TRANSIENT
        else -> ErrorKind.PERMANENT
    }

    /** The end time of a wait of [delayMs] from [now], saturating instead of wrapping. */
    @JvmStatic
    fun startFor(now: Long, delayMs: Long): Long = saturatingAdd(now, delayMs)
}

internal fun classifyFailure(error: Throwable): ErrorKind = ResolveErrorClassifier.classify(error)

internal fun saturatingAdd(a: Long, b: Long): Long {
    val sum = a + b
    return if (((a xor sum) and (b xor sum)) < 0) (if (a < 0) Long.MIN_VALUE else Long.MAX_VALUE) else sum
}

/** Backoff of background retries: exponential from one second, with jitter, at most six tries, capped at five minutes. */
class RetryPolicy(private val clock: () -> Long, private val random: Random, private val maxAttempts: Int = 6) {
    private var attempts = 0

    /** The next wait (at least [minDelayMs]), or null when the policy gives up. */
    fun nextDelay(minDelayMs: Long): Long? {
        if (attempts >= maxAttempts) return null
        val base = 1_000L shl attempts
        attempts++
        val jittered = base / 2 + (random.nextDouble() * base / 2).toLong()
        return maxOf(minDelayMs, jittered).coerceAtMost(maxOf(minDelayMs, 300_000L))
    }
}

/**
 * The gate in front of the backend: at most [SLOTS] fetches at once. After transient failures the gate pauses for
 * fetches not started by the user (exponential, with jitter); a result reopens it.
 */
class StoreGate(private val clock: () -> Long, private val random: Random) {
    private val lock = Any()
    private var inUse = 0
    private val holders = HashSet<CacheEntry>()
    private var failures = 0
    private var pausedUntil = 0L

    /** Takes a slot if one is free and the gate is not paused; never waits. */
    fun tryAcquire(entry: CacheEntry): Boolean = synchronized(lock) {
        if (entry in holders) return true
        if (inUse >= SLOTS || clock() < pausedUntil) return false
        inUse++
        holders.add(entry)
        true
    }

    /** Waits for a slot; a user-initiated fetch ([isUser]) passes a pause. */
    suspend fun acquire(entry: CacheEntry, isUser: () -> Boolean) {
        while (true) {
            synchronized(lock) {
                if (entry in holders) return
                if (inUse < SLOTS && (isUser() || clock() >= pausedUntil)) {
                    inUse++
                    holders.add(entry)
                    return
                }
            }
            delay(50L)
        }
    }

    fun release(entry: CacheEntry) = synchronized(lock) {
        if (holders.remove(entry)) inUse--
    }

    /** A reply (good or a final error) shows the backend answers: the pause ends. */
    fun recordResult(entry: CacheEntry, userInitiated: Boolean) = synchronized(lock) {
        failures = 0
        pausedUntil = 0L
    }

    fun recordTransientFailure(entry: CacheEntry) = synchronized(lock) {
        failures = (failures + 1).coerceAtMost(8)
        val base = 500L shl (failures - 1)
        pausedUntil = saturatingAdd(clock(), base / 2 + (random.nextDouble() * base / 2).toLong())
    }

    companion object {
        const val SLOTS = 4
    }
}
