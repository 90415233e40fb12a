/*
 * Reads a recovery code from the image at uri on the IO dispatcher and submits it; an IOException
 * or a blank result reopens the login form with an error.
 */
package app.login

import android.net.Uri
import com.dralera.client.R
import com.dralera.client.ui.login.ItvLoginActivity
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ItvLoginActivity.recoveryCodeFetcher(uri: Uri) {
    val recoverCode = try {
        withContext(Dispatchers.IO) {
            recoveryCodeImageTask(uri)
        }
    } catch (e: IOException) {
        showLoginForm(e.message ?: getString(R.string.recovery_code_missing))
        return
    }
    if (!recoverCode.isNullOrBlank()) {
        submitRecoveryCode(recoverCode)
    } else {
        showLoginForm(getString(R.string.recovery_code_missing))
    }
}
