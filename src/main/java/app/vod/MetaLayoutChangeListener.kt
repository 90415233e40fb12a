package app.vod

import android.view.View
import android.widget.TextView

/** Re-applies the meta line's centring and gradient (applyFadeEdge) whenever its size changes. */
class MetaLayoutChangeListener : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            (v as? TextView)?.applyFadeEdge()
        }
    }
}
