package com.dralera.client.ui.history

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.AppUtils
import app.history.ActivityBackgroundTask
import app.history.ActivityItemCallback
import app.history.DeleteConfirmCallback
import app.history.PlayHistoryAdapter
import app.history.FavoriteVodAdapter
import app.history.HistoryClickListener
import app.history.HistoryFavoriteLoader
import app.history.HistoryFavoriteStore
import app.history.HistoryFocusListener
import app.history.HistoryTaskRunnable
import app.history.Tab
import app.history.TabFocusListener
import app.vod.savePlaybackMemory
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.vod.VodDetailActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The history screen of the homes (HistoryNavigator): two tabs, the videos played and the favourite videos, as poster
 * grids. A played video plays again where it stopped (its detail with auto_play), a favourite opens its detail; a long
 * press asks to remove the entry. The account's lists (FavoriteRepository) are merged in when the screen shows.
 */
class HistoryFavoriteActivity : BaseActivity() {
    @JvmField var currentTab: Tab = Tab.PLAY_HISTORY
    @JvmField var itemHorizontalSpacingPx = 0
    @JvmField var itemVerticalSpacingPx = 0
    /** The detail opened from this screen: focus returns to its card. */
    @JvmField var pendingFocusVodId = -1L
    private lateinit var store: HistoryFavoriteStore
    lateinit var myFavoriteRecycler: RecyclerView
    private lateinit var emptyView: TextView
    lateinit var historyTab: TextView
    lateinit var favoriteTab: TextView
    val historyAdapter = PlayHistoryAdapter(
        { id -> ActivityItemCallback(this, 1).invoke(id) },
        { id, title -> DeleteConfirmCallback(this, 1).invoke(id, title) },
    )
    val favoriteAdapter = FavoriteVodAdapter(ActivityItemCallback(this, 0), DeleteConfirmCallback(this, 0))
    private var deferred: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        store = HistoryFavoriteStore(this)
        val density = resources.displayMetrics.density
        itemHorizontalSpacingPx = (16 * density).toInt()
        itemVerticalSpacingPx = (20 * density).toInt()
        historyTab = tab(getString(R.string.history_tab_history), 0)
        favoriteTab = tab(getString(R.string.history_tab_favorites), 1)
        emptyView = TextView(this).apply { setTextColor(Color.WHITE); textSize = 20f; gravity = Gravity.CENTER }
        myFavoriteRecycler = RecyclerView(this).apply { layoutManager = GridLayoutManager(this@HistoryFavoriteActivity, spanCountForTab(currentTab)) }
        val pad = (24 * density).toInt()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(R.color.itv_home_background))
            setPadding(pad, pad, pad, pad)
            addView(LinearLayout(context).apply { addView(historyTab); addView(favoriteTab) })
            addView(emptyView)
            addView(myFavoriteRecycler, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        })
        selectTab(Tab.PLAY_HISTORY)
    }

    override fun onResume() {
        super.onResume()
        render()
        runDeferred(this)
        syncWithAccount()
    }

    /** Merges the account's favourites and history in, then refreshes the favourites' descriptions. */
    private fun syncWithAccount() {
        lifecycleScope.launch {
            try {
                AppUtils.getAppContainer(this@HistoryFavoriteActivity).favoriteRepository.reload()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                android.util.Log.w("HistoryFavorite", "account lists not loaded", e)
            }
            if (isFinishing || isDestroyed) return@launch
            render()
            HistoryFavoriteLoader(store.favorites(), this@HistoryFavoriteActivity).load(this)
        }
    }

    private fun tab(title: String, kind: Int) = TextView(this).apply {
        text = title
        textSize = 22f
        setTextColor(Color.WHITE)
        isFocusable = true
        isClickable = true
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setOnClickListener(HistoryClickListener(this@HistoryFavoriteActivity, kind))
        onFocusChangeListener = HistoryFocusListener(this@HistoryFavoriteActivity, kind)
    }

    fun spanCountForTab(tab: Tab): Int = 6

    fun selectTab(tab: Tab) {
        currentTab = tab
        historyTab.alpha = if (tab == Tab.PLAY_HISTORY) 1f else 0.6f
        favoriteTab.alpha = if (tab == Tab.MY_FAVORITE) 1f else 0.6f
        (myFavoriteRecycler.layoutManager as GridLayoutManager).spanCount = spanCountForTab(tab)
        myFavoriteRecycler.adapter = if (tab == Tab.PLAY_HISTORY) historyAdapter else favoriteAdapter
        render()
    }

    private fun render() {
        if (!::store.isInitialized) return
        if (currentTab == Tab.PLAY_HISTORY) renderPlayHistoryContent() else renderMyFavoriteContent()
    }

    fun renderPlayHistoryContent() {
        historyAdapter.items = store.history()
        historyAdapter.notifyDataSetChanged()
        showEmpty(historyAdapter.items.isEmpty())
    }

    fun renderMyFavoriteContent() {
        favoriteAdapter.items = store.favorites()
        favoriteAdapter.notifyDataSetChanged()
        showEmpty(favoriteAdapter.items.isEmpty())
        focusPendingItem()
    }

    private fun showEmpty(empty: Boolean) {
        emptyView.text = if (empty) getString(R.string.history_empty) else ""
    }

    /** Back from a detail opened here: its card takes focus once the grid is laid out. */
    private fun focusPendingItem() {
        val id = pendingFocusVodId.takeIf { it > 0 } ?: return
        pendingFocusVodId = -1L
        @Suppress("UNCHECKED_CAST")
        val position = (favoriteAdapter.items as List<app.vod.FavoriteVodItem>).indexOfFirst { it.id == id }
        if (position >= 0) myFavoriteRecycler.addOnLayoutChangeListener(TabFocusListener(this, Tab.MY_FAVORITE, position))
    }

    /**
     * Plays a watched title again: its position is handed to the detail's memory (VodPlaybackUtils) and the detail
     * starts playing at once.
     */
    fun playHistoryRecord(id: Long) {
        val item = store.history().firstOrNull { it.id == id } ?: return
        val detail = Intent(this, VodDetailActivity::class.java).putExtra("vod_id", id).putExtra("auto_play", true)
        if (item.positionMs > 0L && app.vod.loadPlaybackMemory(this, id) == null) {
            savePlaybackMemory(this, id, -1L, item.positionMs, 1f, app.vod.loadResizeMode(this))
        }
        startActivity(detail)
    }

    /** Runs [action] once this screen is in front (a click during an animation waits for it). */
    private fun runLater(action: Runnable) {
        deferred = action
        if (!isFinishing) myFavoriteRecycler.post { runDeferred(this) }
    }

    fun confirmDeleteFavorite(id: Long, title: String) = confirmDelete(title) {
        ActivityBackgroundTask(this, id, 0).invoke()
    }

    fun confirmDeleteHistory(id: Long, title: String) = confirmDelete(title) {
        ActivityBackgroundTask(this, id, 1).invoke()
    }

    private fun confirmDelete(title: String, delete: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.history_delete_confirm, title))
            .setPositiveButton(android.R.string.ok) { _, _ -> delete() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun afterItemDeleted(id: Long) {
        render()
    }

    companion object {
        // PlaybackRunnable's history kind (a title chosen in the list by its id) opens its detail.
        @JvmStatic
        fun handleSelection(activity: HistoryFavoriteActivity, id: Long) = activity.openDetailLater(id)

        // ActionRunnable's default kind (a history entry chosen in the list) plays it again.
        @JvmStatic
        fun selectEntry(activity: HistoryFavoriteActivity, item: app.history.PlayHistoryItem, @Suppress("UNUSED_PARAMETER") index: Int) =
            activity.playLater(item.id)

        /** Runs the action waiting for this screen (TaskRunnable kind 4). */
        @JvmStatic
        fun runDeferred(activity: HistoryFavoriteActivity) {
            val action = activity.deferred ?: return
            activity.deferred = null
            action.run()
        }

        @JvmStatic
        fun onHistoryTabClick(activity: HistoryFavoriteActivity, view: View) = activity.selectTab(Tab.PLAY_HISTORY)

        @JvmStatic
        fun onFavoriteTabClick(activity: HistoryFavoriteActivity, view: View) = activity.selectTab(Tab.MY_FAVORITE)

        /** With the remote, a tab is chosen by moving focus onto it. */
        @JvmStatic
        fun onHistoryTabFocusChange(activity: HistoryFavoriteActivity, view: View, hasFocus: Boolean) {
            if (hasFocus && activity.currentTab != Tab.PLAY_HISTORY) activity.selectTab(Tab.PLAY_HISTORY)
        }

        @JvmStatic
        fun onFavoriteTabFocusChange(activity: HistoryFavoriteActivity, view: View, hasFocus: Boolean) {
            if (hasFocus && activity.currentTab != Tab.MY_FAVORITE) activity.selectTab(Tab.MY_FAVORITE)
        }

        @JvmStatic
        fun playHistoryLater(activity: HistoryFavoriteActivity, id: Long?) {
            if (id != null) activity.playHistoryRecord(id)
        }

        @JvmStatic
        fun openDetailLater(activity: HistoryFavoriteActivity, id: Long?) {
            if (id != null) ActivityItemCallback(activity, 0).invoke(id)
        }
    }

    /** A played title's card: plays it again once this screen is in front. */
    fun playLater(id: Long) = runLater(HistoryTaskRunnable(this, id, 0))

    /** A favourite's card: opens its detail once this screen is in front. */
    fun openDetailLater(id: Long) = runLater(HistoryTaskRunnable(this, id, 1))
}
