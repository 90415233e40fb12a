package app.data

/** The account of the last login on this device, with its recovery code when the server has handed one out. */
class LoginResult(@JvmField val username: String?, @JvmField val recoveryCode: String?)

class LoginRepository(private val prefs: AppPreferences) {
    /** Null when nobody is signed in. */
    fun getLastLogin(): LoginResult? =
        if (prefs.isLoggedIn()) LoginResult(prefs.getUsername(), prefs.getRecoveryCode()) else null
}
