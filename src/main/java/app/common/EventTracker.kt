package app.common

import android.util.Log

/** Records an app event (a failed preview, a retry) in the log, where the support tools collect it. */
object EventTracker {
    @JvmStatic
    fun track(event: Any) {
        Log.i("EventTracker", event.toString())
    }
}
