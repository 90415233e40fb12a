package app.login

import android.view.View
import com.dralera.client.ui.vod.VodDetailActivity

/**
 * A posted UI step of a screen; [kind] selects it. Kind 15: after VodDetailActivity rendered a loaded detail, the
 * remote's focus goes to the detail's first action (unless something already holds it).
 */
class UiRunnable(
    private val target: Any,
    private val kind: Int,
    private val arg: Any?,
) : Runnable {
    override fun run() {
        val activity = target as VodDetailActivity
        if (activity.isFinishing || activity.isDestroyed) return
        val root: View = activity.b.root
        if (activity.currentFocus == null || activity.currentFocus === root) root.requestFocus()
    }
}
