package ktv

import app.ipc.KtvSong

/**
 * The KTV play queue of the process: [queue] holds the songs in order and the position of the one playing; the KTV
 * screens add to it and the player plays through it.
 */
class QueueStore {
    class Queue {
        @JvmField val songs = ArrayList<KtvSong>()
        @JvmField var position = 0
    }

    @JvmField val queue = Queue()
    private val listeners = ArrayList<() -> Unit>()

    fun add(song: KtvSong) {
        queue.songs.add(song)
        onQueueChanged()
    }

    fun current(): KtvSong? = queue.songs.getOrNull(queue.position)

    /** Moves to the next song; false at the end of the queue. */
    fun next(): Boolean {
        if (queue.position + 1 >= queue.songs.size) return false
        queue.position++
        onQueueChanged()
        return true
    }

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    /** Keeps the position inside the queue after removals and tells the listeners. */
    fun onQueueChanged() {
        if (queue.position >= queue.songs.size) queue.position = (queue.songs.size - 1).coerceAtLeast(0)
        listeners.toList().forEach { it() }
    }

    companion object {
        /** The one queue of the process. */
        @JvmField val shared = QueueStore()
    }
}
