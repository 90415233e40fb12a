/*
 * Shared VOD helpers, exposed to Java as static methods of VodPlaybackUtils. They style card text
 * by centring titles that fit and painting a gradient, lay out the meta row, and build meta
 * strings and filter option lists. They also keep playback memory in SharedPreferences:
 * savePlaybackMemory writes a per-title file plus a global resize mode, and loadPlaybackMemory
 * reads both back. choosePlayback turns that memory, the detail and the episode list into what to
 * play and where to resume.
 */
@file:JvmName("VodPlaybackUtils")

package app.vod

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dralera.client.R
import data.EpisodeSelection
import app.player.MovieSelection
import databinding.ItemVodCardBinding
import model.VodDetail
import model.VodEpisode
import model.VodFilterItem
import model.VodItem
import kotlin.math.roundToInt

/**
 * The two styles differ only in the fourth argument (24f here, 15f below).
 */
@JvmField
val WIDE_TITLE_STYLE = TextStyle(23f, 19f, true, 24f, 0.95f)

@JvmField
val COMPACT_TITLE_STYLE = TextStyle(23f, 19f, true, 15f, 0.95f)

/**
 * 文字放得下时水平居中，否则靠左；并按首行范围给文字铺渐变色。
 */
fun TextView.applyFadeEdge() {
    // Width is 0 before the view is measured, so calls made before layout do nothing.
    val availableWidth = width - paddingLeft - paddingRight
    if (availableWidth <= 0) return
    val textWidth = paint.measureText(text.toString())
    val targetGravity = if (textWidth <= availableWidth) Gravity.CENTER_HORIZONTAL else Gravity.LEFT
    // Only the horizontal bits are replaced, so vertical gravity survives; CENTER_VERTICAL|LEFT
    // with text that fits becomes CENTER_VERTICAL|CENTER_HORIZONTAL.
    if (gravity and Gravity.HORIZONTAL_GRAVITY_MASK != targetGravity) {
        gravity = targetGravity or (gravity and Gravity.HORIZONTAL_GRAVITY_MASK.inv())
    }
    // Layout is null until the text has been laid out, and then no gradient is applied.
    val layout = layout ?: return
    if (layout.lineCount == 0) return
    val lineStart = layout.getLineLeft(0)
    // Keeps the gradient at least 1px wide, so an empty line with left = right = 0 gets an end of
    // 1.
    val lineEnd = layout.getLineRight(0).coerceAtLeast(lineStart + 1f)
    // The gradient spans the first line only, and CLAMP repeats its end colours on any further
    // lines.
    paint.shader = LinearGradient(
        lineStart, 0f, lineEnd, 0f,
        0xFFFFD84A.toInt(), 0xFFFF8A2A.toInt(),
        Shader.TileMode.CLAMP
    )
    // Changing the paint shader does not redraw by itself.
    invalidate()
}

fun bindMetaHolder(binding: ItemVodCardBinding) {
    val density = binding.root.resources.displayMetrics.density
    // Sets the meta area height to 64dp in pixels; at density 2 this is 128px.
    binding.metaHolder.layoutParams = binding.metaHolder.layoutParams.apply { height = (density * 64f).roundToInt() }
    val meta = binding.tvMeta
    meta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
    meta.gravity = Gravity.CENTER_HORIZONTAL
    meta.ellipsize = null
    val params = meta.layoutParams as ViewGroup.MarginLayoutParams
    params.marginStart = 0
    params.marginEnd = 0
    meta.setPadding(0, meta.paddingTop, 0, meta.paddingBottom)
    meta.addOnLayoutChangeListener(MetaLayoutChangeListener())
}

fun describeDetail(context: Context, detail: VodDetail, latestEpisode: Int?): String {
    // Only a status of "airing", in any letter case, counts as airing.
    val isAiring = detail.status.equals("airing", ignoreCase = true)
    return buildMetaText(context, detail.year, detail.contentType, latestEpisode, detail.totalEpisodes, isAiring)
}

fun describeItem(context: Context, item: VodItem): String =
    buildMetaText(context, item.year, item.contentType, item.latestEpisode, item.totalEpisodes, item.airing)

fun buildMetaText(
    context: Context,
    year: Int?,
    contentType: String,
    latestEpisode: Int?,
    totalEpisodes: Int?,
    isAiring: Boolean
): String {
    val parts = ArrayList<String>()
    year?.let { parts += it.toString() }
    // For example, with latest 12 and total 12, not airing, the total label shows 12; with latest
    // 8 and total 12 the current label shows 8; a null or 0 latest gives plain "剧集".
    when (contentType) {
        "tv" -> {
            // 已完结显示总集数，否则显示更新到的集数
            val countLabel = latestEpisode?.takeIf { it > 0 }?.let { latest ->
                if (!isAiring && (totalEpisodes == null || latest >= totalEpisodes)) {
                    if (totalEpisodes != null) {
                        EpisodeLabel(R.string.vod_total_episodes, totalEpisodes)
                    } else {
                        EpisodeLabel(R.string.vod_episode_count, latest)
                    }
                } else {
                    EpisodeLabel(R.string.vod_current_episode, latest)
                }
            }
            parts += if (countLabel != null) {
                context.getString(countLabel.resourceId, countLabel.episodeCount) ?: "剧集"
            } else "剧集"
        }
        "movie" -> parts += "电影"
        "variety" -> parts += "综艺"
        "anime" -> parts += "动漫"
        else -> if (contentType.isNotBlank()) parts += contentType
    }
    // For example, year 2020 with "movie" gives "2020·电影"; no year and a blank unknown type give
    // "".
    return parts.joinToString("·")
}

