package support

import android.content.Context
import com.dralera.client.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The account's expiry as the server sends it (a date, a date and time, or epoch seconds/millis) and its days left. */
object ExpiryDates {
    private val patterns = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd")

    /** Epoch millis of [text], or null when it is blank or no known form. */
    @JvmStatic
    fun parse(text: String?): Long? {
        val value = text?.trim().orEmpty()
        if (value.isEmpty() || value == "--") return null
        value.toLongOrNull()?.let { return if (it < 100_000_000_000L) it * 1000L else it }
        for (pattern in patterns) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }
                return format.parse(value)?.time ?: continue
            } catch (_: ParseException) {
            }
        }
        return null
    }

    /**
     * "--" for an unknown expiry, the expired text once it has passed, else the whole days left rounded up (an account
     * ending in 10 hours has 1 day left).
     */
    @JvmStatic
    fun remainingText(context: Context, expireAtMs: Long?): String {
        if (expireAtMs == null) return "--"
        val left = expireAtMs - System.currentTimeMillis()
        if (left <= 0L) return context.getString(R.string.itv_account_expired)
        val days = (left + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1)
        return context.getString(R.string.itv_account_days_left, days.toInt())
    }
}
