/*
 * Runs the program-list collection only while the owner is at least STARTED, so the views are not
 * updated in the background.
 */
package app.epg

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class ProgramListStarter(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: EpgViewModel,
    private val statusView: TextView,
    private val listLayout: LinearLayout,
    private val adapter: ChannelEpgAdapter,
) {
    suspend operator fun invoke() {
        // The block is cancelled when the owner drops below STARTED and runs again on the next
        // start, building a new launcher each time.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ProgramListLifecycleLauncher(viewModel, statusView, listLayout, adapter).invoke()
        }
    }
}
