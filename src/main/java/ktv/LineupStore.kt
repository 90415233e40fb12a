package ktv

/** A song picked for the KTV lineup: its id, title and singer. */
data class LineupItem(@JvmField val id: Long, @JvmField val title: String, @JvmField val artist: String? = null)

/**
 * The KTV lineup (the songs picked to sing): [selection] holds them in order; [listeners] hear every change (the
 * sheet of AppUtils.showSelectionSheet, the KTV screens' queue button).
 */
class LineupStore {
    class Selection {
        @JvmField val items = ArrayList<LineupItem>()
    }

    @JvmField val selection = Selection()
    private val listeners = ArrayList<() -> Unit>()

    fun add(item: LineupItem) {
        if (selection.items.none { it.id == item.id }) {
            selection.items.add(item)
            notifyChanged()
        }
    }

    fun remove(id: Long) {
        if (selection.items.removeAll { it.id == id }) notifyChanged()
    }

    fun clear() {
        if (selection.items.isEmpty()) return
        selection.items.clear()
        notifyChanged()
    }

    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    fun notifyChanged() {
        listeners.toList().forEach { it() }
    }
}
