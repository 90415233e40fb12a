package app.playback

import app.cache.FetchTrigger
import app.data.CategoryRepository
import app.net.runRequest

/** One progress record of a VOD playback session, waiting in the outbox until a batch carrying it is sent. */
data class GroupableItem(
    val id: String,
    val clientSessionId: String,
    val watchedDeltaSeconds: Int,
    val positionSeconds: Int?,
    val ended: Boolean,
)

/** The records not yet reported, oldest first (process-wide: a tracker of a later player sends what an earlier one left). */
object ProgressOutbox {
    val items = ArrayList<GroupableItem>()
}

/**
 * The outbox steps: kind 0 stores a record, kind 1 drops the records a sent batch carried. [repository] is the
 * tracker's; the records themselves stay in [ProgressOutbox].
 */
class FetchStep(private val kind: Int, private val repository: CategoryRepository) {
    fun run(items: List<GroupableItem>) {
        synchronized(ProgressOutbox) {
            if (kind == 0) ProgressOutbox.items.addAll(items) else ProgressOutbox.items.removeAll(items.toSet())
        }
    }
}

/**
 * Reads the outbox as batches: one per client session, the watched deltas summed, the last position, ended when any
 * record ended. At most [maxBatchItems] records per batch.
 */
class ProgressLoader(private val maxBatchItems: Int, private val repository: CategoryRepository) {
    fun batches(): List<Pair<PlaybackProgressBatch, List<GroupableItem>>> {
        val snapshot = synchronized(ProgressOutbox) { ArrayList(ProgressOutbox.items) }
        return snapshot.groupBy { it.clientSessionId }.flatMap { (session, records) ->
            records.chunked(maxBatchItems).map { chunk ->
                PlaybackProgressBatch(
                    ArrayList(chunk.map { it.id }),
                    session,
                    chunk.sumOf { it.watchedDeltaSeconds },
                    chunk.lastOrNull { it.positionSeconds != null }?.positionSeconds,
                    chunk.any { it.ended },
                ) to chunk
            }
        }
    }
}

/** The outbox of the progress tracker: [execute] stores a record; [process] sends every batch and drops what went out. */
class RetryPolicy(
    private val loader: ProgressLoader,
    private val enqueue: FetchStep,
    private val remove: FetchStep,
) {
    suspend fun execute(item: GroupableItem) {
        enqueue.run(listOf(item))
    }

    /** Sends batch after batch; the first failure stops the round and is thrown (the rest stays for the next tick). */
    suspend fun process(send: suspend (PlaybackProgressBatch) -> Unit) {
        for ((batch, items) in loader.batches()) {
            send(batch)
            remove.run(items)
        }
    }
}

/** One report call for [trigger] (a 5030 reply is tried once more unless it serves playback). */
suspend fun launchWithRetry(trigger: FetchTrigger, block: suspend () -> Any?) {
    runRequest(trigger) { block() }
}
