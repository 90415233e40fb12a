/*
 * Combines the view model's init flow with the page request keys and collects the result with a
 * PageToastCollector, which is given toastRef to hold a toast.
 */
package app.vod

import android.widget.Toast
import com.dralera.client.ui.vod.VodFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlin.jvm.internal.Ref

class VodPageRequestCollector(private val fragment: VodFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The collector may keep a toast here; it is cancelled once collection stops.
        val toastRef = Ref.ObjectRef<Toast?>()
        try {
            combine(
                fragment.vm.initFlow,
                fragment.pageRequests.keysFlow,
                PageStateCombiner(null)
            ).collect(PageToastCollector(toastRef, 1, fragment))
        } finally {
            // Runs on a normal end, a failure or a cancellation, and cancels any toast still held.
            toastRef.element?.cancel()
        }
    }
}
