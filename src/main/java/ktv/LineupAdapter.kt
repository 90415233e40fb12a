package ktv

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of the lineup sheet: "title - singer" and a delete button. A row click goes to [observer], a delete to
 * [onDeleteClicked]; both get the row's view, tagged with its [LineupItem].
 */
class LineupAdapter(
    private val observer: View.OnClickListener,
    private val onDeleteClicked: View.OnClickListener,
) : RecyclerView.Adapter<LineupAdapter.RowHolder>() {
    @JvmField var items: List<LineupItem> = emptyList()

    class RowHolder(@JvmField val row: LinearLayout, @JvmField val title: TextView, @JvmField val delete: Button) :
        RecyclerView.ViewHolder(row)

    fun notifyChanged() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val context = parent.context
        val title = TextView(context).apply {
            textSize = 18f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_VERTICAL
        }
        val delete = Button(context).apply { text = "\u2715" }
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            isFocusable = true
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(delete)
        }
        return RowHolder(row, title, delete)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.title.text = listOfNotNull(item.title, item.artist?.takeIf { it.isNotBlank() }).joinToString(" - ")
        holder.row.tag = item
        holder.delete.tag = item
        holder.row.setOnClickListener(observer)
        holder.delete.setOnClickListener(onDeleteClicked)
    }
}
