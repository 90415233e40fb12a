package app.music

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.DispatchClickListener
import app.model.SongItem

/** The songs of a KTV list: "song - singer" rows; a click hands the song to [listener]. */
class SongAdapter(@JvmField val listener: (SongItem) -> Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField var items: List<SongItem> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(ArtistAdapter.row(parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val song = items[position]
        (holder.itemView as TextView).text = listOfNotNull(song.name, song.artist?.takeIf { it.isNotBlank() }).joinToString(" - ")
        holder.itemView.setOnClickListener(DispatchClickListener(this, 27, song))
    }
}
