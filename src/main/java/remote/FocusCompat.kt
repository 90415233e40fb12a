package remote

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi

/** Focus drawing of the dialogs' buttons. */
object FocusCompat {
    /** Turns off the system's default focus highlight (API 26+), so only the screen's own focus background shows. */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun disableDefaultHighlight(view: View) {
        view.defaultFocusHighlightEnabled = false
    }
}
