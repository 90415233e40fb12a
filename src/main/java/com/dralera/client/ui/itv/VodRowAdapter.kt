package com.dralera.client.ui.itv

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.BindingHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import java.util.WeakHashMap
import kotlin.jvm.internal.Ref

/**
 * The hot row of the homes: poster cards of [ItemData]. [all] holds every item; a paged row ([wrap], Aurora) shows a
 * window of [visibleCount] items from [pageOffset], that a drag pages (CarouselTouchListener). A click hands the item
 * to [listener].
 */
class VodRowAdapter(
    @JvmField val listener: (ItemData) -> Unit,
) : RecyclerView.Adapter<RoundedCardViewHolder>() {
    @JvmField var all: List<ItemData> = emptyList()
    @JvmField var pageOffset: Int = 0
    @JvmField var wrap: Boolean = false
    @JvmField var visibleSlots: Int = Int.MAX_VALUE
    @JvmField var isLandscape: Boolean = true
    @JvmField val notifier: RecyclerView.Adapter<RoundedCardViewHolder> = this
    private val frameBackgrounds = WeakHashMap<RoundedCardViewHolder, Drawable?>()

    fun submitItems(items: List<ItemData>) {
        all = items
        pageOffset = 0
        notifyDataSetChanged()
    }

    /** The number of cards shown: all items, or the page window of a paged row. */
    fun visibleCount(): Int = minOf(all.size - pageOffset.coerceAtMost(all.size), visibleSlots)

    override fun getItemCount(): Int = visibleCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoundedCardViewHolder {
        isLandscape = parent.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT
        val binding = BindingHolder.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.root.isFocusable = true
        binding.root.isClickable = true
        binding.root.setOnTouchListener(CarouselTouchListener(Ref.FloatRef(), Ref.BooleanRef(), ViewConfiguration.get(parent.context).scaledTouchSlop, this))
        val holder = RoundedCardViewHolder(binding)
        frameBackgrounds[holder] = binding.frame.background
        return holder
    }

    override fun onBindViewHolder(holder: RoundedCardViewHolder, position: Int) {
        val item = all.getOrNull(pageOffset + position) ?: return
        val binding = holder.binding
        binding.title.text = item.title
        binding.title.visibility = if (item.title.isBlank()) View.GONE else View.VISIBLE
        binding.image.setImageDrawable(null)
        binding.frame.background = frameBackgrounds[holder]
        if (!item.imageUrl.isNullOrBlank()) {
            Glide.with(binding.image).load(item.imageUrl).into(object : DrawableImageViewTarget(binding.image) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    onPosterLoaded(holder)
                }
            })
        } else {
            Glide.with(binding.image).clear(binding.image)
        }
        binding.root.setOnClickListener { listener(item) }
    }

    /** A loaded poster hides the title strip of the card, so the art shows alone. */
    fun onPosterLoaded(holder: RoundedCardViewHolder) {
        holder.binding.frame.setBackgroundColor(0)
    }

    companion object {
        /** Focuses the card in slot [position] of [recyclerView], scrolling it into view first when not laid out. */
        @JvmStatic
        fun focusItem(position: Int, recyclerView: RecyclerView) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                holder.itemView.requestFocus()
            } else {
                recyclerView.scrollToPosition(position)
                recyclerView.post { recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
            }
        }
    }
}
