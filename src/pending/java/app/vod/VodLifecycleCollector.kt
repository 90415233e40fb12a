/*
 * While the fragment's view lifecycle is RESUMED, this runs a SectionLoader in the repeating
 * block's scope, restarting it on each resume and cancelling it when the view leaves that state.
 */
package app.vod

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.vod.VodFragment

class VodLifecycleCollector(
    val fragment: VodFragment
) {
    suspend fun run() {
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            SectionLoader(fragment).run(this)
        }
    }
}