fun buildFilterOptions(values: List<String>): ArrayList<VodFilterItem> {
    // The "__all__" entry is always first, so real values can never take its key.
    val options = arrayListOf(VodFilterItem("__all__", "全部", emptyList()))
    cleanFilterValues(values).forEach { value ->
        options += VodFilterItem(value, value, emptyList())
    }
    return options
}

fun cleanFilterValues(values: List<String>): List<String> {
    // For example, [" A", "A", "全部", ""] becomes ["A"]; first-seen order is kept.
    return values.map { it.trim() }
        .filter { it.isNotEmpty() && it != "__all__" && it != "全部" }
        .distinct()
}

fun loadPlaybackMemory(context: Context, vodId: Long): PlaybackMemory? {
    // Non-positive ids never have memory.
    if (vodId <= 0L) return null
    val sp = context.getSharedPreferences("vod_playback_memory_$vodId", Context.MODE_PRIVATE)
    val updatedAt = sp.getLong("updated_at", 0L)
    // A missing updated_at marks that no record was saved for this title.
    if (updatedAt <= 0L) return null
    return PlaybackMemory(
        vodId,
        sp.getLong("episode_id", -1L),
        sp.getLong("position_ms", 0L).coerceAtLeast(0L),
        sp.getFloat("speed", 1f).coerceAtLeast(0.25f),
        loadResizeMode(context),
        updatedAt
    )
}

fun loadResizeMode(context: Context): Int =
    context.getSharedPreferences("vod_playback_global", Context.MODE_PRIVATE).getInt("resize_mode", 0)

/**
 * 优先续播记忆中的剧集；非电影且有剧集时退回第一集；都没有时尝试详情自带的播放地址。
 */
fun choosePlayback(detail: VodDetail, eps: List<VodEpisode>, memory: PlaybackMemory?): PlaybackChoice? {
    // A saved episode id that is non-positive or equal to the title id is treated as no saved
    // episode.
    val savedEpisodeId = memory?.episodeId?.takeIf { it > 0 && it != detail.id }
    val savedEpisode = savedEpisodeId?.let { id -> eps.firstOrNull { it.id == id } }
    // Non-movies with episodes resume the saved episode or fall back to the first one; otherwise
    // only a saved episode with a URL is used.
    val ep = if (detail.contentType != "movie" && eps.isNotEmpty()) {
        savedEpisode ?: eps.first()
    } else {
        savedEpisode?.takeIf { !it.url.isBlank() }
    }
    if (ep != null) {
        // A chosen episode with a blank URL ends here with no fallback to the detail URL.
        if (ep.url.isBlank()) return null
        // The position resumes only on the saved episode; the first-episode fallback starts at 0.
        val pos = if (savedEpisode != null && ep.id == savedEpisode.id && memory != null) memory.positionMs else 0L
        return PlaybackChoice(
            EpisodeSelection(detail.id, ep.id),
            ep.displayTitle(detail.title),
            ep.url,
            pos,
            memory?.speed ?: 1f,
            memory?.resizeMode ?: 0
        )
    }
    // Fallback when no episode was chosen: the detail's own URL, resumed at the memory position.
    if (!detail.playable) return null
    val url = detail.url
    if (url == null || url.isBlank()) return null
    return PlaybackChoice(
        MovieSelection(detail.id),
        detail.title,
        url,
        memory?.positionMs ?: 0L,
        memory?.speed ?: 1f,
        memory?.resizeMode ?: 0
    )
}

fun savePlaybackMemory(context: Context, vodId: Long, episodeId: Long, positionMs: Long, speed: Float, resizeMode: Int) {
    if (vodId <= 0L) return
    context.getSharedPreferences("vod_playback_memory_$vodId", Context.MODE_PRIVATE).edit()
        .putLong("episode_id", episodeId)
        .putLong("position_ms", positionMs.coerceAtLeast(0L))
        .putFloat("speed", speed.coerceAtLeast(0.25f))
        .putLong("updated_at", System.currentTimeMillis())
        .apply()
    // Resize mode is stored once for all titles, so saving one title changes it for every title.
    context.getSharedPreferences("vod_playback_global", Context.MODE_PRIVATE)
        .edit()
        .putInt("resize_mode", resizeMode)
        .apply()
}

fun setTextWithSize(view: TextView, text: CharSequence, sizeSp: Float) {
    // The size is set before the text and the gradient so that measureText in applyFadeEdge uses
    // the new size.
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
    view.text = text
    view.applyFadeEdge()
}

fun ImageView.applyScaleType(targetScaleType: ImageView.ScaleType) {
    // Undoes the tint and scale type set by showPlaceholder.
    clearColorFilter()
    imageAlpha = 255
    scaleType = targetScaleType
}

fun ImageView.showPlaceholder() {
    setImageResource(R.drawable.ic_default_cover)
    setColorFilter(Color.parseColor("#4A4A4A"), PorterDuff.Mode.SRC_IN)
    imageAlpha = 255
    scaleType = ImageView.ScaleType.CENTER_INSIDE
}
