package app.music

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.DispatchClickListener
import app.model.ArtistItem

/** The KTV singers: a row per [ArtistItem]; a click hands the singer to [listener]. */
class ArtistAdapter(@JvmField val listener: (ArtistItem) -> Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField var items: List<ArtistItem> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(row(parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val artist = items[position]
        (holder.itemView as TextView).text = artist.name
        holder.itemView.setOnClickListener(DispatchClickListener(this, 26, artist))
    }

    companion object {
        internal fun row(parent: ViewGroup): TextView = TextView(parent.context).apply {
            textSize = 20f
            setTextColor(Color.WHITE)
            isFocusable = true
            isClickable = true
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
