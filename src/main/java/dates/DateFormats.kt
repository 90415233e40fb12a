package dates

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The account's dates: read from the server's text (or epoch milliseconds/seconds), shown as a day. */
object DateFormats {
    private val PATTERNS = arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")

    @JvmStatic
    fun parse(text: String?): Date? {
        val value = text?.trim().orEmpty()
        if (value.isEmpty()) return null
        value.toLongOrNull()?.let { return Date(if (it < 100_000_000_000L) it * 1000L else it) }
        for (pattern in PATTERNS) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(value)
            } catch (e: ParseException) {
                // next pattern
            }
        }
        return null
    }

    /** "--" when there is no date. */
    @JvmStatic
    fun format(context: Context, date: Date?): String {
        if (date == null) return "--"
        return SimpleDateFormat("yyyy-MM-dd", context.resources.configuration.locales[0]).format(date)
    }
}
