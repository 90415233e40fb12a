package api

import android.content.Context
import android.provider.Settings
import app.data.AppPreferences
import app.data.DeviceRepository
import app.data.EnvConfig
import com.dralera.client.R
import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Builds the one API client of the Kotlin generation: OkHttp + Retrofit + Gson against the base URL of the
 * setting (string resource box_api_url, overridden by the system property box.api.url). Each request carries the
 * saved token (Authorization: Bearer) and the device id (X-Device-Id).
 */
object ApiClient {
    @JvmStatic
    fun baseUrl(context: Context): String {
        val url = System.getProperty("box.api.url")?.trim()?.takeIf { it.isNotEmpty() }
            ?: context.getString(R.string.box_api_url)
        return if (url.endsWith("/")) url else "$url/"
    }

    /**
     * This box's one id (X-Device-Id, ClientInfo's client id, "this box" of the shared devices): its MAC, else the
     * install id (ANDROID_ID, else a random id kept in the account preferences).
     */
    @JvmStatic
    fun deviceId(context: Context, prefs: AppPreferences): String {
        val mac = DeviceRepository.macAddress(context)
        if (mac.isNotBlank()) return mac
        val androidId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
        if (!androidId.isNullOrBlank()) return androidId
        val saved = prefs.preferences.getString("device_id", null)
        if (!saved.isNullOrBlank()) return saved
        val created = UUID.randomUUID().toString().replace("-", "")
        prefs.preferences.edit().putString("device_id", created).apply()
        return created
    }

    @JvmStatic
    fun createHttpClient(context: Context, prefs: AppPreferences): OkHttpClient {
        val deviceId = deviceId(context, prefs)
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder().header("X-Device-Id", deviceId)
                pickedEnvUrl(context, prefs, chain.request().url)?.let { builder.url(it) }
                val token = prefs.getToken()
                if (!token.isNullOrBlank()) builder.header("Authorization", "Bearer $token")
                chain.proceed(builder.build())
            }
            .build()
    }

    /** The login form's server picker: its environments (setting kt_login_envs, or the property login.envs). */
    @JvmStatic
    fun envs(context: Context): List<EnvConfig> {
        val entries = System.getProperty("login.envs")?.takeIf { it.isNotBlank() }?.split(';')
            ?: context.resources.getStringArray(R.array.kt_login_envs).toList()
        return entries.map { entry ->
            val parts = entry.split('|').map { it.trim() }
            EnvConfig(parts[0], parts.getOrElse(1) { "" }, parts.getOrElse(2) { "" }, parts.getOrElse(3) { "" })
        }
    }

    /** A request to the setting's address goes to the picked environment's API address instead, if it has one. */
    private fun pickedEnvUrl(context: Context, prefs: AppPreferences, url: HttpUrl): HttpUrl? {
        val index = prefs.preferences.getInt("env_index", 0)
        val env = envs(context).getOrNull(index)?.url?.takeIf { it.isNotBlank() } ?: return null
        val base = baseUrl(context)
        val full = url.toString()
        if (!full.startsWith(base)) return null
        return (if (env.endsWith("/")) env else "$env/").plus(full.removePrefix(base)).toHttpUrlOrNull()
    }

    @JvmStatic
    fun create(context: Context, prefs: AppPreferences, http: OkHttpClient, gson: Gson): ApiService {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl(context))
            .client(http)
            .build()
        return ApiService(retrofit.create(BoxEndpoints::class.java), gson, prefs, deviceId(context, prefs))
    }
}
