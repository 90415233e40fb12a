package com.dralera.client.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.ClientSearchBinding
import app.helpers.AppUtils
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.itv.ItemData
import com.dralera.client.ui.itv.VodRowAdapter
import com.dralera.client.ui.vod.VodDetailActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The search of the homes: a query (typed, from the recent searches, or a voice command handed over with
 * [EXTRA_KEYWORD]) searches the VOD catalogue; a result opens its detail. The last [HISTORY_LIMIT] queries are kept.
 */
open class SearchActivity : BaseActivity() {
    lateinit var binding: ClientSearchBinding
    private var searchJob: Job? = null
    private val resultAdapter = VodRowAdapter { item -> openVodDetail(item.vodId) }

    /** Results fill the screen (query row hidden) once focus moves into them; back returns to the first result. */
    var immersiveResultMode = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ClientSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rvResult.layoutManager = GridLayoutManager(this, 6)
        binding.rvResult.adapter = resultAdapter
        binding.btnSearch.setOnClickListener { executeSearch() }
        binding.searchInput.setOnEditorActionListener { _, actionId, event ->
            val enter = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                executeSearch()
                true
            } else {
                false
            }
        }
        renderHistory()
        if (intent.getBooleanExtra(EXTRA_HISTORY_ONLY, false)) {
            // The history entry of a home: the recent searches take focus, the query waits.
            binding.historyRow.getChildAt(0)?.requestFocus() ?: binding.searchInput.requestFocus()
            return
        }
        val keyword = intent.getStringExtra(EXTRA_KEYWORD)?.trim().orEmpty()
        if (keyword.isNotEmpty()) applySearchHistoryText(keyword) else binding.searchInput.requestFocus()
    }

    /** Puts [keyword] in the query and searches it (a recent search chip, a voice command). */
    fun applySearchHistoryText(keyword: String) {
        binding.searchInput.setText(keyword)
        binding.searchInput.setSelection(keyword.length)
        executeSearch()
    }

    fun executeSearch() {
        val keyword = binding.searchInput.text?.toString()?.trim().orEmpty()
        if (keyword.isEmpty()) return
        saveHistory(keyword)
        renderHistory()
        searchJob?.cancel()
        binding.tvStatus.setText(R.string.search_searching)
        searchJob = lifecycleScope.launch {
            try {
                val results = AppUtils.getAppContainer(this@SearchActivity).apiService.search(keyword)
                applyResults(keyword, results.map { ItemData(it.id, it.title, it.posterUrl ?: it.coverUrl) })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                binding.tvStatus.setText(R.string.search_failed)
            }
        }
    }

    fun applyResults(keyword: String, results: List<ItemData>) {
        resultAdapter.submitItems(results)
        binding.tvStatus.text = if (results.isEmpty()) {
            getString(R.string.search_no_result, keyword)
        } else {
            getString(R.string.search_result_count, keyword, results.size)
        }
    }

    fun openVodDetail(vodId: Long) {
        startActivity(Intent(this, VodDetailActivity::class.java).putExtra("vod_id", vodId))
    }

    /** Back from full-screen results: the query row returns and the first result takes focus. */
    fun returnToFirstResultFromImmersive(): Boolean {
        if (!immersiveResultMode) return false
        immersiveResultMode = false
        binding.searchInput.visibility = View.VISIBLE
        binding.rvResult.scrollToPosition(0)
        binding.rvResult.post { binding.rvResult.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() }
        return true
    }

    private fun history(): List<String> =
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_HISTORY, null)
            ?.split('\n')?.filter { it.isNotBlank() }.orEmpty()

    private fun saveHistory(keyword: String) {
        val list = (listOf(keyword) + history().filter { it != keyword }).take(HISTORY_LIMIT)
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_HISTORY, list.joinToString("\n")).apply()
    }

    private fun renderHistory() {
        val row = binding.historyRow
        row.removeAllViews()
        for (keyword in history()) {
            row.addView(TextView(this).apply {
                text = keyword
                textSize = 18f
                isFocusable = true
                isClickable = true
                setPadding(20, 8, 20, 8)
                setTextColor(getColor(R.color.itv_text_secondary))
                setOnClickListener { applySearchHistoryText(keyword) }
            })
        }
    }

    companion object {
        const val EXTRA_KEYWORD = "keyword"
        const val EXTRA_VOICE = "voice"
        const val EXTRA_HISTORY_ONLY = "extra_history_only"
        private const val PREFS = "search_history"
        private const val KEY_HISTORY = "keywords"
        private const val HISTORY_LIMIT = 12

        /**
         * The on-screen keyboard grid was laid out (LayoutChangeAction kind 0): its [gridCount] columns share the
         * grid's width equally; nothing is done while the width is unchanged.
         */
        @JvmStatic
        fun onKeyboardGridLayoutChange(
            grid: android.widget.GridLayout, @Suppress("UNUSED_PARAMETER") activity: SearchActivity, gridCount: Int,
            @Suppress("UNUSED_PARAMETER") view: View, left: Int, @Suppress("UNUSED_PARAMETER") top: Int, right: Int,
            @Suppress("UNUSED_PARAMETER") bottom: Int, oldLeft: Int, @Suppress("UNUSED_PARAMETER") oldTop: Int,
            oldRight: Int, @Suppress("UNUSED_PARAMETER") oldBottom: Int,
        ) {
            val width = right - left
            if (gridCount <= 0 || width <= 0 || width == oldRight - oldLeft) return
            val cell = (width - grid.paddingLeft - grid.paddingRight) / gridCount
            for (i in 0 until grid.childCount) {
                val child = grid.getChildAt(i)
                val params = child.layoutParams
                if (params.width != cell) {
                    params.width = cell
                    child.layoutParams = params
                }
            }
        }

        /** A recent-search chip was clicked (DispatchClickListener): its text is searched. */
        @JvmStatic
        fun onChipClick(chip: TextView, activity: SearchActivity, @Suppress("UNUSED_PARAMETER") view: View) {
            activity.applySearchHistoryText(chip.text.toString())
        }

        /** A key of the on-screen keyboard took or lost focus: the focused key is highlighted. */
        @JvmStatic
        fun onKeyFocusChange(@Suppress("UNUSED_PARAMETER") activity: SearchActivity, key: TextView, @Suppress("UNUSED_PARAMETER") view: View, hasFocus: Boolean) {
            key.isSelected = hasFocus
            key.alpha = if (hasFocus) 1f else 0.8f
        }

        /** The query field took focus: the keyboard row scrolls back to its start. */
        @JvmStatic
        fun onQueryFocusChange(activity: SearchActivity, query: TextView, @Suppress("UNUSED_PARAMETER") view: View, hasFocus: Boolean) {
            query.isSelected = hasFocus
            if (hasFocus) (activity.binding.historyRow.parent as? android.widget.HorizontalScrollView)?.smoothScrollTo(0, 0)
        }

        /** Keeps [child] of a horizontal row in view (the recent searches). */
        @JvmStatic
        fun scrollChildIntoView(@Suppress("UNUSED_PARAMETER") activity: SearchActivity, child: View, scroll: android.widget.HorizontalScrollView) {
            val left = child.left - scroll.scrollX
            val right = child.right - scroll.scrollX
            when {
                left < 0 -> scroll.smoothScrollBy(left, 0)
                right > scroll.width -> scroll.smoothScrollBy(right - scroll.width, 0)
            }
        }

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}
