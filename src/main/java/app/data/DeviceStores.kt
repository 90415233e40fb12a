package app.data

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import api.ApiService
import org.json.JSONObject
import java.net.NetworkInterface

/** The id this box shows the server (the X-Device-Id of every call): its MAC, else the install id (ApiClient.deviceId). */
class ClientInfo(private val deviceId: String) {
    fun clientId(): String = deviceId
}

/** Who acts: the signed-in account's name, or this install (its client id) when nobody is signed in. */
class Identity(@JvmField val id: String, @JvmField val signedIn: Boolean)

class IdentityStore(private val prefs: AppPreferences, private val clientInfo: ClientInfo) {
    fun current(): Identity {
        val user = if (prefs.isLoggedIn()) prefs.getUsername()?.takeIf { it.isNotBlank() } else null
        return if (user != null) Identity(user, true) else Identity(clientInfo.clientId(), false)
    }
}

/** What the app knows of this device: model, OS release, id and MAC address. */
class DeviceInfo(
    @JvmField val deviceId: String,
    @JvmField val model: String,
    @JvmField val osVersion: String,
    @JvmField val macAddress: String,
)

class DeviceRepository(private val context: Context, private val clientInfo: ClientInfo) {
    fun getDeviceInfo(): DeviceInfo =
        DeviceInfo(clientInfo.clientId(), Build.MODEL ?: "android", Build.VERSION.RELEASE ?: "?", macAddress(context))

    companion object {
        /** The MAC of eth0 or wlan0 (the first that has one), else the Wi-Fi manager's, else "". */
        @JvmStatic
        fun macAddress(context: Context): String {
            try {
                for (name in listOf("eth0", "wlan0")) {
                    val bytes = NetworkInterface.getByName(name)?.hardwareAddress ?: continue
                    if (bytes.isNotEmpty()) return bytes.joinToString(":") { "%02X".format(it) }
                }
            } catch (e: Exception) {
                // No interface readable: fall through.
            }
            return try {
                @Suppress("DEPRECATION")
                (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.connectionInfo?.macAddress.orEmpty()
            } catch (e: Exception) {
                ""
            }
        }
    }
}

/** Sends the client's notices to the server (POST notify: event, code, mode). */
class StatsNotifier(private val api: ApiService) {
    suspend fun sendEvent(event: String, code: Any?, mode: String) {
        api.request("POST", "notify", JSONObject().put("event", event).put("code", code).put("mode", mode))
    }
}
