package app.auth

/** The saved sign-in of the Kotlin generation (name, password, server, token), as the session code hands it on. */
data class Credentials(
    @JvmField val username: String?,
    @JvmField val password: String?,
    @JvmField val server: String?,
    @JvmField val token: String,
)
