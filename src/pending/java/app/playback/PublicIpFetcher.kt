/*
 * Asks a public IP-check endpoint for this device's address using the shared HTTP client. It wraps
 * OkHttp's asynchronous call in a suspend function.
 */
package app.playback

import app.playback.HttpClientHolder
import app.player.callback.PlayerActivityHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request

object PublicIpFetcher {
    suspend fun fetch(): String? {
        val client = HttpClientHolder.sharedClient
        val request = Request.Builder().url("https://checkip.amazonaws.com").build()
        return suspendCancellableCoroutine { continuation ->
            val call = client.newCall(request)
            // Cancelling the coroutine also cancels the in-flight HTTP call.
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(PlayerActivityHandler(continuation))
        }

    }
}
