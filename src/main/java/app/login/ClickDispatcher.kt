package app.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.history.PlayHistoryItem
import com.dralera.client.ui.vod.VodDetailActivity
import model.SectionItem
import model.VodSectionItem
import model.VodItem

/**
 * A click on a VOD card of a list (search results, history, recommendations; [kind] tells the list):
 * the card dips briefly, then the title's detail opens.
 */
class ClickDispatcher(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: Any?,
    private val item: Any?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val id = when (item) {
            is VodItem -> item.id
            is SectionItem -> item.id
            is VodSectionItem -> item.id
            is PlayHistoryItem -> item.id
            is app.vod.FavoriteVodItem -> item.id
            else -> return
        }
        val card = holder.itemView
        card.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80L).withEndAction {
            card.scaleX = 1f
            card.scaleY = 1f
            VodDetailActivity.openDetail(card.context, id)
        }.start()
    }
}
