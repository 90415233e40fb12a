package app.ui.search

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemVodCardBinding

/** A poster tile of a search result section: its card binding, and whether the screen is driven by touch. */
class GroupedPosterHolder(@JvmField val binding: ItemVodCardBinding, @JvmField val touchMode: Boolean) :
    RecyclerView.ViewHolder(binding.root as FrameLayout)
