package app.billing

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Renders the two QR codes of the login panel off the main thread ([QrBitmapLoader]) and shows them: the first is
 * the setshare qr1url, the second the account's recovery code. A code that is empty or fails to encode leaves its
 * image empty.
 */
class LoginQrUpdater(
    private val size: Int,
    private val controller: CrossPlatformLoginController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val recoveryCode: String,
    private val qrUrl: String,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val render = QrBitmapLoader(size, controller, null, qrUrl, recoveryCode) as suspend CoroutineScope.() -> Pair<Bitmap?, Bitmap?>
        val (first, second) = withContext(Dispatchers.Default, render)
        controller.binding.firstQrImage.setImageBitmap(first)
        controller.binding.secondQrImage.setImageBitmap(second)
    }
}
