package com.dralera.client.ui.vod

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityVodDetailBinding
import app.helpers.AppUtils
import app.vod.EpisodeHeaderItem
import app.vod.EpisodeRangeClickAction
import app.vod.FavoriteVodStore
import app.vod.FavoriteVodUpdater
import app.vod.VodDetailClickListener
import app.vod.VodDetailFocusListener
import app.vod.VodDetailLifecycleLauncher
import app.vod.VodDetailViewModel
import app.vod.loadSimilarVods
import app.vod.PlaybackChoice
import app.vod.VodCardAdapter
import app.vod.choosePlayback
import app.vod.describeDetail
import app.vod.loadPlaybackMemory
import com.bumptech.glide.Glide
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.launch
import model.VodDetail
import model.VodEpisode
import model.VodItem

/**
 * The detail of one VOD title (intent extra "vod_id"): poster and facts, play / resume, favourite,
 * the episodes in ranges of [RANGE_SIZE], and similar titles. Play starts the player at the
 * remembered episode and position (VodPlaybackUtils.choosePlayback). The view model (VodDetailViewModel) loads the
 * detail, episodes and similar titles (loadSimilarVods); the screen renders its states while started
 * (VodDetailLifecycleLauncher). Favourite: the account (FavoriteRepository) and the box's list (FavoriteVodUpdater).
 */
class VodDetailActivity : BaseActivity() {
    lateinit var binding: ActivityVodDetailBinding
    val b: ActivityVodDetailBinding get() = binding

