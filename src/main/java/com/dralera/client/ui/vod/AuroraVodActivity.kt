package com.dralera.client.ui.vod

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.AppUtils
import app.vod.ArrangeVodContentJob
import app.vod.BackendMenuItem
import app.vod.CategoryItem
import app.vod.InitialLayoutListener
import app.vod.MenuSlot
import app.vod.RecommendSectionsLoader
import com.dralera.client.ui.itv.ItvHomeActivity
import com.dralera.client.ui.login.Love69UnlockActivity
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The Aurora skin's home: the grid home with VOD menu slots (bundle or category posters) in side
 * panels. A slot opens its bundle's category page; the panels share the screen and stay aligned.
 */
open class AuroraVodActivity : ItvHomeActivity() {
    /** The list position focused last in each panel list, to come back to. */
    private val lastFocusedPositions = HashMap<RecyclerView, Int>()

    /** The server's bundles as two rows of at most 7 slots (ArrangeVodContentJob). */
    var backendMenuRows: List<List<BackendMenuItem>> = emptyList()

    /** The slots drawn from [backendMenuRows], in row order. */
    var menuSlots: List<MenuSlot> = emptyList()

    /** The unlock code was accepted in this screen: the locked (adult) bundles open. */
    var adultUnlocked = false

    /** The locked slot waiting for the unlock screen's answer. */
    private var pendingLockedSlot: MenuSlot? = null

    /** The layer that holds the slots over the home. */
    lateinit var slotsLayer: FrameLayout

    /** The sections the quick recommend buttons show (RecommendSectionsLoader). */
    var quickRecommendSections: List<CategoryItem> = emptyList()

    /** The row of quick recommend buttons, under the slots. */
    lateinit var quickRecommendRow: LinearLayout

