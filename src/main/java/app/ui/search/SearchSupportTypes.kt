package app.ui.search

/** A row of a result list that shows an icon (a local drawable, or none). */
class IconHolder(@JvmField val iconRes: Int?)

/** A text of a list row (section title, hint). */
class TextHolder(@JvmField val text: CharSequence)

/** A filter chip of the KTV lists: [filter] is the value it selects (region, tag, artist gender). */
class FilterSource(@JvmField val filter: String?)

/** The filter that the KTV screen applies to its song or artist list. */
class KtvFilter(@JvmField val filter: String?)

/** An entry of the KTV screen's browse lists (a song list, an artist, a search): selecting it opens it. */
interface KtvItem

/** Whether a deferred load may run. */
enum class LoadState { ENABLED, DISABLED }

/** A deferred load of [value] (a typed query), run by a [Loader] only while [state] is enabled. */
class LoadRequest(@JvmField val state: LoadState, @JvmField val value: Any?)

/** Loads what a text names (the results of a query). */
fun interface Loader {
    fun load(text: String): Any?
}
