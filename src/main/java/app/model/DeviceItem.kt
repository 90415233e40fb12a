package app.model

/**
 * One device of the account (the "me" screen's device records, the share-device list): [locked] devices take no
 * action, [followed] marks the one this device follows, [current] is this device.
 */
class DeviceItem(
    @JvmField val id: String = "",
    @JvmField val name: String = "",
    @JvmField val status: String? = null,
    @JvmField val locked: Boolean = false,
    @JvmField val followed: Boolean = false,
    @JvmField val current: Boolean = false,
)
