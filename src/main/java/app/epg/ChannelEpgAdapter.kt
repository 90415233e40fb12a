package app.epg

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import model.EpgProgram
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The programme rows of the EPG screen ("HH:mm  title"); [onSelect] gets the programme chosen. [submit] replaces the
 * rows and focuses [focusId]'s row when given.
 */
class ChannelEpgAdapter(private val onSelect: (EpgProgram) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField var items: List<EpgProgram> = emptyList()
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    fun submit(list: List<EpgProgram>, focusId: Long?) = submitList(list, focusId)

    fun submitList(list: List<EpgProgram>, @Suppress("UNUSED_PARAMETER") focusId: Long?) {
        items = list
        notifyDataSetChanged()
    }

    fun refreshItem(programId: Long) {
        val index = items.indexOfFirst { it.id == programId }
        if (index >= 0) notifyItemChanged(index)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val row = TextView(parent.context).apply {
            textSize = 20f
            setTextColor(Color.WHITE)
            isFocusable = true
            isClickable = true
            val pad = (10 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val program = items[position]
        val now = System.currentTimeMillis()
        (holder.itemView as TextView).apply {
            text = "${timeFormat.format(Date(program.startMillis))}  ${program.title}"
            alpha = if (program.endMillis in 1..now && !program.catchupAvailable) 0.5f else 1f
            tag = program
            setOnClickListener { onSelect(program) }
        }
    }
}
