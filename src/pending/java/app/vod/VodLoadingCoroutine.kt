package app.vod

import com.dralera.client.ui.vod.VodFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/** Keeps the view model's request gate and the page requests enabled until this coroutine is cancelled. */
class VodLoadingCoroutine(private val fragment: VodFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.vm.requestGate.setEnabled(true)
        fragment.pageRequests.setEnabled(true)
        try {
            // Cancelling the coroutine ends this wait; the finally block then turns off both the
            // request gate and the page requests.
            awaitCancellation()
        } finally {
            fragment.vm.requestGate.setEnabled(false)
            fragment.pageRequests.setEnabled(false)
        }
    }
}
