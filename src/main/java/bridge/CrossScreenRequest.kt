package bridge

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * A cross-screen pairing request re-attached to a screen: [kind] tells the screen (2 = a home), [onRequest] runs with the
 * screen when the phone asks to pair. The activity is held weakly, so a request left behind keeps no screen alive.
 */
class CrossScreenRequest(activity: Activity, @JvmField val kind: Int, private val onRequest: (Activity) -> Unit) {
    private val activityRef = WeakReference(activity)

    fun request() {
        val activity = activityRef.get() ?: return
        activity.runOnUiThread { onRequest(activity) }
    }

    fun onResult(connected: Boolean) {
        if (!connected) activityRef.clear()
    }
}
