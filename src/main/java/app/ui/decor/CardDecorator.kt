package app.ui.decor

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import app.databinding.ItemVodCardBinding
import app.vod.COMPACT_TITLE_STYLE
import app.vod.TextStyle
import app.vod.WIDE_TITLE_STYLE
import kotlin.math.roundToInt

/**
 * Applies a [TextStyle] to the VOD cards of a list: title and meta sizes, centred titles, and a
 * poster whose height follows the card's width (2:3, less the style's reduction). Created cards
 * are tracked (attach/track/decorateCreated) so their poster height follows later width changes;
 * bound cards get the text sizes again (decorate/apply/decorateBound).
 */
class CardDecorator(@JvmField val style: TextStyle) {
    /** Preset 2 is the compact style of the recommend and search rows; any other the wide one. */
    constructor(preset: Int) : this(if (preset == 2) COMPACT_TITLE_STYLE else WIDE_TITLE_STYLE)

    /** The last positive card width seen. */
    @JvmField var width = 0

    fun decorateCreated(binding: ItemVodCardBinding) {
        decorateBound(binding)
        binding.root.addOnLayoutChangeListener { view, left, _, right, _, _, _, _, _ ->
            val newWidth = right - left
            if (newWidth > 0) {
                width = newWidth
                applyScale(binding.ivPoster, newWidth, style.posterHeightReductionDp * view.resources.displayMetrics.density)
            }
        }
    }

    fun attach(binding: ItemVodCardBinding) = decorateCreated(binding)

    fun track(binding: ItemVodCardBinding) = decorateCreated(binding)

    fun decorateBound(binding: ItemVodCardBinding) {
        binding.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.titleSizeSp)
        binding.metaView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.metaSizeSp)
        if (style.centerTitle) binding.title.gravity = Gravity.CENTER_HORIZONTAL
    }

    fun decorate(binding: ItemVodCardBinding) = decorateBound(binding)

    fun apply(binding: ItemVodCardBinding) = decorateBound(binding)

    companion object {
        /** Sets [poster]'s height to 3/2 of [width] less [reductionPx], when it differs. */
        @JvmStatic
        fun applyScale(poster: View, width: Int, reductionPx: Float) {
            val params = poster.layoutParams ?: return
            val height = (width * 1.5f - reductionPx).roundToInt().coerceAtLeast(1)
            if (params.height != height) {
                params.height = height
                poster.layoutParams = params
            }
        }
    }
}
