package app.data

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The saved account of the Kotlin generation (SharedPreferences "box_account"): user name, password, server,
 * token, the account's subscription end and the upgrade-prompt choices. One per process: the container's
 * (AppContainer.preferences, also [getInstance]).
 */
class AppPreferences(context: Context) {
    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("box_account", Context.MODE_PRIVATE)

    fun getUsername(): String? = preferences.getString(KEY_USERNAME, null)
    fun setUsername(value: String?) = preferences.edit().putString(KEY_USERNAME, value).apply()
    fun getPassword(): String? = preferences.getString(KEY_PASSWORD, null)
    fun setPassword(value: String?) = preferences.edit().putString(KEY_PASSWORD, value).apply()
    fun getServer(): String? = preferences.getString(KEY_SERVER, null)
    fun setServer(value: String?) = preferences.edit().putString(KEY_SERVER, value).apply()
    fun getToken(): String? = preferences.getString(KEY_TOKEN, null)
    fun setToken(value: String?) = preferences.edit().putString(KEY_TOKEN, value).apply()
    fun getEmail(): String? = preferences.getString("email", null)
    fun setEmail(value: String?) = preferences.edit().putString("email", value).apply()

    /** Auto-login needs a saved name and password; it is on unless switched off. */
    fun isAutoLoginEnabled(): Boolean =
        preferences.getBoolean(KEY_AUTO_LOGIN, true) && !getUsername().isNullOrBlank() && !getPassword().isNullOrBlank()
    fun setAutoLoginEnabled(value: Boolean) = preferences.edit().putBoolean(KEY_AUTO_LOGIN, value).apply()

    /** Whether the token outlives the process; a token not persisted is dropped at the next start. */
    fun setAuthTokenPersisted(value: Boolean) = preferences.edit().putBoolean(KEY_TOKEN_PERSISTED, value).apply()
    fun isAuthTokenPersisted(): Boolean = preferences.getBoolean(KEY_TOKEN_PERSISTED, false)

    fun isLoggedIn(): Boolean = !getToken().isNullOrBlank()
    fun isSubscriptionLocked(): Boolean = preferences.getBoolean(KEY_LOCKED, false)
    fun setSubscriptionLocked(value: Boolean) = preferences.edit().putBoolean(KEY_LOCKED, value).apply()

    /** The account as the server last reported it (login, account). */
    fun saveAccount(name: String?, plan: String?, expireAtMs: Long) {
        preferences.edit().putString(KEY_DISPLAY_NAME, name).putString(KEY_PLAN, plan).putLong(KEY_EXPIRE_AT, expireAtMs).apply()
    }
    fun displayName(): String? = preferences.getString(KEY_DISPLAY_NAME, null) ?: getUsername()
    fun getAccountName(): String? = displayName()
    fun plan(): String? = preferences.getString(KEY_PLAN, null)
    fun server(): String? = getServer()

    /** End of the subscription in epoch millis, 0 when the account has none. */
    fun getExpireAt(): Long = preferences.getLong(KEY_EXPIRE_AT, 0L)
    fun fetchExpireDate(): String? {
        val at = getExpireAt()
        return if (at <= 0L) null else SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(at))
    }

    /** Key of the signed-in account (server + user), so caches of another account are not reused. */
    fun currentAccountKey(): String = "${getServer().orEmpty()}|${getUsername().orEmpty()}"

    /** The recovery code of the signed-in account (GET recovery-code), kept for the login QR panel. */
    fun getRecoveryCode(): String? = preferences.getString("recovery_code", null)
    fun setRecoveryCode(value: String?) = preferences.edit().putString("recovery_code", value).apply()

    fun setTrialEmailSent(value: Boolean) = preferences.edit().putBoolean("trial_email_sent", value).apply()
    fun isTrialEmailSent(): Boolean = preferences.getBoolean("trial_email_sent", false)
    fun setTrialEmailExpiry(value: Long) = preferences.edit().putLong("trial_email_expiry", value).apply()
    fun getTrialEmailExpiry(): Long = preferences.getLong("trial_email_expiry", 0L)

    /**
     * The optional-upgrade prompt: the version last prompted (or put off), when, and the choice ("later"). The
     * upgrade check reads them back (as settings.prefs and lastPromptDecision()) to skip a version put off less
     * than a day ago.
     */
    fun setDismissedVersionCode(value: Int) = preferences.edit().putInt(KEY_PROMPTED_VERSION, value).apply()
    fun getDismissedVersionCode(): Int = preferences.getInt(KEY_PROMPTED_VERSION, 0)
    fun setDismissedAt(value: Long) = preferences.edit().putLong(KEY_PROMPTED_AT, value).apply()
    fun getDismissedAt(): Long = preferences.getLong(KEY_PROMPTED_AT, 0L)
    fun setDismissAction(value: String?) = preferences.edit().putString(KEY_PROMPT_DECISION, value).apply()
    fun getDismissAction(): String? = preferences.getString(KEY_PROMPT_DECISION, null)
    fun lastPromptDecision(): String? = getDismissAction()

    /** The same preferences, under the name the upgrade check reads. */
    @JvmField
    val prefs: SharedPreferences = preferences

    /** Forgets the session (token, account) but keeps the saved name and password for the form. */
    fun clearSession() {
        preferences.edit().remove(KEY_TOKEN).remove("recovery_code").remove(KEY_DISPLAY_NAME).remove(KEY_PLAN).remove(KEY_EXPIRE_AT).apply()
    }

    companion object {
        private const val KEY_USERNAME = "username"
        private const val KEY_PASSWORD = "password"
        private const val KEY_SERVER = "server"
        private const val KEY_TOKEN = "token"
        private const val KEY_AUTO_LOGIN = "auto_login"
        private const val KEY_TOKEN_PERSISTED = "token_persisted"
        private const val KEY_LOCKED = "subscription_locked"
        private const val KEY_DISPLAY_NAME = "display_name"
        private const val KEY_PLAN = "plan"
        private const val KEY_EXPIRE_AT = "expire_at"
        private const val KEY_PROMPTED_VERSION = "optional_upgrade_prompted_version_code"
        private const val KEY_PROMPTED_AT = "optional_upgrade_prompted_at_ms"
        private const val KEY_PROMPT_DECISION = "optional_upgrade_prompt_decision"

        /** The container's preferences (a fresh object over the same file outside the client app). */
        @JvmStatic
        fun getInstance(context: Context): AppPreferences =
            (context.applicationContext as? com.dralera.client.ClientApp)?.container?.preferences ?: AppPreferences(context)
    }
}
