package config

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * The server's configuration of the Kotlin generation (reply of GET /api/box/v1/config), kept in SharedPreferences
 * "box_config" so it outlives the process. Keys the screens read: advertising, cn, contactus, daytime, helppage,
 * register, setshare, share, syncinterval. A value may be a plain string or JSON (object or array, or a string
 * holding one). [init] is called once by the container; [update] stores a fresh config.
 */
object Prefs {
    @Volatile
    private var store: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        store = context.getSharedPreferences("box_config", Context.MODE_PRIVATE)
    }

    /** Replaces the stored configuration by the keys of [config]. */
    @JvmStatic
    fun update(config: JSONObject) {
        val editor = store?.edit() ?: return
        editor.clear()
        for (key in config.keys()) {
            val value = config.opt(key)
            if (value == null || value == JSONObject.NULL) continue
            editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /** The value under [key] as text (JSON values as their JSON text), or [default]. */
    @JvmStatic
    fun getString(key: String, default: String): String = store?.getString(key, null) ?: default

    @JvmStatic
    fun getStoredValue(key: String): String? = store?.getString(key, null)

    @JvmStatic
    fun getJsonObject(key: String): JSONObject? = parse(key) as? JSONObject

    @JvmStatic
    fun getJsonArray(key: String): JSONArray? = parse(key) as? JSONArray

    @JvmStatic
    fun getJSONObject(key: String): JSONObject? = getJsonObject(key)

    @JvmStatic
    fun getJSONArray(key: String): JSONArray? = getJsonArray(key)

    @JvmStatic
    fun getObject(key: String): JSONObject? = getJsonObject(key)

    /** Seconds between playback-progress syncs (config key syncinterval), 60 when unset. */
    @JvmStatic
    fun syncIntervalSec(): Int = getString("syncinterval", "").trim().toIntOrNull() ?: 60

    private fun parse(key: String): Any? {
        val raw = store?.getString(key, null)?.trim().orEmpty()
        if (raw.isEmpty() || (raw[0] != '{' && raw[0] != '[')) return null
        return try {
            JSONTokener(raw).nextValue()
        } catch (e: Exception) {
            null
        }
    }
}
