package app.playback

import app.cache.FetchTrigger
import app.data.CategoryRepository
import app.net.runRequest

/** A progress record of the outbox. */
typealias ProgressRecord = app.model.PlaybackProgressOutboxItem

/** The records not yet reported, oldest first (process-wide: a tracker of a later player sends what an earlier one left). */
object ProgressOutbox {
    val items = ArrayList<ProgressRecord>()
}

/** The outbox steps of the tracker: PlaybackProgressFunction 0 stores a record, 1 drops a sent one by its id. */
typealias OutboxStep = PlaybackProgressFunction

/**
 * Reads the outbox as batches: one per client session, the watched deltas summed, the last position, ended when any
 * record ended. At most [maxBatchItems] records per batch.
 */
class ProgressLoader(private val maxBatchItems: Int, private val repository: CategoryRepository) {
    fun batches(): List<Pair<PlaybackProgressBatch, List<ProgressRecord>>> {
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
class ProgressOutboxQueue(
    private val loader: ProgressLoader,
    enqueue: OutboxStep,
    remove: OutboxStep,
) {
    @Suppress("UNCHECKED_CAST")
    private val enqueue = enqueue as suspend (ProgressRecord) -> Any?
    @Suppress("UNCHECKED_CAST")
    private val remove = remove as suspend (String) -> Any?

    suspend fun execute(item: ProgressRecord) {
        enqueue(item)
    }

    /** Sends batch after batch; the first failure stops the round and is thrown (the rest stays for the next tick). */
    suspend fun process(send: suspend (PlaybackProgressBatch) -> Unit) {
        for ((batch, items) in loader.batches()) {
            send(batch)
            for (item in items) remove(item.id)
        }
    }
}

/** One report call for [trigger] (a 5030 reply is tried once more unless it serves playback). */
suspend fun launchWithRetry(trigger: FetchTrigger, block: suspend () -> Any?) {
    runRequest(trigger) { block() }
}
