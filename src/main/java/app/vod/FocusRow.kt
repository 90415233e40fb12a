package app.vod

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemVodCardBinding
import com.bumptech.glide.Glide
import model.VodSectionItem
import model.VodSection

/**
 * The rows of the VOD home recommendation: each row is a [VodSection] (a title above a horizontal
 * list of cards). A click on a card hands its [VodSectionItem] to [listener]; a card that gains focus
 * is told to [focusListener] (id, title) and to [viewFocusListener]; [rowFocusListener] learns the
 * row. In portrait touch mode the cards are smaller and the rows wrap no focus scaling.
 */
class FocusRow(
    @JvmField val listener: (Any?) -> Unit,
    @JvmField val focusListener: ((Long, String) -> Any?)?,
    @JvmField val viewFocusListener: ((View, Boolean) -> Unit)?,
    @JvmField val rowFocusListener: ((Int) -> Unit)?,
    @JvmField val textStyle: TextStyle?,
    @JvmField val showRowTitles: Boolean,
) : RecyclerView.Adapter<FocusRow.RowHolder>() {
    @JvmField var items: List<VodSection> = emptyList()
    private var portraitTouchMode = false

    /** Told of each card that gains focus (FocusChangeForwarder, FocusedViewForwarder). */
    @JvmField var onFocusChange: ((View) -> Unit)? = null

    /** The card focused last, where focus returns to (ValueSupplier). */
    @JvmField var focusTarget: View? = null

    /** A category chip was clicked: its id and name (CategoryClickListener); the owner sets it. */
    @JvmField var onCategorySelected: (Long?, String) -> Unit = { _, _ -> }

    class RowHolder(
        @JvmField val container: LinearLayout,
        @JvmField val title: TextView,
        @JvmField val list: RecyclerView,
    ) : RecyclerView.ViewHolder(container)

    fun setPortraitTouchMode(enabled: Boolean) {
        if (portraitTouchMode == enabled) return
        portraitTouchMode = enabled
        notifyDataSetChanged()
    }

    fun submitSections(sections: List<VodSection>) {
        items = sections
        notifyDataSetChanged()
    }

    fun submitItems(sections: List<VodSection>) = submitSections(sections)

    fun submit(sections: List<VodSection>) = submitSections(sections)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val context = parent.context
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(context).apply { textSize = textStyle?.titleSizeSp ?: 20f }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            isFocusable = false
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
        container.addView(title)
        container.addView(list)
        return RowHolder(container, title, list)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val section = items[position]
        holder.title.text = section.name
        holder.title.visibility = if (showRowTitles && section.name.isNotBlank()) View.VISIBLE else View.GONE
        holder.list.adapter = CardAdapter(section.items, position)
    }

    private inner class CardHolder(@JvmField val binding: ItemVodCardBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class CardAdapter(
        private val cards: List<VodSectionItem>,
        private val row: Int,
    ) : RecyclerView.Adapter<CardHolder>() {
        override fun getItemCount(): Int = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
            val binding = ItemVodCardBinding.inflate(android.view.LayoutInflater.from(parent.context), parent, false)
            binding.root.isFocusable = true
            binding.root.isClickable = true
            if (portraitTouchMode) {
                binding.root.scaleX = 0.8f
                binding.root.scaleY = 0.8f
            }
            return CardHolder(binding)
        }

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            val item = cards[position]
            val binding = holder.binding
            binding.title.text = item.title
            textStyle?.let {
                binding.title.textSize = it.titleSizeSp
                binding.metaView.textSize = it.metaSizeSp
                if (it.centerTitle) binding.title.gravity = Gravity.CENTER_HORIZONTAL
            }
            binding.metaView.text = listOfNotNull(item.year?.toString(), item.remark?.takeIf { it.isNotBlank() }).joinToString("·")
            binding.ratingView.text = item.score?.takeIf { it > 0 }?.let { String.format("%.1f", it) } ?: ""
            val url = item.posterUrl ?: item.coverUrl ?: item.backdropUrl
            if (url.isNullOrBlank()) binding.ivPoster.setImageDrawable(null)
            else Glide.with(binding.ivPoster).load(url).into(binding.ivPoster)
            binding.root.setOnClickListener { listener(item) }
            binding.root.setOnFocusChangeListener { view, hasFocus ->
                binding.focusBorder.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                if (!portraitTouchMode) {
                    val scale = if (hasFocus) 1.08f else 1f
                    view.animate().scaleX(scale).scaleY(scale).setDuration(120L).start()
                }
                if (hasFocus) {
                    focusTarget = view
                    FocusChangeForwarder(this@FocusRow).invoke(view)
                    focusListener?.invoke(item.id, item.title)
                    rowFocusListener?.invoke(row)
                }
                viewFocusListener?.invoke(view, hasFocus)
            }
        }
    }

    companion object {
        /** Scrolls a row's scroll view to [x], keeping it within the row's content. */
        @JvmStatic
        fun scrollRow(scrollView: HorizontalScrollView, rowContent: View, x: Int) {
            val max = (rowContent.width - scrollView.width).coerceAtLeast(0)
            scrollView.smoothScrollTo(x.coerceIn(0, max), 0)
        }

        /**
         * Up or down on a content card (ContentAdapter's handlers, ItemViewClickHandler): [sourceView] is brought to
         * the middle of [holder]'s row, and the key goes on to move focus.
         */
        @JvmStatic
        fun showTooltip(row: FocusRow, holder: TooltipHelper, sourceView: View): Boolean {
            scrollRow(holder.scroller, holder.content, sourceView.left + sourceView.width / 2 - holder.scroller.width / 2)
            return false
        }

        /** Scrolls [list] so that the card at [position] stands [offsetPx] from the row's start. */
        @JvmStatic
        fun scrollToChild(list: RecyclerView, position: Int, offsetPx: Int) {
            (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offsetPx)
        }
    }
}