    var detail: VodDetail? = null
    var episodes: List<VodEpisode> = emptyList()
    var selectedEpisodeId: Long? = null
    var selectedEpisodeRangeIndex = 0
    var touchModeDevice = false
    private var previewTarget: PlaybackChoice? = null
    private var autoPlayDone = false
    private val similarAdapter = VodCardAdapter(null, true) { item -> openSimilarDetail(item) }
    /** The favourite ids of the box's list (FavoriteVodStore), as last read. */
    var favoriteVodIds: Set<Long> = emptySet()
    val vm: VodDetailViewModel by lazy {
        val content = AppUtils.getAppContainer(this).categoryRepository
        ViewModelProvider(this, viewModelFactory { initializer { VodDetailViewModel(content) } })[VodDetailViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVodDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        touchModeDevice = resources.configuration.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH
        binding.episodeList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.similarList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.similarList.adapter = similarAdapter
        binding.btnPlay.setOnClickListener(VodDetailClickListener(this, 0))
        binding.btnResume.setOnClickListener(VodDetailClickListener(this, 1))
        binding.btnFavorite.setOnClickListener(VodDetailClickListener(this, 2))
        binding.tvDescription.setOnClickListener(VodDetailClickListener(this, 4))
        binding.btnPlay.onFocusChangeListener = VodDetailFocusListener(this, 0)
        binding.btnFavorite.onFocusChangeListener = VodDetailFocusListener(this, 1)
        binding.episodeList.onFocusChangeListener = VodDetailFocusListener(this, 2)
        binding.tvDescription.onFocusChangeListener = VodDetailFocusListener(this, 3)
        favoriteVodIds = FavoriteVodStore.loadFavoriteIds(this)
        VodDetailLifecycleLauncher.launch(this)
        load()
    }

    private fun vodId(): Long = intent.getLongExtra("vod_id", -1L)

    private fun load() {
        val id = vodId()
        lifecycleScope.launch { loadSimilarVods(vm, id) }
    }

    fun renderDetail(detail: VodDetail) {
        binding.errorText.visibility = View.GONE
        binding.tvTitle.text = detail.title
        binding.tvMeta.text = describeDetail(this, detail, detail.latestEpisode)
        binding.tvDescription.text = detail.description.orEmpty()
        val poster = detail.posterUrl ?: detail.backdropUrl
        if (!poster.isNullOrBlank()) Glide.with(binding.ivPoster).load(poster).into(binding.ivPoster)
        updateFavoriteButtonState(detail.id)
        renderEpisodeRanges()
        binding.btnPlay.requestFocus()
    }

    fun renderSimilar(similar: List<VodItem>) {
        similarAdapter.items = similar
        similarAdapter.notifyDataSetChanged()
        binding.similarList.visibility = if (similar.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Chooses what Play starts (the remembered episode and position) and shows Resume when there is one. */
    fun updatePreviewSource(detail: VodDetail, episodes: List<VodEpisode>) {
        val memory = loadPlaybackMemory(this, detail.id)
        previewTarget = choosePlayback(detail, episodes, memory)
        val resumable = memory != null && memory.positionMs > 0L && previewTarget != null
        binding.btnResume.visibility = if (resumable) View.VISIBLE else View.GONE
        if (resumable) {
            val episode = episodes.firstOrNull { it.id == memory!!.episodeId }
            binding.btnResume.text = getString(R.string.vod_detail_resume, episode?.displayTitle(detail.title) ?: detail.title)
        }
        selectedEpisodeId = selectedEpisodeId ?: episodes.firstOrNull { it.id == memory?.episodeId }?.id
    }

    /** Focus goes to Play once the title can be played. */
    fun startPreviewIfReady() {
        binding.btnPlay.isEnabled = previewTarget != null
        binding.btnPlay.alpha = if (previewTarget != null) 1f else 0.5f
    }

    /** An intent with "auto_play" starts playback once, as soon as the detail is there. */
    fun maybeAutoPlayOnOpen(detail: VodDetail, episodes: List<VodEpisode>) {
        if (autoPlayDone || !intent.getBooleanExtra("auto_play", false)) return
        autoPlayDone = true
        play(resume = true)
    }

    fun play(resume: Boolean) {
        val current = detail ?: return
        val chosen = selectedEpisodeId?.takeIf { !resume }?.let { id -> episodes.firstOrNull { it.id == id } }
        val target = if (chosen != null) {
            PlaybackChoice(data.EpisodeSelection(current.id, chosen.id), chosen.displayTitle(current.title), chosen.url, 0L, 1f, 0)
        } else {
            previewTarget?.let { if (resume) it else it.copy(positionMs = 0L) }
        }
        if (target == null || target.url.isBlank()) {
            android.widget.Toast.makeText(this, R.string.vod_detail_not_playable, android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        PlayerActivity.start(
            context = this,
            selection = target.selection,
            title = target.title,
            url = target.url,
            startPositionMs = target.positionMs,
            posterUrl = current.posterUrl,
            baseTitle = current.title,
            episodeNumber = chosen?.index ?: episodes.firstOrNull { it.url == target.url }?.index,
        )
    }

    private fun renderEpisodeRanges() {
        val group = binding.episodeRangeGroup
        group.removeAllViews()
        val ranges = episodes.chunked(RANGE_SIZE)
        binding.rangeContainer.visibility = if (ranges.size > 1) View.VISIBLE else View.GONE
        val rows = ranges.map { EpisodeHeaderItem(it.first().index, it.last().index) }
        val highlights = ArrayList(rows.indices.map { it == selectedEpisodeRangeIndex })
        val rangeStarts = rows.map { it.firstEpisodeNo }.toIntArray()
        ranges.forEachIndexed { index, range ->
            val action = EpisodeRangeClickAction(index, this, rows, highlights, rangeStarts)
            val chip = TextView(this).apply {
                text = getString(R.string.vod_episode_range, range.first().index, range.last().index)
                isFocusable = true
                gravity = Gravity.CENTER
                setPadding(24, 8, 24, 8)
                setOnClickListener(app.ui.search.ActivityClickListener(action, 1))
            }
            group.addView(chip)
        }
        selectedEpisodeRangeIndex = selectedEpisodeRangeIndex.coerceIn(0, (ranges.size - 1).coerceAtLeast(0))
        renderEpisodeRows()
    }

    /** Shows the episodes of the selected range; a click selects the episode and plays it. */
    fun renderEpisodeRows() {
        val range = episodes.chunked(RANGE_SIZE).getOrNull(selectedEpisodeRangeIndex).orEmpty()
        for (i in 0 until binding.episodeRangeGroup.childCount) {
            binding.episodeRangeGroup.getChildAt(i).isSelected = i == selectedEpisodeRangeIndex
        }
        binding.episodeList.visibility = if (range.isEmpty()) View.GONE else View.VISIBLE
        binding.episodeList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = range.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    isFocusable = true
                    setPadding(24, 12, 24, 12)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val episode = range[position]
                val view = holder.itemView as TextView
                view.text = episode.index.toString()
                view.isSelected = episode.id == selectedEpisodeId
                view.setOnClickListener {
                    selectedEpisodeId = episode.id
                    play(resume = false)
                }
            }
        }
    }

    /** The button of episode number [no] in the shown range, if it is laid out. */
    fun findEpisodeButtonByNo(no: Int): View? {
        val range = episodes.chunked(RANGE_SIZE).getOrNull(selectedEpisodeRangeIndex).orEmpty()
        val position = range.indexOfFirst { it.index == no }
        if (position < 0) return null
        return binding.episodeList.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** Focus moved inside the episode panel: the row stops where it is (no fling carries it on). */
    fun keepEpisodePanelStable() {
        binding.episodeList.stopScroll()
    }

    /** The poster has loaded (or failed): the loading text goes. */
    fun hidePosterLoadingOverlay() {
        binding.loadingView.text = ""
    }

    /** Plays [episode] from its start. */
    fun playEpisode(episode: VodEpisode) {
        selectedEpisodeId = episode.id
        play(resume = false)
    }

    /** Back (BackPressHandler): leaves the detail. */
    fun handleBackNavigation() {
        finish()
    }

    /** Sets [resId] as [view]'s background without losing its padding. */
    fun setBackgroundResourceKeepPadding(view: View, resId: Int) {
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        view.setBackgroundResource(resId)
        view.setPadding(left, top, right, bottom)
    }

    /** The favourite button of [vodId] as the box's list has it. */
    fun updateFavoriteButtonState(vodId: Long) {
        val favorite = favoriteVodIds.contains(vodId)
        binding.btnFavorite.text = getString(if (favorite) R.string.vod_detail_favorite_remove else R.string.vod_detail_favorite_add)
        binding.btnFavorite.isSelected = favorite
    }

    fun toggleFavorite() {
        val current = detail ?: return
        val favorite = !favoriteVodIds.contains(current.id)
        lifecycleScope.launch { FavoriteVodUpdater.update(this@VodDetailActivity, current.id, favorite) }
    }

    /** A similar title: its detail replaces this one in the back stack's place. */
    fun openSimilarDetail(item: VodItem) {
        openDetail(this, item.id)
    }

    companion object {
        // app/ui/search's ActivityClickListener kind 1 names this for this screen.
        /** An episode range chip clicked: its [callback] (EpisodeRangeClickAction) runs. */
        @JvmStatic
        fun onDetailActionClick(callback: Function0<*>, @Suppress("UNUSED_PARAMETER") view: View) {
            callback.invoke()
        }

        const val RANGE_SIZE = 30
        @JvmStatic
        fun openDetail(context: Context, vodId: Long) {
            context.startActivity(Intent(context, VodDetailActivity::class.java).putExtra("vod_id", vodId))
        }

        /** A range button was chosen (EpisodeRangeClickAction): only its highlight stays on, its episodes are shown. */
        @JvmStatic
        fun applyRangeHighlight(
            activity: VodDetailActivity, episodeRows: List<EpisodeHeaderItem>, rangeHighlights: ArrayList<Boolean>, rangeIndex: Int,
        ) {
            for (i in episodeRows.indices) {
                if (i < rangeHighlights.size) rangeHighlights[i] = i == rangeIndex else rangeHighlights.add(i == rangeIndex)
            }
            activity.selectedEpisodeRangeIndex = rangeIndex
        }

        @JvmStatic
        fun onPlayClick(view: View, activity: VodDetailActivity) = activity.play(resume = false)

        @JvmStatic
        fun onResumeClick(view: View, activity: VodDetailActivity) = activity.play(resume = true)

        @JvmStatic
        fun onFavoriteClick(view: View, activity: VodDetailActivity) = activity.toggleFavorite()

        /** This generation's detail has no separate trailer: the title plays from its start. */
        @JvmStatic
        fun onTrailerClick(view: View, activity: VodDetailActivity) = activity.play(resume = false)

        /** The description opens to its full length and closes again. */
        @JvmStatic
        fun onDescriptionClick(view: View, activity: VodDetailActivity) {
            val text = activity.binding.tvDescription
            text.maxLines = if (text.maxLines == DESCRIPTION_LINES) Int.MAX_VALUE else DESCRIPTION_LINES
        }

        // MultiFocusChangeListener 0 (the dispatcher shared with the guide): an episode button took or
        // lost focus; the focused one is raised.
        @JvmStatic
        fun onEpisodeFocusChange(
            @Suppress("UNUSED_PARAMETER") buttons: java.util.HashMap<*, *>, @Suppress("UNUSED_PARAMETER") episode: VodEpisode,
            @Suppress("UNUSED_PARAMETER") activity: VodDetailActivity, @Suppress("UNUSED_PARAMETER") ranges: List<*>,
            @Suppress("UNUSED_PARAMETER") rangeButtons: java.util.ArrayList<*>, view: android.view.View, hasFocus: Boolean,
        ) {
            view.animate().scaleX(if (hasFocus) 1.08f else 1f).scaleY(if (hasFocus) 1.08f else 1f).setDuration(100L).start()
        }
        @JvmStatic
        fun onBackClick(view: View, activity: VodDetailActivity) = activity.handleBackNavigation()

        @JvmStatic
        fun onPlayFocusChange(activity: VodDetailActivity, view: View, hasFocus: Boolean) = highlight(view, hasFocus)

        @JvmStatic
        fun onFavoriteFocusChange(activity: VodDetailActivity, view: View, hasFocus: Boolean) = highlight(view, hasFocus)

        /** Focus entering the episode row goes to the selected episode (or the first). */
        @JvmStatic
        fun onEpisodeListFocusChange(activity: VodDetailActivity, view: View, hasFocus: Boolean) {
            if (!hasFocus) return
            val list = activity.binding.episodeList
            val range = activity.episodes.chunked(RANGE_SIZE).getOrNull(activity.selectedEpisodeRangeIndex).orEmpty()
            val position = range.indexOfFirst { it.id == activity.selectedEpisodeId }.coerceAtLeast(0)
            list.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
        }

        @JvmStatic
        fun onDescriptionFocusChange(activity: VodDetailActivity, view: View, hasFocus: Boolean) = highlight(view, hasFocus)

        private fun highlight(view: View, hasFocus: Boolean) {
            view.isSelected = hasFocus
            val scale = if (hasFocus) 1.05f else 1f
            view.animate().scaleX(scale).scaleY(scale).setDuration(100L).start()
        }

        private const val DESCRIPTION_LINES = 4
    }
}
