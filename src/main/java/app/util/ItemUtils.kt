package app.util

/** The hash steps of the value classes (equals/hashCode of data holders): the field's hash added, then the multiplier. */
object ItemUtils {
    /** (hash + text's hash, 0 for null) * multiplier. */
    @JvmStatic
    fun combineHash(hash: Int, multiplier: Int, text: String?): Int = (hash + (text?.hashCode() ?: 0)) * multiplier

    @JvmStatic
    fun addStringHash(hash: Int, multiplier: Int, text: String?): Int = combineHash(hash, multiplier, text)
}
