package remote

import android.app.Activity
import bridge.CrossScreenRequest
import java.lang.ref.WeakReference

/**
 * Where the cross-screen remote reaches the screen in front: the resumed home registers itself ([currentActivity]) and
 * the action that opens its pairing dialog ([activityCallback]); a pairing started from the phone while no dialog was
 * open waits in [pendingSession] until a home resumes and re-attaches [requestCallback] / [resultCallback].
 */
object RemoteCommandBridge {
    @JvmField @Volatile var currentActivity: WeakReference<Activity>? = null
    @JvmField @Volatile var activityCallback: (() -> Unit)? = null
    @JvmField @Volatile var pendingSession: String? = null
    @JvmField @Volatile var requestCallback: CrossScreenRequest? = null
    @JvmField @Volatile var resultCallback: ((Boolean) -> Unit)? = null

    /** A pairing request arrived from the phone: the home in front opens its dialog, or it waits for the next one. */
    @JvmStatic
    fun onPairingRequested(session: String) {
        pendingSession = session
        val activity = currentActivity?.get()
        val callback = activityCallback
        if (activity != null && callback != null && !activity.isFinishing) {
            activity.runOnUiThread { callback() }
        }
    }

    /** The pairing ended (connected or refused): the waiting session is dropped and the result handed on. */
    @JvmStatic
    fun onPairingResult(connected: Boolean) {
        pendingSession = null
        resultCallback?.invoke(connected)
        requestCallback?.onResult(connected)
    }
}
