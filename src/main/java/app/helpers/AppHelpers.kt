package app.helpers

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.widget.Button
import java.net.InetAddress
import java.util.Locale

/** Helpers of the services (upgrade, challenge, recharge) shared by several screens. */
object AppHelpers {
    /**
     * The URI of an upgrade package if it may be fetched: https, or http to this machine (the stand-in server), never a
     * plain-http address elsewhere; null otherwise.
     */
    @JvmStatic
    fun parseSecureUri(url: String?): Uri? {
        val uri = try {
            Uri.parse(url?.trim() ?: return null)
        } catch (e: Exception) {
            return null
        }
        val host = uri.host?.takeIf { it.isNotBlank() } ?: return null
        return when (uri.scheme?.lowercase(Locale.ROOT)) {
            "https" -> uri
            "http" -> if (host == "localhost" || isLoopback(host)) uri else null
            else -> null
        }
    }

    private fun isLoopback(host: String): Boolean =
        host.matches(Regex("[0-9.]+|\\[?[0-9a-fA-F:]+]?")) && try {
            InetAddress.getByName(host.trim('[', ']')).isLoopbackAddress
        } catch (e: Exception) {
            false
        }

    /** A SHA-256 in hex: trimmed, lower-cased, 64 hex digits; anything else is null. */
    @JvmStatic
    fun normalizeSha256(value: String?): String? {
        val hex = value?.trim()?.lowercase(Locale.ROOT) ?: return null
        return if (hex.length == 64 && hex.all { it in '0'..'9' || it in 'a'..'f' }) hex else null
    }

    /** A dialog button of the TV dialogs: [focused] while it has focus, [normal] otherwise. */
    @JvmStatic
    fun styleFocusableButton(button: Button, normal: Drawable, focused: Drawable) {
        button.background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused), focused)
            addState(intArrayOf(), normal)
        }
        button.isFocusable = true
        button.isFocusableInTouchMode = false
    }

    // --- player (K4) ---

    /** The homes' preview engine (a StreamPlayer on the application context). */
    @JvmStatic
    fun createPlayerEngine(context: android.content.Context): app.engine.PlaybackEngine = app.player.StreamPlayer(context, false)
}
