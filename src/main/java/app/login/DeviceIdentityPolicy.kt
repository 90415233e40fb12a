package app.login

/** The account-name rules of this device's provider. */
object DeviceIdentityPolicy {
    /**
     * The prefix that the provider puts in front of an all-digit account name (server config key
     * "account_prefix"); empty when the provider uses plain names.
     */
    @JvmStatic
    fun getAccountPrefix(): String = config.Prefs.getString("account_prefix", "").trim()
}
