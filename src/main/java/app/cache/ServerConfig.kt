package app.cache

/** A backend found by the failover lookup: its address, tenant, app key, activation code, and the caller's extra. */
data class ServerConfig(
    @JvmField val backend: String,
    @JvmField val tenantSlug: String,
    @JvmField val appApiKey: String,
    @JvmField val activationCode: String,
    @JvmField val extra: String?,
)