    fun dp(value: Int): Int = (value * resources.displayMetrics.density).roundToInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        slotsLayer = FrameLayout(this)
        addContentView(slotsLayer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        quickRecommendRow = LinearLayout(this)
        addContentView(quickRecommendRow, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(56)).apply {
            leftMargin = dp(40)
            topMargin = dp(580)
        })
        binding.rvBundles.viewTreeObserver.addOnPreDrawListener(InitialLayoutListener(binding.rvBundles, this))
        val widths = IntArray(7) { dp(150) }
        val heights = IntArray(2) { dp(56) }
        lifecycleScope.launch {
            ArrangeVodContentJob(this@AuroraVodActivity, slotsLayer, dp(40), dp(440), dp(150), dp(56), widths, heights, dp(12)).run()
            // After the slots, so the locked bundles are known when a button opens one.
            RecommendSectionsLoader(this@AuroraVodActivity).load()
        }
    }

    /**
     * The sections the quick buttons show: the recommended ones ([fav]) that the catalogue ([all]) lists (all of
     * them while it is not loaded), else the catalogue's first ones; at most a slot row (7).
     */
    fun resolveHomeRecommendSections(all: List<CategoryItem>, fav: List<CategoryItem>): List<CategoryItem> {
        val listed = if (all.isEmpty()) fav else fav.filter { section -> all.any { it.id == section.id } }
        return listed.ifEmpty { all }.take(7)
    }

    /** A button per [quickRecommendSections]; one opens its section's category as a slot opens its bundle. */
    fun updateQuickRecommendButtons() {
        quickRecommendRow.removeAllViews()
        for (section in quickRecommendSections) {
            val slot = MenuSlot(section.bundleId, section.id, section.name, null)
            val button = TextView(this).apply {
                text = section.name
                gravity = Gravity.CENTER
                isFocusable = true
                isClickable = true
                setOnClickListener { onPosterClick(slot, this@AuroraVodActivity, it) }
                setOnKeyListener { v, keyCode, event -> onMenuSlotKey(slot, this@AuroraVodActivity, v, keyCode, event) }
            }
            quickRecommendRow.addView(button, LinearLayout.LayoutParams(dp(150), dp(56)).apply { marginEnd = dp(12) })
        }
    }

    /** The slots follow the rows: one per bundle, opening its first category. */
    fun updateSidebarMenuButtons() {
        menuSlots = backendMenuRows.flatten().map { MenuSlot(it.id, it.firstChildId, it.name, null) }
    }

    /** The unlock screen answered: on success the waiting locked slot opens. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_UNLOCK) return
        val slot = pendingLockedSlot
        pendingLockedSlot = null
        if (resultCode == Activity.RESULT_OK && slot != null) {
            adultUnlocked = true
            // The session now lists the locked bundle: the held bundles are refreshed before the category page reads them.
            lifecycleScope.launch {
                runCatching { AppUtils.getAppContainer(this@AuroraVodActivity).categoryRepository.refreshCategories(true) }
                openVodCategory(slot.bundleId, slot.categoryId)
            }
        }
    }

    companion object {
        // app/ui/search's ViewRunnable kind 1 names this for this screen.
        /** A poster laid out: its width follows its height at the poster ratio (2:3). */
        @JvmStatic
        fun scalePosterWidth(view: View) {
            val params = view.layoutParams ?: return
            val width = view.height * 2 / 3
            if (view.height > 0 && params.width != width) {
                params.width = width
                view.layoutParams = params
            }
        }

        private const val REQUEST_UNLOCK = 69

        // ActionRunnable 0 and 1 (the dispatcher shared with the detail's episode ranges)
        @JvmStatic
        fun focusView(@Suppress("UNUSED_PARAMETER") index: Int, @Suppress("UNUSED_PARAMETER") activity: AuroraVodActivity, view: View) {
            view.requestFocus()
        }

        @JvmStatic
        fun focusListItem(list: RecyclerView, index: Int, @Suppress("UNUSED_PARAMETER") activity: AuroraVodActivity) =
            focusGridPosition(index, list)

        /**
         * Draws the rows as slots in [layout]: row r at startY plus the rows above (heights, gap), column c at startX
         * plus the columns before it (widths, gap); a slot opens its bundle.
         */
        @JvmStatic
        fun renderSlots(
            layout: FrameLayout,
            startX: Int,
            startY: Int,
            itemWidth: Int,
            activity: AuroraVodActivity,
            itemHeight: Int,
            widths: IntArray,
            heights: IntArray,
            gap: Int,
            rows: List<List<BackendMenuItem>>,
        ) {
            layout.removeAllViews()
            var y = startY
            rows.forEachIndexed { r, row ->
                val height = heights.getOrElse(r) { itemHeight }
                var x = startX
                row.forEachIndexed { c, item ->
                    val width = widths.getOrElse(c) { itemWidth }
                    val slot = MenuSlot(item.id, item.firstChildId, item.name, null)
                    val view = TextView(activity).apply {
                        text = if (item.detail.isNullOrBlank()) item.name else item.name + "\n" + item.detail
                        gravity = Gravity.CENTER
                        isFocusable = true
                        isClickable = true
                        setOnClickListener { onPosterClick(slot, activity, it) }
                        setOnKeyListener { v, keyCode, event -> onMenuSlotKey(slot, activity, v, keyCode, event) }
                    }
                    layout.addView(view, FrameLayout.LayoutParams(width, height).apply { leftMargin = x; topMargin = y })
                    x += width + gap
                }
                if (row.isNotEmpty()) y += height + gap
            }
        }

        /** Scrolls the home's bundle list so that [position] stands [offset] pixels from its start. */
        @JvmStatic
        fun scrollToPosition(activity: AuroraVodActivity, position: Int, offset: Int) {
            val manager = activity.binding.rvBundles.layoutManager as? LinearLayoutManager ?: return
            manager.scrollToPositionWithOffset(position, offset)
        }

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

        /**
         * A slot opens its bundle (and category) in the VOD category page; a locked (adult) bundle first asks for the
         * unlock code (Love69UnlockActivity, checked by the server).
         */
        @JvmStatic
        fun onPosterClick(slot: MenuSlot, activity: AuroraVodActivity, view: View) {
            val locked = slot.bundleId in AppUtils.getAppContainer(activity).categoryRepository.lockedBundleIds
            if (locked && !activity.adultUnlocked) {
                activity.pendingLockedSlot = slot
                @Suppress("DEPRECATION")
                activity.startActivityForResult(Intent(activity, Love69UnlockActivity::class.java), REQUEST_UNLOCK)
                return
            }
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
            if (list !in activity.lastFocusedPositions) {
                list.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
                    val item = newFocus?.let { list.findContainingItemView(it) }
                    val focused = item?.let { list.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
                    if (focused != RecyclerView.NO_POSITION) activity.lastFocusedPositions[list] = focused
                }
            }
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
