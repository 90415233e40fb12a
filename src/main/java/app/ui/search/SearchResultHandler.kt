/*
 * Routes a result to SearchActivity by caseId: 0 opens a VOD item's detail, 1 sets immersive mode,
 * and any other id normalizes a section title.
 */
package app.ui.search

import com.dralera.client.ui.search.SearchActivity
import model.VodItem

class SearchResultHandler(
    private val activity: SearchActivity,
    private val caseId: Int
) : (Any?) -> Any? {
    override operator fun invoke(result: Any?): Any? {
        return when (caseId) {
            0 -> {
                val item = result as VodItem
                // The input panel collapses only in portrait, before the title is recorded in
                // history and the detail screen opens.
                if (activity.isPortraitMode()) {
                    activity.setInputPanelExpanded(false)
                }
                activity.recordSearchHistory(item.title, null)
                activity.openVodDetail(item.id)
                Unit
            }
            1 -> {
                activity.applyResultImmersiveMode(result as Boolean)
                Unit
            }
            else -> {
                val group = result as ResultSection
                // This case returns the normalizer's result rather than Unit.
                activity.normalizeSearchHistorySecondaryLabel(group.title)
            }
        }
    }
}
