package app.login

import app.helpers.AppUtils
import com.dralera.client.ui.login.ItvLoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Waits for the cached-content check; when it failed, reloads the content on the IO
 * dispatcher. Then updates the register button and the "about us" section.
 */
internal class RegisterButtonStep(
    private val restored: Deferred<Boolean>,
    private val activity: ItvLoginActivity,
) {
    suspend operator fun invoke(session: CoroutineScope) {
        // A false restore result triggers a refresh on the IO dispatcher, off the main thread. The
        // button and about-us update run on both paths.
        if (!restored.await()) {
            val repository = AppUtils.getAppContainer(activity).contentRepository
            withContext(Dispatchers.IO) {
                repository.refresh()
            }
        }
        activity.applyRegisterButtonVisibility()
        activity.renderAboutUs()
    }
}
