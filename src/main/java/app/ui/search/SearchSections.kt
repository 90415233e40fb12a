package app.ui.search

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemVodCardBinding
import com.dralera.client.R
import model.VodItem

/** A titled group of search results (by kind: films, series, a person's works). */
class ResultSection(@JvmField val title: String, @JvmField val entries: List<VodItem>, @JvmField val expanded: Boolean = true)

/** A row of the flattened result list: a section header or a result card. */
interface SectionEntry

class HeaderEntry(@JvmField val title: String) : SectionEntry

class VodEntry(@JvmField val item: VodItem) : SectionEntry

/** The header row of a result section (layout item_search_section_header). */
class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val titleView: TextView = view.findViewById(R.id.search_section_title)!!
}

/**
 * The look shared by all result cards of one list: [columns] per row on a phone; [track] registers a new card,
 * [apply] gives it the list's text sizes.
 */
class CardDecorator(@JvmField val columns: Int) {
    private val cards = ArrayList<ItemVodCardBinding>()

    fun track(binding: ItemVodCardBinding) {
        cards.add(binding)
    }

    fun apply(binding: ItemVodCardBinding) {
        binding.titleView.textSize = if (columns > 2) 18f else 20f
        binding.titleView.maxLines = 2
    }
}

/**
 * Focus of a result card: on TV (not [touchMode], or the adapter restoring focus) the focused card grows and shows
 * its shadow, the others rest at 0.95.
 */
class FocusHandler(
    private val touchMode: Boolean,
    private val adapter: SectionAdapter,
    private val binding: ItemVodCardBinding,
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (touchMode && !adapter.restoreFocus) return
        if (hasFocus) binding.shadowView.bringToFront()
        binding.shadowView.alpha = if (hasFocus) 1f else 0f
        val scale = if (hasFocus) 1.03f else 0.95f
        (binding.root as FrameLayout).animate().scaleX(scale).scaleY(scale).setDuration(100L).start()
    }
}
