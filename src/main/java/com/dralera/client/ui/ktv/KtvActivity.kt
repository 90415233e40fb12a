package com.dralera.client.ui.ktv

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ipc.KtvSong
import app.ktv.KtvListBrowse
import app.helpers.AppUtils
import app.model.KtvMeta
import app.model.KtvSongQuery
import app.ui.search.KtvFilter
import app.ui.search.KtvItem
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import ktv.QueueStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The KTV screen: the hot song list (or a search, or a region/tag filter), paged as the list scrolls; picking a song
 * puts it in the play queue and opens the player. Without KTV on the account ([meta] disabled) it says so.
 */
class KtvActivity : BaseActivity() {
    var browse: KtvItem = KtvListBrowse(null, null)
        private set
    var meta: KtvMeta? = null
        private set
    val apiClient by lazy { AppUtils.getAppContainer(this).apiService }
    @JvmField var artistRegion: String? = null
    @JvmField var artistGender: String? = null
    private var filter: String? = null
    private val songs = ArrayList<KtvSong>()
    private var page = 0
    private var total = Int.MAX_VALUE
    private var loadJob: Job? = null
    private lateinit var statusView: TextView
    private lateinit var queueButton: TextView
    private lateinit var searchInput: EditText
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (24 * resources.displayMetrics.density).toInt()
        statusView = TextView(this).apply { setTextColor(Color.WHITE); textSize = 18f }
        queueButton = TextView(this).apply {
            setTextColor(Color.WHITE)
            textSize = 18f
            isFocusable = true
            setPadding(pad / 2, pad / 4, pad / 2, pad / 4)
            setOnClickListener { startActivity(Intent(this@KtvActivity, KtvPlayerActivity::class.java)) }
        }
        searchInput = EditText(this).apply {
            hint = getString(R.string.ktv_search_hint)
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { v, actionId, _ ->
                handleEditorAction(v.text?.toString().orEmpty(), actionId)
            }
        }
        list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@KtvActivity)
            adapter = SongAdapter()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    if (lm.findLastVisibleItemPosition() >= songs.size - 5) loadMore()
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
            addView(statusView)
            addView(list, LinearLayout.LayoutParams(-1, 0, 1f))
        })
        renderQueueButton()
        loadMeta()
    }

    override fun onResume() {
        super.onResume()
        renderQueueButton()
    }

    /** Reads whether the account has KTV; the list loads only then. */
    fun loadMeta() {
        lifecycleScope.launch {
            meta = try {
                apiClient.fetchKtvConfig()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showError(e.message ?: getString(R.string.ktv_load_failed))
                return@launch
            }
            if (meta?.enabled == true) reload() else showStatus(getString(R.string.ktv_disabled))
        }
    }

    fun handleEditorAction(text: String, actionId: Int): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) return false
        select(KtvListBrowse(null, text.trim().ifEmpty { null }))
        return true
    }

    /** Shows another list (a search, the hot list) and loads it from its first page. */
    fun select(item: KtvItem) {
        browse = item
        reload()
    }

    /** Filters the list by a region or tag chip. */
    fun replaceFilter(newFilter: KtvFilter) {
        filter = newFilter.filter
        reload()
    }

    fun reload() {
        loadJob?.cancel()
        loadJob = null
        songs.clear()
        page = 0
        total = Int.MAX_VALUE
        list.adapter?.notifyDataSetChanged()
        loadMore()
    }

    /** Loads the next page of the current list, unless one is loading or the list is complete. */
    fun loadMore() {
        if (loadJob?.isActive == true || songs.size >= total || meta?.enabled != true) return
        val query = (browse as? KtvListBrowse)?.query
        val nextPage = page + 1
        showStatus(getString(R.string.common_loading))
        loadJob = lifecycleScope.launch {
            try {
                val result = if (query != null) {
                    apiClient.searchSongs(query, nextPage, PAGE_SIZE)
                } else {
                    apiClient.fetchSongs(KtvSongQuery(nextPage, "hot", filter, null, null))
                }
                page = nextPage
                total = result.total
                val from = songs.size
                songs.addAll(result.items)
                list.adapter?.notifyItemRangeInserted(from, result.items.size)
                showStatus(if (songs.isEmpty()) getString(R.string.ktv_empty) else "")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showError(e.message ?: getString(R.string.ktv_load_failed))
            }
        }
    }

    fun showStatus(text: String) {
        statusView.text = text
    }

    fun showError(text: String) {
        statusView.text = text
    }

    fun renderQueueButton() {
        queueButton.text = getString(R.string.ktv_queue, QueueStore.shared.queue.songs.size)
    }

    private fun pick(song: KtvSong) {
        QueueStore.shared.add(song)
        renderQueueButton()
        startActivity(Intent(this, KtvPlayerActivity::class.java))
    }

    private inner class SongAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = songs.size

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context).apply {
                textSize = 20f
                setTextColor(Color.WHITE)
                isFocusable = true
                isClickable = true
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                layoutParams = RecyclerView.LayoutParams(-1, -2)
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val song = songs[position]
            (holder.itemView as TextView).text = listOfNotNull(song.name, song.artist).joinToString(" - ")
            holder.itemView.setOnClickListener { pick(song) }
        }
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}
