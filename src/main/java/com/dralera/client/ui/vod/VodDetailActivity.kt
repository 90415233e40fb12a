package com.dralera.client.ui.vod

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.belroria.EpgLoading
import app.belroria.ResultError
import app.belroria.ResultSuccess
import app.databinding.ActivityVodDetailBinding
import app.helpers.AppUtils
import app.vod.DetailPayload
import app.vod.PlaybackTarget2
import app.vod.VodCardAdapter
import app.vod.choosePlayback
import app.vod.describeDetail
import app.vod.loadPlaybackMemory
import com.bumptech.glide.Glide
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import model.VodDetail
import model.VodEpisode
import model.VodItem

/**
 * The detail of one VOD title (intent extra "vod_id"): poster and facts, play / resume, favourite,
 * the episodes in ranges of [RANGE_SIZE], and similar titles. Play starts the player at the
 * remembered episode and position (VodPlaybackUtils.choosePlayback).
 */
class VodDetailActivity : BaseActivity() {
    lateinit var binding: ActivityVodDetailBinding
    val b: ActivityVodDetailBinding get() = binding

    var detail: VodDetail? = null
    var episodes: List<VodEpisode> = emptyList()
    var selectedEpisodeId: Long? = null
    var selectedEpisodeRangeIndex = 0
    var touchModeDevice = false
    private var previewTarget: PlaybackTarget2? = null
    private var autoPlayDone = false
    private val similarAdapter = VodCardAdapter(null, true) { item -> openDetail(this, item.id) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVodDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        touchModeDevice = resources.configuration.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH
        binding.episodeList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.similarList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.similarList.adapter = similarAdapter
        binding.btnPlay.setOnClickListener { play(resume = false) }
        binding.btnResume.setOnClickListener { play(resume = true) }
        binding.btnFavorite.setOnClickListener { toggleFavorite() }
        load()
    }

    private fun vodId(): Long = intent.getLongExtra("vod_id", -1L)

    private fun load() {
        val id = vodId()
        render(EpgLoading)
        lifecycleScope.launch {
            try {
                val api = AppUtils.getAppContainer(this@VodDetailActivity).apiService
                val loaded = api.fetchVodDetail(id)
                val eps = if (loaded.contentType != "movie") api.fetchVodEpisodes(id).sortedBy { it.index } else emptyList()
                val similar = try {
                    AppUtils.getAppContainer(this@VodDetailActivity).categoryRepository
                        .loadSections(-id, false, false).sections.flatMap { it.items }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    emptyList()
                }
                render(ResultSuccess(DetailPayload(loaded, eps, similar.filter { it.id != id })))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                render(ResultError((e as? app.cache.ApiException)?.code, e.message ?: getString(R.string.vod_load_failed)))
            }
        }
    }

    private fun render(state: Any) {
        when (state) {
            is EpgLoading -> binding.statusText.text = getString(R.string.vod_loading)
            is ResultSuccess -> {
                val payload = state.data as DetailPayload
                detail = payload.detail
                episodes = payload.episodes
                renderDetail(payload.detail)
                renderSimilar(payload.similar)
                updatePreviewSource(payload.detail, payload.episodes)
                startPreviewIfReady()
                maybeAutoPlayOnOpen(payload.detail, payload.episodes)
                binding.statusText.text = ""
            }
            is ResultError -> {
                binding.statusText.text = ""
                binding.errorText.text = state.message
                binding.errorText.visibility = View.VISIBLE
            }
        }
    }

    fun renderDetail(detail: VodDetail) {
        binding.errorText.visibility = View.GONE
        binding.tvTitle.text = detail.title
        binding.tvMeta.text = describeDetail(this, detail, detail.latestEpisode)
        binding.tvDescription.text = detail.description.orEmpty()
        val poster = detail.posterUrl ?: detail.backdropUrl
        if (!poster.isNullOrBlank()) Glide.with(binding.ivPoster).load(poster).into(binding.ivPoster)
        updateFavoriteButtonState(isFavorite(this, detail.id))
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

    private fun play(resume: Boolean) {
        val current = detail ?: return
        val chosen = selectedEpisodeId?.takeIf { !resume }?.let { id -> episodes.firstOrNull { it.id == id } }
        val target = if (chosen != null) {
            PlaybackTarget2(data.EpisodeSelection(current.id, chosen.id), chosen.displayTitle(current.title), chosen.url, 0L, 1f, 0)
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
        ranges.forEachIndexed { index, range ->
            val chip = TextView(this).apply {
                text = getString(R.string.vod_episode_range, range.first().index, range.last().index)
                isFocusable = true
                gravity = Gravity.CENTER
                setPadding(24, 8, 24, 8)
                setOnClickListener {
                    selectedEpisodeRangeIndex = index
                    renderEpisodeRows()
                }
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

    fun updateFavoriteButtonState(favorite: Boolean) {
        binding.btnFavorite.text = getString(if (favorite) R.string.vod_detail_favorite_remove else R.string.vod_detail_favorite_add)
        binding.btnFavorite.isSelected = favorite
    }

    private fun toggleFavorite() {
        val current = detail ?: return
        val favorite = !isFavorite(this, current.id)
        setFavorite(this, current.id, favorite)
        updateFavoriteButtonState(favorite)
    }

    companion object {
        const val RANGE_SIZE = 30
        // The favourite ids are kept where the favourites list (FavoriteVodStore) keeps them.
        private const val FAVORITES = "vod_favorites"
        private const val FAVORITE_IDS = "favorite_vod_ids"

        @JvmStatic
        fun openDetail(context: Context, vodId: Long) {
            context.startActivity(Intent(context, VodDetailActivity::class.java).putExtra("vod_id", vodId))
        }

        @JvmStatic
        fun isFavorite(context: Context, vodId: Long): Boolean =
            context.getSharedPreferences(FAVORITES, Context.MODE_PRIVATE).getStringSet(FAVORITE_IDS, emptySet())!!
                .contains(vodId.toString())

        @JvmStatic
        fun setFavorite(context: Context, vodId: Long, favorite: Boolean) {
            val prefs = context.getSharedPreferences(FAVORITES, Context.MODE_PRIVATE)
            val ids = prefs.getStringSet(FAVORITE_IDS, emptySet())!!.toMutableSet()
            if (favorite) ids.add(vodId.toString()) else ids.remove(vodId.toString())
            prefs.edit().putStringSet(FAVORITE_IDS, ids).apply()
        }

        // issue 18 (MultiFocusChangeListener 0, the dispatcher shared with the guide): an episode button took or
        // lost focus; the focused one is raised.
        @JvmStatic
        fun onEpisodeFocusChange(
            @Suppress("UNUSED_PARAMETER") buttons: java.util.HashMap<*, *>, @Suppress("UNUSED_PARAMETER") episode: VodEpisode,
            @Suppress("UNUSED_PARAMETER") activity: VodDetailActivity, @Suppress("UNUSED_PARAMETER") ranges: List<*>,
            @Suppress("UNUSED_PARAMETER") rangeButtons: java.util.ArrayList<*>, view: android.view.View, hasFocus: Boolean,
        ) {
            view.animate().scaleX(if (hasFocus) 1.08f else 1f).scaleY(if (hasFocus) 1.08f else 1f).setDuration(100L).start()
        }
    }
}
