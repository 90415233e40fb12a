package app.belroria

import android.content.Context
import app.helpers.AppUtils

/**
 * Records an upgrade prompt of [versionCode] and tells the server: kind 0 a forced prompt, 1 an optional prompt
 * (both remembered with the time, so a version put off is not offered again within a day), 2 an install started.
 */
class UpgradeCoroutine(
    private val context: Context,
    private val versionCode: Int,
    private val decision: String?,
    private val kind: Int,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val container = AppUtils.getAppContainer(context)
        if (kind == 0 || kind == 1) {
            container.preferences.setDismissedVersionCode(versionCode)
            container.preferences.setDismissedAt(System.currentTimeMillis())
            container.preferences.setDismissAction(decision)
        }
        val event = if (kind == 2) "install" else "notified"
        container.statsNotifier.sendEvent(event, versionCode, if (kind == 0) "force" else "optional")
        return Unit
    }
}
