package callbacks

import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

/**
 * The screen the cross-screen remote currently drives: its activity (held weakly), the kind of screen (2 = a home's
 * pairing dialog) and the action the remote's "dialog" commands run (close the pairing dialog, or nothing).
 */
class ActivityCallback(activity: AppCompatActivity, @JvmField val kind: Int, @JvmField val action: Any?) {
    private val activityRef = WeakReference(activity)

    fun activity(): AppCompatActivity? = activityRef.get()

    /** Runs the holder's action when it is one (a function of no arguments). */
    fun runAction(): Any? = (action as? Function0<*>)?.invoke()
}
