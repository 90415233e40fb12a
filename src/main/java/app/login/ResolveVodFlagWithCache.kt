package app.login

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import app.cache.ApiException
import com.dralera.client.ui.login.LoginActivity

suspend fun LoginActivity.resolveVodFlagWithCache(): Boolean? {
    // Any failure other than cancellation returns null so callers fall back to cached mode. Status 4013 also flags the
    // subscription as expired.
    return runCatching { resolveVodDisplayContentFlagFromApi() }
        .onFailure { error ->
            if (error is CancellationException) throw error
            if ((error as? ApiException)?.statusCode == 4013) {
                subscriptionExpiredDetected = true
            }
            Log.w("LoginActivity", "resolveVodDisplayContentFlagWithCache failed, fallback to cached mode", error)
        }
        .getOrNull()
}
