package com.dralera.client.ui.itv

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import framebinding.FrameBinding

/**
 * The function menu of the homes: one tile per [HomeMenuItem] (title, icon or icon URL, colour or Ifunstv background);
 * a click runs the item's onClick. [compactMode] draws smaller tiles (display setting).
 */
class CategoryAdapter(
    @JvmField var items: List<HomeMenuItem>,
) : RecyclerView.Adapter<HomeMenuViewHolder>() {
    @JvmField var compactMode: Boolean = false

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeMenuViewHolder {
        val binding = FrameBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeMenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HomeMenuViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        val context = binding.root.context
        val density = context.resources.displayMetrics.density
        binding.root.visibility = if (item.hidden) View.INVISIBLE else View.VISIBLE
        binding.title.text = item.title
        binding.title.textSize = if (compactMode) 16f else 20f
        val background = item.background
        if (background != null) {
            binding.root.setBackgroundResource(background)
        } else {
            binding.root.background = GradientDrawable().apply {
                cornerRadius = 8 * density
                setColor(ContextCompat.getColor(context, item.color))
            }
        }
        val icon = item.icon
        when {
            !item.showIcon -> binding.icon.visibility = View.GONE
            icon != null -> {
                binding.icon.visibility = View.VISIBLE
                Glide.with(binding.icon).clear(binding.icon)
                binding.icon.setImageResource(icon)
            }
            !item.iconUrl.isNullOrBlank() -> {
                binding.icon.visibility = View.VISIBLE
                Glide.with(binding.icon).load(item.iconUrl).into(binding.icon)
            }
            else -> binding.icon.visibility = View.GONE
        }
        binding.root.isFocusable = !item.hidden
        binding.root.setOnClickListener { item.onClick() }
    }
}
