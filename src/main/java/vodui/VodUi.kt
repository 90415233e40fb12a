package vodui

import android.graphics.Typeface
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemVodCardBinding
import app.image.ImageLoader
import app.vod.showPlaceholder
import model.RecommendSection
import model.SectionItem
import model.VodItem

/** A category chip of the VOD home: a bundle's category ([icon] an image address, or null). */
data class CategoryChip(
    @JvmField val id: Long,
    @JvmField val name: String,
    @JvmField val icon: String?,
)

private fun bindCard(binding: ItemVodCardBinding, title: String, meta: String, posterUrl: String?) {
    binding.title.text = title
    binding.metaView.text = meta
    if (posterUrl.isNullOrBlank()) {
        ImageLoader.clear(binding.ivPoster)
        binding.ivPoster.showPlaceholder()
    } else {
        ImageLoader.load(binding.ivPoster, posterUrl) { request ->
            request.listener(null, null, { _, _ -> binding.ivPoster.showPlaceholder() })
        }
    }
}

private class CardHolder(@JvmField val binding: ItemVodCardBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * The vertical poster grid of the VOD home. With [remoteFocusModeEnabled] the cards take focus in
 * touch mode too (a remote used on a touch device).
 */
class VodGridAdapter(private val onItemClick: (VodItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var remoteFocusModeEnabled = false
    var items: List<VodItem> = emptyList()

    fun submit(newItems: List<VodItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CardHolder(ItemVodCardBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as CardHolder).binding
        val item = items[position]
        bindCard(binding, item.title, listOfNotNull(item.year?.toString(), item.remarks).joinToString("·"), item.posterUrl ?: item.coverUrl)
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = remoteFocusModeEnabled
        binding.root.setOnClickListener { onItemClick(item) }
    }
}

/**
 * The VOD home's rows: a row of category chips first (when there are chips), then one row per
 * [RecommendSection] (its title above a horizontal list of cards). Clicks on cards and chips go
 * to [onItemClick] / [onChipClick]; the focused card is told to [onFocusedView] and its focus
 * changes to [onCardFocusChange]; Back on a card asks [onBack] (true = handled).
 */
class VodSectionsAdapter(
    private val onItemClick: (SectionItem) -> Unit,
    private val onChipClick: (CategoryChip) -> Unit,
    private val onFocusedView: (View) -> Unit,
    private val onCardFocusChange: (View, Boolean) -> Unit,
    private val onBack: () -> Boolean,
    private val showTitles: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var sections: List<RecommendSection> = emptyList()
    private var chips: List<CategoryChip> = emptyList()
    private var selectedChipId: Long? = null
    private var remoteFocusModeEnabled = false
    private var portraitTouchMode = false

    private class RowHolder(@JvmField val container: LinearLayout, @JvmField val title: TextView, @JvmField val list: RecyclerView) :
        RecyclerView.ViewHolder(container)

    fun setRemoteFocusModeEnabled(enabled: Boolean) {
        if (remoteFocusModeEnabled == enabled) return
        remoteFocusModeEnabled = enabled
        notifyDataSetChanged()
    }

    fun setPortraitTouchMode(enabled: Boolean) {
        if (portraitTouchMode == enabled) return
        portraitTouchMode = enabled
        notifyDataSetChanged()
    }

    fun submitSections(newSections: List<RecommendSection>) {
        sections = newSections
        notifyDataSetChanged()
    }

    fun submitCategoryChips(newChips: List<CategoryChip>, selectedId: Long?) {
        chips = newChips
        selectedChipId = selectedId
        notifyDataSetChanged()
    }

    private fun hasChipRow(): Boolean = chips.isNotEmpty()

    override fun getItemCount(): Int = sections.size + if (hasChipRow()) 1 else 0

    override fun getItemViewType(position: Int): Int = if (hasChipRow() && position == 0) TYPE_CHIPS else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val title = TextView(context).apply {
            textSize = 20f
            setTypeface(typeface, Typeface.BOLD)
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
        container.addView(title)
        container.addView(list)
        return RowHolder(container, title, list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as RowHolder
        if (getItemViewType(position) == TYPE_CHIPS) {
            row.title.visibility = View.GONE
            row.list.adapter = ChipAdapter(chips)
            return
        }
        val section = sections[position - if (hasChipRow()) 1 else 0]
        row.title.text = section.title
        row.title.visibility = if (showTitles && section.title.isNotBlank()) View.VISIBLE else View.GONE
        row.list.adapter = CardAdapter(section.items)
    }

    private inner class ChipAdapter(private val items: List<CategoryChip>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                gravity = Gravity.CENTER
                setPadding(32, 12, 32, 12)
                isFocusable = true
                isClickable = true
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val chip = items[position]
            val view = holder.itemView as TextView
            view.text = chip.name
            view.isSelected = chip.id == selectedChipId
            view.isFocusableInTouchMode = remoteFocusModeEnabled
            view.setOnClickListener { onChipClick(chip) }
        }
    }

    private inner class CardAdapter(private val items: List<SectionItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ItemVodCardBinding.inflate(LayoutInflater.from(parent.context), parent)
            if (portraitTouchMode) {
                binding.root.scaleX = 0.85f
                binding.root.scaleY = 0.85f
            }
            return CardHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val binding = (holder as CardHolder).binding
            val item = items[position]
            bindCard(binding, item.title, listOfNotNull(item.year?.toString(), item.remarks?.takeIf { it.isNotBlank() }).joinToString("·"),
                item.poster ?: item.posterUrl ?: item.imageUrl)
            val root = binding.root
            root.isFocusable = true
            root.isFocusableInTouchMode = remoteFocusModeEnabled
            root.setOnClickListener { onItemClick(item) }
            root.setOnFocusChangeListener { view, hasFocus ->
                binding.focusBorder.visibility = if (hasFocus) View.VISIBLE else View.INVISIBLE
                if (hasFocus) onFocusedView(view)
                onCardFocusChange(view, hasFocus)
            }
            root.setOnKeyListener { _, keyCode, event ->
                keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && onBack()
            }
        }
    }

    private companion object {
        const val TYPE_CHIPS = 0
        const val TYPE_ROW = 1
    }
}
