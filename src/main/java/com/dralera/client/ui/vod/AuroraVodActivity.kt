package com.dralera.client.ui.vod

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.vod.MenuSlot
import com.dralera.client.ui.itv.ItvHomeActivity
import kotlin.math.roundToInt

/**
 * The Aurora skin's home: the grid home with VOD menu slots (bundle or category posters) in side
 * panels. A slot opens its bundle's category page; the panels share the screen and stay aligned.
 */
open class AuroraVodActivity : ItvHomeActivity() {
    /** The list position focused last in each panel list, to come back to. */
    private val lastFocusedPositions = HashMap<RecyclerView, Int>()

    companion object {
        /** The share of the root's width a side panel takes. */
        private const val PANEL_WIDTH_FRACTION = 0.28f

        /** Focuses the item at [position] of a panel grid, scrolling to it first when it is not laid out. */
        @JvmStatic
        fun focusGridPosition(position: Int, list: RecyclerView) {
            val holder = list.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                holder.itemView.requestFocus()
                return
            }
            list.scrollToPosition(position)
            list.post { list.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
        }

        /** A slot opens its bundle (and category) in the VOD category page. */
        @JvmStatic
        fun onPosterClick(slot: MenuSlot, activity: AuroraVodActivity, view: View) {
            activity.openVodCategory(slot.bundleId, slot.categoryId)
        }

        /** OK / Enter on a slot opens it; other keys are left to the list. */
        @JvmStatic
        fun onMenuSlotKey(slot: MenuSlot, activity: AuroraVodActivity, view: View, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER &&
                keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER
            ) return false
            if (event.action == KeyEvent.ACTION_UP) onPosterClick(slot, activity, view)
            return true
        }

        /** Focus returns to the item of [list] focused last (the first one at the start) while [panel] shows. */
        @JvmStatic
        fun restoreListFocus(activity: AuroraVodActivity, panel: LinearLayout, list: RecyclerView) {
            if (panel.visibility != View.VISIBLE || activity.isFinishing) return
            val count = list.adapter?.itemCount ?: 0
            if (count == 0) return
            val position = (activity.lastFocusedPositions[list] ?: 0).coerceIn(0, count - 1)
            val holder = list.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                holder.itemView.requestFocus()
            } else {
                list.scrollToPosition(position)
                list.post { list.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
            }
            activity.lastFocusedPositions[list] = position
        }

        /** Gives [panel] its share of [root]'s width once the root is measured. */
        @JvmStatic
        fun applyPanelLayout(root: ViewGroup, panel: LinearLayout, activity: AuroraVodActivity) {
            if (root.width <= 0 || activity.isFinishing) return
            val width = (root.width * PANEL_WIDTH_FRACTION).roundToInt()
            val params = panel.layoutParams ?: return
            if (params.width != width) {
                params.width = width
                panel.layoutParams = params
            }
        }

        /** Lines [right]'s top up with [left]'s, so the two panels' first rows are level. */
        @JvmStatic
        fun alignPanels(left: LinearLayout, right: LinearLayout, activity: AuroraVodActivity) {
            if (activity.isFinishing) return
            val params = right.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            val offset = left.top + left.paddingTop - right.paddingTop
            if (params.topMargin != offset) {
                params.topMargin = offset.coerceAtLeast(0)
                right.layoutParams = params
            }
        }
    }
}
