/*
 * Binds a list of VodItem entries to poster cards in a RecyclerView and passes the item to
 * clickHandler when its card is clicked. Each card is created once with a focus listener that
 * raises and scales it. Each bind fills in the title, labels, airing badge, rating and poster,
 * then sets up either touch behaviour or focus behaviour. Poster views in use are tracked in a
 * weak map, so recycling and releasePosterLoads can clear their image loads.
 */
package app.vod

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.ui.decor.CardDecorator
import model.VodItem
import app.databinding.ItemVodCardBinding
import com.dralera.client.R
import java.util.WeakHashMap

/**
 * 点播卡片适配器
 *
 * 功能：
 * - 绑定 VodItem 数据
 * - 应用 CardDecorator
 */
class VodCardAdapter(
    val cardStyle: TextStyle? = null,
    val compact: Boolean = false,
    @JvmField val clickHandler: (VodItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null when no cardStyle is given; create and bind then skip decoration.
     */
    @JvmField val cardDecorator = cardStyle?.let { CardDecorator(it) }
    /**
     * Used as a set: weak keys let views that are dropped without being recycled leave the map.
     */
    val activePosterViews = WeakHashMap<ImageView, Unit>()
    /**
     * Assigning this list does not notify the adapter; clearItems does.
     */
    var items: List<VodItem> = emptyList()

    /** The measured row height the grid reuses for new rows; 0 makes the rows measure again. */
    class RowSizeCache(@JvmField var cachedSize: Int = 0)

    @JvmField var rowSizeCache: RowSizeCache? = RowSizeCache()
    var focusableInTouchMode: Boolean = false

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = ItemVodCardBinding.inflate(LayoutInflater.from(parent.context), parent, false).also { binding ->
        cardDecorator?.decorateCreated(binding)
        bindMetaHolder(binding)
        binding.tvTitle.apply {
            setBackgroundResource(R.drawable.bg_card_title_overlay)
            // Moves the title's top margin into its top padding. For example, a margin of 8 and a
            // padding of 4 become a margin of 0 and a padding of 12, so the text keeps its place
            // while the overlay background now covers the former margin.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            val removedTopMargin = params.topMargin
            params.topMargin = 0
            layoutParams = params
            setPadding(
                paddingLeft,
                paddingTop + removedTopMargin,
                paddingRight,
                paddingBottom,
            )
        }
        binding.root.apply {
            isFocusable = true
            isFocusableInTouchMode = false
            // Cards start at the unfocused 0.95 scale, which onCardFocusChanged also returns to.
            scaleX = 0.950f
            scaleY = 0.950f
            setOnFocusChangeListener { view, hasFocus -> onCardFocusChanged(binding, view, hasFocus) }
        }
    }.let { CardViewHolder(it) }

    /** A focused card is raised with its overlay shown and grows to 1.03; it returns to 0.95 when it loses focus. */
    private fun onCardFocusChanged(binding: ItemVodCardBinding, view: android.view.View, hasFocus: Boolean) {
        if (hasFocus) binding.focusOverlay.bringToFront()
        binding.focusOverlay.animate().alpha(if (hasFocus) 1f else 0f).setDuration(120L).start()
        val scale = if (hasFocus) 1.03f else 0.95f
        view.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
    }

    class CardViewHolder(@JvmField val binding: ItemVodCardBinding) : RecyclerView.ViewHolder(binding.root)

    fun clearItems() {
        items = emptyList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val binding = (holder as CardViewHolder).binding
        activePosterViews[binding.ivPoster] = Unit
        val item = items[position]
        val root = binding.root
        // True only in touch mode when cards are not focusable in touch mode; such cards get the
        // tap animation and skip the focus scaling below.
        val playingTouchMode = root.isInTouchMode && !focusableInTouchMode

        root.isFocusable = true
        root.isFocusableInTouchMode = focusableInTouchMode

        binding.tvTitle.text = item.title
        cardDecorator?.decorateBound(binding)
        // A category label comes first; for category title it is the type's name, and an unknown
        // type adds null. The item description follows. Null or blank entries are dropped before
        // the labels are joined with ·.
        val labels = buildList {
            item.category?.let {
                when (it) {
                    "title" -> add(
                        when (item.type) {
                            "movie" -> "电影"
                            "tv" -> "电视剧"
                            "anime" -> "动漫"
                            "variety" -> "综艺"
                            else -> null
                        }
                    )

                    "actor" -> add("演员")
                    "genre" -> add("类型")
                    "director" -> add("导演")
                    "initials" -> add("首字母")
                }
            }
            add(describeItem(root.context, item))
        }
            .filterNot { it.isNullOrBlank() }
        setTextWithSize(
            binding.tvMeta,
            labels.joinToString(separator = "·"),
            19f,
        )

        // The badge shows only for tv items whose status contains airing; its text is set either
        // way.
        binding.tvBadge.isVisible = item.type == "tv" && item.status.contains("airing")
        binding.tvBadge.text = root.context.getString(R.string.vod_badge_airing)

        val rating = item.rating
        if (rating != null) {
            binding.tvRating.isVisible = true
            // One decimal place, so a rating of 7.86 shows as ★ 7.9.
            binding.tvRating.text = "★ ${"%.1f".format(rating)}"
        } else {
            binding.tvRating.isVisible = false
        }

        val posterUrl = item.posterUrl
        // A missing or blank URL clears any earlier load on this reused view before the
        // placeholder is shown.
        if (posterUrl.isNullOrBlank()) {
            ImageLoader.clear(binding.ivPoster)
            binding.ivPoster.showPlaceholder()
        } else {
            // A poster that fails to load leaves the placeholder in its place.
            ImageLoader.load(binding.ivPoster, posterUrl) { request ->
                request.listener(null, null, { _, _ -> binding.ivPoster.showPlaceholder() })
            }
        }

        val overlay = binding.focusOverlay
        if (playingTouchMode) {
            // Touch cards rest at the style's touchBaseScale, or at 1.0 without a style, with the
            // overlay hidden.
            val touchScale = cardStyle?.touchBaseScale ?: 1.0f
            overlay.alpha = 0f
            root.scaleX = touchScale
            root.scaleY = touchScale
            // A tap shrinks the card briefly, then opens the item.
            root.setOnClickListener { view ->
                view.animate().scaleX(touchScale * 0.95f).scaleY(touchScale * 0.95f).setDuration(80L)
                    .withEndAction {
                        view.scaleX = touchScale
                        view.scaleY = touchScale
                        clickHandler(item)
                    }.start()
            }
            // Returning here keeps the focus scaling and the plain click listener below from
            // replacing the touch setup.
            return
        }

        // A rebound card that already has focus takes the focused look at once without animation;
        // any other card takes the resting 0.95.
        if (root.hasFocus()) {
            overlay.bringToFront()
        }
        overlay.alpha = if (root.hasFocus()) 1f else 0f
        val scale = if (root.hasFocus()) 1.03f else 0.95f
        root.scaleX = scale
        root.scaleY = scale

        root.setOnClickListener { clickHandler(item) }
    }

    /**
     * Clears the poster load and stops tracking the view, so releasePosterLoads no longer reaches
     * it.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val binding = (holder as CardViewHolder).binding
        ImageLoader.clear(binding.ivPoster)
        activePosterViews.remove(binding.ivPoster)
    }

    fun releasePosterLoads() {
        // Takes a snapshot of the keys before clearing; the views stay tracked until they are
        // recycled.
        activePosterViews.keys.toList().forEach(ImageLoader::clear)
    }
}
