package model

/** A device sharing the account, as the server lists it: [deviceId] is the device's MAC (or install id). */
data class ShareDeviceEntry(
    @JvmField val id: Long = 0L,
    @JvmField val name: String = "",
    @JvmField val deviceId: String = "",
)

/** A sharing device on the screen: [current] marks this box. */
data class ShareDevice(@JvmField val id: Long, @JvmField val name: String, @JvmField val current: Boolean)

/** The devices sharing the account under the share config [configId], at most [limit] of them. */
data class DeviceStatus(
    @JvmField val devices: List<ShareDevice>,
    @JvmField val limit: Int,
    @JvmField val configId: Long,
)

/**
 * The status of [devices] under a limit: this box ([localDeviceId], compared without colons and case) is marked
 * current and listed first. A limit of 0 or less is invalid.
 */
fun deviceStatusOf(limit: Int, devices: List<ShareDeviceEntry>, localDeviceId: String, configId: Long = 0L): DeviceStatus {
    require(limit > 0) { "Invalid device limit: $limit" }
    fun norm(id: String) = id.trim().replace(":", "").uppercase()
    val local = norm(localDeviceId)
    val shown = devices.map { ShareDevice(it.id, it.name.ifBlank { it.deviceId }, local.isNotEmpty() && norm(it.deviceId) == local) }
        .sortedByDescending { it.current }
    return DeviceStatus(shown, limit, configId)
}
