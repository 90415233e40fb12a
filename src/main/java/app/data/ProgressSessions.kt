package app.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A playback session's progress waiting to be reported: watched seconds ([duration]), the server's id once it
 * knows the session, and whether it ended.
 */
data class SessionRecord(
    @JvmField val id: Long = 0L,
    @JvmField val clientSessionId: String = "",
    @JvmField val duration: Int = 0,
    @JvmField val serverId: Int? = null,
    @JvmField val completed: Boolean = false,
)

/** The sessions not yet reported (SharedPreferences "playback_sessions"); DispatchRunnable merges a record in. */
class HistoryCache(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("playback_sessions", Context.MODE_PRIVATE)
    private val gson = Gson()

    fun getItems(): List<SessionRecord> =
        prefs.getString("items", null)?.let {
            runCatching { gson.fromJson<List<SessionRecord>>(it, object : TypeToken<List<SessionRecord>>() {}.type) }.getOrNull()
        } ?: emptyList()

    fun saveItems(items: List<SessionRecord>) {
        prefs.edit().putString("items", gson.toJson(items)).apply()
    }
}
