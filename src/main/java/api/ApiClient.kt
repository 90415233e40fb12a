package api

import android.content.Context
import android.provider.Settings
import app.data.AppPreferences
import com.dralera.client.R
import com.google.gson.Gson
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

    /** A stable id of this install: ANDROID_ID, else a random id kept in the account preferences. */
    @JvmStatic
    fun deviceId(context: Context, prefs: AppPreferences): String {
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
                val token = prefs.getToken()
                if (!token.isNullOrBlank()) builder.header("Authorization", "Bearer $token")
                chain.proceed(builder.build())
            }
            .build()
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
