/*
 * Loads VOD categories from the app container's category repository twice, first with false and
 * then with true. After each load that does not throw, it turns the snapshots into up to two rows
 * of seven menu items on the activity, refreshes the sidebar buttons and renders the slots. Both
 * loads go through populateSlots, so a successful second load replaces the rows set by the first.
 */
package app.vod

import android.widget.FrameLayout
import model.BundleCategoriesSnapshot
import app.helpers.AppUtils
import com.dralera.client.ui.vod.AuroraVodActivity

class ArrangeVodContentJob(
    val activity: AuroraVodActivity,
    val layout: FrameLayout,
    val startX: Int,
    val startY: Int,
    val itemWidth: Int,
    val itemHeight: Int,
    val widths: IntArray,
    val heights: IntArray,
    val gap: Int
) {
    suspend fun run() {
        // runCatching swallows any exception from either call, so a failed first load still lets
        // the second one run.
        runCatching { AppUtils.getAppContainer(activity).categoryRepository.getCategories(false) }
            .onSuccess { populateSlots(layout, startX, startY, itemWidth, activity, itemHeight, widths, heights, gap, it) }
        runCatching { AppUtils.getAppContainer(activity).categoryRepository.getCategories(true) }
            .onSuccess { populateSlots(layout, startX, startY, itemWidth, activity, itemHeight, widths, heights, gap, it) }
    }

    companion object {
        @JvmStatic
        fun populateSlots(
            layout: FrameLayout,
            startX: Int,
            startY: Int,
            itemWidth: Int,
            activity: AuroraVodActivity,
            itemHeight: Int,
            widths: IntArray,
            heights: IntArray,
            gap: Int,
            list: List<BundleCategoriesSnapshot>
        ) {
            val validItems = ArrayList<BundleCategoriesSnapshot>()
            for (item in list) {
                // Only entries with a positive id and a non-blank name survive; an id of 0 drops
                // the entry.
                if (item.id > 0L) {
                    if (!item.name.isBlank()) {
                        validItems.add(item)
                    }
                }
            }
            val sortedItems = validItems.sortedWith(ItemComparator(0))
            // Skips the first entry and keeps at most 14, split into two rows of 7
            val shownItems = sortedItems.drop(1).take(14)
            val menuItems = ArrayList<BackendMenuItem>(shownItems.size)
            for (category in shownItems) {
                val name = category.name
                // Null when the category has no children.
                val firstChildId = category.children.firstOrNull()?.id
                val detail = category.detail
                menuItems.add(BackendMenuItem(category.id, firstChildId, name, detail))
            }
            // Example: 10 shown items give rows of 7 and 3, and 7 or fewer leave the second row
            // empty. The rows are assigned before the sidebar update and the render call that
            // reads them.
            activity.backendMenuRows = listOf(menuItems.take(7), menuItems.drop(7).take(7))
            activity.updateSidebarMenuButtons()
            AuroraVodActivity.renderSlots(layout, startX, startY, itemWidth, activity, itemHeight, widths, heights, gap, activity.backendMenuRows)
        }
    }
}
