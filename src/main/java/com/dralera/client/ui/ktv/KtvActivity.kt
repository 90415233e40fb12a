package com.dralera.client.ui.ktv

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ipc.KtvSong
import app.ktv.KtvListBrowse
import app.helpers.AppUtils
import app.model.KtvArtist
import app.model.KtvMeta
import app.ui.search.KtvFilter
import app.ui.search.KtvItem
import app.ui.search.MultiTextWatcher
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import ktv.DefaultBrowse
import ktv.KtvMetaLoader
import ktv.KtvSongLoader
import ktv.KtvSongSource
import ktv.NewSongs
import ktv.QueueStore
import ktv.RegionSongs
import ktv.SearchBrowse
import ktv.TagSongs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The KTV screen: a nav row of lists (hot, new, each region and tag of the catalogue, singers), a song search, and
 * the list of the selected one, paged as it scrolls ([KtvSongLoader]); the singers' list opens a singer's songs.
 * Picking a song puts it in the play queue (the queue button opens the player). Without KTV on the account
 * ([meta] disabled) it says so.
 */
class KtvActivity : BaseActivity() {
    @JvmField var browse: KtvItem = DefaultBrowse
    var meta: KtvMeta? = null
    val apiClient by lazy { AppUtils.getAppContainer(this).apiService }
    @JvmField var artistRegion: String? = null
    @JvmField var artistGender: String? = null
    /** The songs of the list shown (the singers' list leaves it empty). */
    @JvmField val songs = ArrayList<KtvSong>()
    /** The singers of the singers' list. */
    @JvmField val artists = ArrayList<KtvArtist>()
    @JvmField var page = 0
    private var total = Int.MAX_VALUE
    private var loadJob: Job? = null
    private lateinit var statusView: TextView
    @JvmField var queueButton: TextView? = null
    private lateinit var searchInput: EditText
    @JvmField var navRow: LinearLayout? = null
    @JvmField var list: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (24 * resources.displayMetrics.density).toInt()
        statusView = TextView(this).apply { setTextColor(Color.WHITE); textSize = 18f }
        queueButton = chip("").apply {
            setOnClickListener { startActivity(Intent(this@KtvActivity, KtvPlayerActivity::class.java)) }
        }
        searchInput = EditText(this).apply {
            hint = getString(R.string.ktv_search_hint)
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener(app.vod.EditorActionDispatcher(this@KtvActivity, 1))
            addTextChangedListener(MultiTextWatcher(this@KtvActivity, 4))
        }
        navRow = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@KtvActivity)
            adapter = RowAdapter()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    if (lm.findLastVisibleItemPosition() >= rowCount() - 5) loadMore()
                }
            })
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(getColor(R.color.itv_home_background))
            setPadding(pad, pad, pad, pad)
            addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(searchInput, LinearLayout.LayoutParams(0, -2, 1f))
                addView(queueButton)
            })
            addView(HorizontalScrollView(context).apply { addView(navRow) })
            addView(statusView)
            addView(list, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        })
        // Back from a singer's songs returns to the singers; otherwise it leaves (BackPressHandler kind 9).
        onBackPressedDispatcher.addCallback(this, app.login.BackPressHandler(9, this))
        renderQueueButton()
        loadMeta()
    }

    override fun onResume() {
        super.onResume()
        renderQueueButton()
    }

    /** Reads whether the account has KTV and its filters; the nav and the list load only then. */
    fun loadMeta() {
        lifecycleScope.launch { KtvMetaLoader(this@KtvActivity).load() }
    }

    /** The nav row: hot, new, each region and tag of [meta], singers; the chip of the list shown is selected. */
    fun renderNav() {
        val row = navRow ?: return
        row.removeAllViews()
        val m = meta ?: return
        val entries = ArrayList<Pair<String, KtvItem>>()
        entries.add(getString(R.string.ktv_nav_hot) to DefaultBrowse)
        entries.add(getString(R.string.ktv_nav_new) to NewSongs)
        m.regions.forEach { entries.add(it to RegionSongs(it)) }
        m.tags.forEach { entries.add(it to TagSongs(it)) }
        entries.add(getString(R.string.ktv_nav_artists) to KtvListBrowse(null, null))
        for ((label, item) in entries) {
            row.addView(chip(label).apply {
                isSelected = item == browse || (item is KtvListBrowse && browse is KtvListBrowse)
                setOnClickListener(app.ui.search.ActivityClickListener({ select(item) }, 4))
            })
        }
    }

    /** Shows another list (a nav entry, a search, a singer) and loads it from its first page. */
    fun select(item: KtvItem) {
        browse = item
        renderNav()
        reload()
    }

    /** Narrows the singers' list to a gender (a filter chip). */
    fun replaceFilter(newFilter: KtvFilter) {
        artistGender = newFilter.filter
        if (browse is KtvListBrowse) reload()
    }

    fun reload() {
        loadJob?.cancel()
        loadJob = null
        songs.clear()
        artists.clear()
        page = 0
        total = Int.MAX_VALUE
        list?.adapter?.notifyDataSetChanged()
        loadMore()
    }

    private fun rowCount(): Int = songs.size + artists.size

    /** Loads the next page of the current list, unless one is loading or the list is complete. */
    fun loadMore() {
        val source = browse as? KtvSongSource ?: return
        if (loadJob?.isActive == true || rowCount() >= total || meta?.enabled != true) return
        val nextPage = page + 1
        showStatus(getString(R.string.common_loading))
        loadJob = lifecycleScope.launch {
            try {
                val result = KtvSongLoader(this@KtvActivity, source, nextPage).load()
                page = nextPage
                total = result.total
                val from = rowCount()
                songs.addAll(result.songs)
                artists.addAll(result.artists)
                list?.adapter?.notifyItemRangeInserted(from, result.songs.size + result.artists.size)
                val title = (browse as? KtvListBrowse)?.artistName
                showStatus(if (rowCount() == 0) getString(R.string.ktv_empty) else title.orEmpty())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showError(e) { loadMore() }
            }
        }
    }

    fun showStatus(text: String) {
        statusView.text = text
        statusView.setOnClickListener(null)
    }

    fun showError(text: String) {
        showStatus(text)
    }

    /** Shows why a load failed; a click on the message runs [retry]. */
    fun showError(error: Exception, retry: () -> Unit) {
        showStatus(error.message?.takeIf { it.isNotBlank() } ?: getString(R.string.ktv_load_failed))
        statusView.setOnClickListener { retry() }
    }

    fun renderQueueButton() {
        queueButton?.text = getString(R.string.ktv_queue, QueueStore.shared.queue.songs.size)
    }

    /** Puts a song at the end of the play queue. */
    fun pick(song: KtvSong) {
        QueueStore.shared.add(song)
        renderQueueButton()
    }

    private fun chip(label: String) = TextView(this).apply {
        text = label
        textSize = 18f
        setTextColor(Color.WHITE)
        isFocusable = true
        isClickable = true
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
    }

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rowCount()

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = chip("").apply {
                textSize = 20f
                layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            if (position < songs.size) {
                val song = songs[position]
                view.text = listOfNotNull(song.name, song.artist).joinToString(" - ")
                view.setOnClickListener(app.ui.search.ActivityClickListener({ pick(song) }, 5))
            } else {
                val artist = artists[position - songs.size]
                view.text = artist.name
                view.setOnClickListener(app.ui.search.ActivityClickListener({ select(KtvListBrowse(artist.id, artist.name)) }, 5))
            }
        }
    }

    companion object {
        const val PAGE_SIZE = 50

        /** The search field's action (EditorActionDispatcher kind 1): search or done searches the typed text. */
        @JvmStatic
        fun handleEditorAction(activity: KtvActivity, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            val enter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && !enter) return false
            val text = view.text?.toString()?.trim().orEmpty()
            activity.select(if (text.isEmpty()) DefaultBrowse else SearchBrowse(text))
            return true
        }

        // app/ui/search's ActivityClickListener kinds 4 and 5 name these for this screen.
        /** A nav entry clicked: its [callback] (select that list) runs. */
        @JvmStatic
        fun onKtvActionClick(callback: Function0<*>, @Suppress("UNUSED_PARAMETER") view: View) {
            callback.invoke()
        }

        /** A row of the list clicked: its [callback] (queue the song, or open the singer's songs) runs. */
        @JvmStatic
        fun onKtvSecondaryClick(callback: Function0<*>, @Suppress("UNUSED_PARAMETER") view: View) {
            callback.invoke()
        }
    }
}
