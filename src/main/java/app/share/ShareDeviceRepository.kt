package app.share

import android.content.Context
import api.ApiService
import app.data.AppPreferences
import com.google.gson.Gson
import model.DeviceStatus
import model.ShareDeviceEntry
import model.deviceStatusOf
import storage.SharingCache

/** The account's share config: [code] is the login code other devices enter, [limit] the devices allowed. */
data class ShareConfig(
    @JvmField val id: Long = 0L,
    @JvmField val code: String? = null,
    @JvmField val limit: Int = 0,
    @JvmField val endpoint: String = "",
)

/** Reply of share/devices. */
data class ShareDeviceList(
    @JvmField val devices: List<ShareDeviceEntry> = emptyList(),
    @JvmField val limit: Int = 0,
    @JvmField val configId: Long = 0L,
)

/**
 * The devices that share this account (CorexShareDeviceActivity): the active share config (cached in
 * "share_devices" for the next start), the device list (cached per account and config), removal of a device and a new
 * login code.
 */
class ShareDeviceRepository(
    context: Context,
    private val api: ApiService,
    private val prefs: AppPreferences,
    private val gson: Gson,
    private val localDeviceId: () -> String,
) {
    private val store = context.getSharedPreferences("share_devices", Context.MODE_PRIVATE)

    @JvmField
    val deviceStatusCache = SharingCache<List<ShareDeviceEntry>> {
        "${prefs.currentAccountKey()}|${getCachedActiveConfig()?.id ?: 0L}"
    }

    fun getCachedActiveConfig(): ShareConfig? =
        store.getString(KEY_CONFIG, null)?.let { runCatching { gson.fromJson(it, ShareConfig::class.java) }.getOrNull() }

    /** The active share config from the server (null when the account has none); it is kept for the next start. */
    suspend fun getActiveConfig(): ShareConfig? {
        val config = api.fetchShareConfig()
        val edit = store.edit()
        if (config == null) edit.remove(KEY_CONFIG) else edit.putString(KEY_CONFIG, gson.toJson(config))
        config?.code?.takeIf { it.isNotBlank() }?.let { edit.putString(KEY_CODE, it) }
        edit.apply()
        return config
    }

    suspend fun getDeviceStatus(endpoint: String): DeviceStatus {
        val reply = api.fetchShareDevices(endpoint)
        deviceStatusCache.put(reply.devices)
        return deviceStatusOf(reply.limit, reply.devices, localDeviceId(), reply.configId)
    }

    suspend fun deleteShareDevice(config: ShareConfig, deviceId: Long) {
        api.deleteShareDevice(config.id, deviceId)
        deviceStatusCache.clear()
    }

    /** Asks the server for a new login code for this box; the old code stops working. */
    suspend fun resetShareCode(model: String, deviceId: String) {
        api.resetShareCode(model, deviceId)
        store.edit().remove(KEY_CODE).apply()
    }

    /** Reloads the share config after a change (the new code). */
    suspend fun bootstrap() {
        getActiveConfig()
    }

    /** The last login code the server gave, for the screen while the config is not known. */
    fun getActiveCode(): String? = store.getString(KEY_CODE, null)

    private companion object {
        const val KEY_CONFIG = "active_config"
        const val KEY_CODE = "active_code"
    }
}
