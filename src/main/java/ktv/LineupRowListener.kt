package ktv

import android.content.Context
import android.view.View
import app.binding.LineupSheetBinding
import app.helpers.AppUtils
import kotlin.jvm.internal.Ref

/**
 * The clicks of the lineup sheet, by [kind]: 0 a row (the sheet is refreshed from the store), 1 a row's delete
 * button (the song leaves the lineup), 2 "unselect all" (the lineup is emptied). The sheet is redrawn after each.
 */
class LineupRowListener(
    private val store: LineupStore,
    private val binding: LineupSheetBinding,
    private val context: Context,
    private val adapterRef: Ref.ObjectRef<LineupAdapter>,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> Unit
            1 -> (view.tag as? LineupItem)?.let { store.remove(it.id) }
            else -> store.clear()
        }
        if (adapterRef.element != null) AppUtils.refreshSheetItems(store, binding, context, adapterRef)
    }
}
