package matching

/** How well a title's initials match a typed query: 0 a prefix, 1 inside, 2 not at all. */
object TitleMatcher {
    @JvmStatic
    fun rank(initials: String, query: String): Int {
        val q = query.trim().lowercase().replace(" ", "")
        val i = initials.lowercase()
        return when {
            q.isEmpty() -> 2
            i.startsWith(q) -> 0
            i.contains(q) -> 1
            else -> 2
        }
    }
}
