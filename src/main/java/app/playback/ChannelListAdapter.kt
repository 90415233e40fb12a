package app.playback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R
import model.Channel

/**
 * The channel rows of the player's channel panel: number, name and a favourite mark; the playing channel
 * ([selectedChannelId]) is shown selected. A click plays ([onChannelClick]), a long press / menu key toggles the
 * favourite ([onChannelMenuClick]), focus reports the row ([onChannelFocused]); up/down past the ends calls
 * [onReachStart]/[onReachEnd] (KeyDispatchListener).
 */
class ChannelListAdapter(
    @JvmField val onChannelClick: (Channel) -> Unit,
    @JvmField val onChannelMenuClick: (Channel) -> Unit,
    private val onChannelFocused: (Channel) -> Unit,
) : RecyclerView.Adapter<ChannelListAdapter.Holder>() {

    var items: List<Channel> = emptyList()
        private set
    var selectedChannelId: Long = -1L
        private set
    private var favoriteIds: Set<Long> = emptySet()
    /** Down on the last row / up on the first: the owner decides where focus goes (the keys never leave the list). */
    @JvmField var onReachEnd: (() -> Unit)? = null
    @JvmField var onReachStart: (() -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.requireViewById(R.id.kt_channel_number)
        val name: TextView = view.requireViewById(R.id.kt_channel_name)
        val favorite: TextView = view.requireViewById(R.id.kt_channel_favorite)
    }

    fun submit(channels: List<Channel>) {
        items = channels
        notifyDataSetChanged()
    }

    fun updateFavoriteIds(ids: Set<Long>) {
        favoriteIds = ids
        notifyDataSetChanged()
    }

    fun select(channelId: Long) {
        selectedChannelId = channelId
        notifyDataSetChanged()
    }

    fun indexOf(channelId: Long): Int = items.indexOfFirst { it.id == channelId }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.kt_item_live_channel, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val channel = items[position]
        holder.number.text = channel.displayNumber
        holder.name.text = channel.name
        holder.favorite.visibility = if (channel.id in favoriteIds) View.VISIBLE else View.GONE
        holder.itemView.isSelected = channel.id == selectedChannelId
        holder.itemView.setOnClickListener(ChannelActionClickListener(this, channel, 0))
        holder.itemView.setOnLongClickListener { onChannelMenuClick(channel); true }
        holder.itemView.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onChannelFocused(channel) }
        holder.itemView.setOnKeyListener(app.billing.KeyDispatchListener(holder, 9, this))
    }
}
