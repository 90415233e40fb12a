package com.dralera.client.ui.history

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.history.FavoriteAdapter
import app.history.HistoryAdapter
import app.history.HistoryFavoriteStore
import app.history.Tab
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.vod.VodDetailActivity

/**
 * The history screen of the homes: two tabs, the videos played and the favourite videos, as poster grids; a card
 * opens the video's detail, a long press asks to remove it.
 */
class HistoryFavoriteActivity : BaseActivity() {
    @JvmField var currentTab: Tab = Tab.PLAY_HISTORY
    @JvmField var itemHorizontalSpacingPx = 0
    @JvmField var itemVerticalSpacingPx = 0
    private lateinit var store: HistoryFavoriteStore
    private lateinit var grid: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var historyTab: TextView
    private lateinit var favoriteTab: TextView
    private val historyAdapter = FavoriteAdapter({ id -> openDetailLater(id) }, { id, title -> confirmDelete(id, title) })
    private val favoriteAdapter = HistoryAdapter({ id: Any? -> openDetailLater(id as Long) }, { id: Any?, title: Any? -> confirmDelete(id as Long, title as String) })
    private var deferred: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store = HistoryFavoriteStore(this)
        val density = resources.displayMetrics.density
        itemHorizontalSpacingPx = (16 * density).toInt()
        itemVerticalSpacingPx = (20 * density).toInt()
        historyTab = tab(getString(R.string.history_tab_history)) { selectTab(Tab.PLAY_HISTORY) }
        favoriteTab = tab(getString(R.string.history_tab_favorites)) { selectTab(Tab.MY_FAVORITE) }
        emptyView = TextView(this).apply { setTextColor(Color.WHITE); textSize = 20f; gravity = Gravity.CENTER }
        grid = RecyclerView(this).apply { layoutManager = GridLayoutManager(this@HistoryFavoriteActivity, spanCountForTab(currentTab)) }
        val pad = (24 * density).toInt()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(R.color.itv_home_background))
            setPadding(pad, pad, pad, pad)
            addView(LinearLayout(context).apply { addView(historyTab); addView(favoriteTab) })
            addView(emptyView)
            addView(grid, LinearLayout.LayoutParams(-1, 0, 1f))
        })
        selectTab(Tab.PLAY_HISTORY)
    }

    override fun onResume() {
        super.onResume()
        render()
        runDeferred(this)
    }

    private fun tab(title: String, onClick: () -> Unit) = TextView(this).apply {
        text = title
        textSize = 22f
        setTextColor(Color.WHITE)
        isFocusable = true
        isClickable = true
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setOnClickListener { onClick() }
    }

    fun spanCountForTab(tab: Tab): Int = if (tab == Tab.PLAY_HISTORY) 6 else 6

    private fun selectTab(tab: Tab) {
        currentTab = tab
        historyTab.alpha = if (tab == Tab.PLAY_HISTORY) 1f else 0.6f
        favoriteTab.alpha = if (tab == Tab.MY_FAVORITE) 1f else 0.6f
        (grid.layoutManager as GridLayoutManager).spanCount = spanCountForTab(tab)
        grid.adapter = if (tab == Tab.PLAY_HISTORY) historyAdapter else favoriteAdapter
        render()
    }

    private fun render() {
        if (!::store.isInitialized) return
        val count = if (currentTab == Tab.PLAY_HISTORY) {
            historyAdapter.items = store.history()
            historyAdapter.notifyDataSetChanged()
            historyAdapter.items.size
        } else {
            favoriteAdapter.items = store.favorites()
            favoriteAdapter.notifyDataSetChanged()
            favoriteAdapter.items.size
        }
        emptyView.text = if (count == 0) getString(R.string.history_empty) else ""
    }

    /** Opens the detail once this screen is in front (a click during an animation waits for it). */
    fun openDetailLater(id: Long) {
        deferred = Runnable { startActivity(Intent(this, VodDetailActivity::class.java).putExtra("vod_id", id)) }
        if (!isFinishing) grid.post { runDeferred(this) }
    }

    private fun confirmDelete(id: Long, title: String) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.history_delete_confirm, title))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (currentTab == Tab.PLAY_HISTORY) store.removeHistory(id) else store.removeFavorite(id)
                render()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        // issue 21: PlaybackRunnable's history kind (a title chosen in the list by its id) opens its detail.
        @JvmStatic
        fun handleSelection(activity: HistoryFavoriteActivity, id: Long) = activity.openDetailLater(id)

        /** Runs the action waiting for this screen (TaskRunnable kind 4). */
        @JvmStatic
        fun runDeferred(activity: HistoryFavoriteActivity) {
            val action = activity.deferred ?: return
            activity.deferred = null
            action.run()
        }
    }
}
