/*
 * Sends every value of the view model's state into a ProgramListCollector that redraws the date
 * chips, the program list and the status text.
 */
package app.epg

import android.widget.LinearLayout
import android.widget.TextView

class ProgramListLifecycleLauncher(
    private val viewModel: EpgViewModel,
    private val statusView: TextView,
    private val listLayout: LinearLayout,
    private val adapter: ChannelEpgAdapter,
) {
    suspend operator fun invoke() {
        viewModel.state.collect(ProgramListCollector(statusView, listLayout, adapter, viewModel))
    }
}
