/*
 * Handles a click on one episode range button: it applies the highlight for this range, re-renders
 * the episode rows, then posts an ActionRunnable to the range container.
 */
package app.vod

import android.util.Log
import com.dralera.client.ui.vod.VodDetailActivity

class EpisodeRangeClickAction(
    private val rangeIndex: Int,
    private val activity: VodDetailActivity,
    private val episodeRows: List<EpisodeHeaderItem>,
    private val rangeHighlights: ArrayList<Boolean>,
    private val rangeStarts: IntArray,
) : () -> Unit {
    override fun invoke() {
        val selectedRange = activity.selectedEpisodeRangeIndex
        Log.w("BackTrace", "range button clicked: index=$rangeIndex selectedRange=$selectedRange")
        VodDetailActivity.applyRangeHighlight(activity, episodeRows, rangeHighlights, rangeIndex)
        activity.renderEpisodeRows()
        // Posting queues the runnable to run later on the UI thread, after this click handler and
        // the re-render above have returned.
        activity.binding.rangeContainer.post(
            ActionRunnable(rangeStarts, rangeIndex, activity, 2)
        )
    }
}
