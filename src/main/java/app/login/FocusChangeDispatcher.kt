package app.login

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.vod.ItemViewHolder

/**
 * Focus of the rows and cards of the lists; [kind] picks the look, [owner] is the list's owner.
 * 3: a content card (app.vod.ContentAdapter) shows its focus overlay and grows a little;
 * 4 and 10: a text row (catch-up programmes, channel cards) is highlighted while focused;
 * any other kind scales the focused view.
 */
class FocusChangeDispatcher(private val kind: Int, private val owner: Any?) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            3 -> {
                val holder = (view.parent as? RecyclerView)?.findContainingViewHolder(view) as? ItemViewHolder
                holder?.focusOverlay?.alpha = if (hasFocus) 1f else 0f
                scale(view, if (hasFocus) 1.03f else 1f)
            }
            4, 10 -> view.setBackgroundColor(if (hasFocus) HIGHLIGHT else Color.TRANSPARENT)
            else -> scale(view, if (hasFocus) 1.05f else 1f)
        }
    }

    private fun scale(view: View, to: Float) {
        view.animate().scaleX(to).scaleY(to).setDuration(120L).start()
    }

    private companion object {
        const val HIGHLIGHT = 0x553D7BFF
    }
}
