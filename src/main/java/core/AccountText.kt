package core

/** Texts of the account summary: "--" (or blank) stands for a value not known yet. */
object AccountText {
    @JvmStatic
    fun isPlaceholder(text: String?): Boolean = text.isNullOrBlank() || text.trim() == "--"
}
