package remote

import android.app.Activity
import android.util.Log

/** The default handlers of a re-attached cross-screen pairing request. */
object CrossScreenCallbacks {
    /** Opens the pairing dialog of the home in front for the waiting request. */
    @JvmField
    val defaultRequest: (Activity) -> Unit = { activity ->
        if (!activity.isFinishing) RemoteCommandBridge.activityCallback?.invoke()
    }

    /** Logs the outcome of the pairing. */
    @JvmField
    val defaultResult: (Boolean) -> Unit = { connected ->
        Log.i("CrossScreen", if (connected) "remote paired" else "remote pairing refused")
    }
}
