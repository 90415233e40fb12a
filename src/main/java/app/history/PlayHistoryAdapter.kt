package app.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemVodCardBinding
import app.login.DispatchClickListener
import imaging.ImageLoader

/**
 * The play-history grid of HistoryFavoriteActivity: a card per [PlayHistoryItem] (poster, title); a click hands the
 * id to [listener], a long click asks [onDelete] (id, shown title) to remove it.
 */
class PlayHistoryAdapter(
    @JvmField val listener: (Long) -> Any?,
    @JvmField val onDelete: (Long, String) -> Any?,
) : RecyclerView.Adapter<PlayHistoryCardHolder>() {
    @JvmField var items: List<PlayHistoryItem> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayHistoryCardHolder {
        val binding = ItemVodCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // A box without a touchscreen (configuration value 1) moves focus with the remote.
        val touchless = parent.context.resources.configuration.touchscreen == 1
        (binding.root as FrameLayout).apply {
            isFocusable = true
            isFocusableInTouchMode = !touchless
            onFocusChangeListener = FocusScaleListener(binding, 1)
        }
        return PlayHistoryCardHolder(binding, touchless)
    }

    override fun onBindViewHolder(holder: PlayHistoryCardHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.title.text = item.title.ifBlank { "#${item.id}" }
        binding.overlay.alpha = 0f
        val poster = item.posterUrl
        // No poster (null or empty): the placeholder; else the poster loads (CategoryUpdateAction kind 2).
        app.playback.CategoryUpdateAction(poster?.trim(), "", this, holder).invoke()
        val root = binding.root as FrameLayout
        root.setOnClickListener(DispatchClickListener(this, 25, item))
        root.setOnLongClickListener(ConfirmDeleteLongClickListener(holder, this, item, 1))
        root.visibility = View.VISIBLE
    }

    companion object {
        /** Loads [url] into [holder]'s poster with [scaleType]; a failed load runs [onError] (PosterLoadCallback: the placeholder). */
        @JvmStatic
        fun loadPoster(onError: () -> Any?, scaleType: ImageView.ScaleType, url: String, holder: PlayHistoryCardHolder) {
            holder.binding.ivPoster.scaleType = scaleType
            ImageLoader.loadImage(holder.binding.ivPoster, url) { onError() }
        }
    }
}
