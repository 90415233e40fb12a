package app.login

import app.helpers.AppUtils
import com.dralera.client.ui.login.ItvLoginActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Restores the cached content; returns `false` when that fails or throws.
 */
internal class DeviceCheckStep(
    private val activity: ItvLoginActivity,
) {
    /**
     * An exception from restore becomes false; only cancellation is passed on to the caller.
     */
    suspend operator fun invoke(session: CoroutineScope): Boolean =
        runCatching { AppUtils.getAppContainer(activity).contentCache.restore() }
            .onFailure { if (it is CancellationException) throw it }
            .getOrDefault(false)
}
