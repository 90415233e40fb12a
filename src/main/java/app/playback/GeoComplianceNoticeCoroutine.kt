/*
 * Shows a one-time, non-cancelable geo compliance dialog over the player activity once a notice is
 * pending. The coroutine polls once per second. It stops early when notices are disabled, when one
 * was already shown, or when the activity is finishing or destroyed, and it takes a notice only
 * while the activity is at least RESUMED. Setting geoComplianceNoticeShown before the dialog is
 * built makes any later run return at its first check. The companion's button styler shares one
 * list between the focus style result and the touch and key listeners it installs.
 */
package app.playback

import com.dralera.client.R
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import app.belroria.ChallengeTextParser
import app.belroria.Notice
import app.login.DialogShowListener
import com.dralera.client.ui.itv.ItvKeyListener
import com.dralera.client.ui.itv.ItvTouchListener
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits until the activity is resumed and a geo compliance notice is available, then shows it once.
 */
class GeoComplianceNoticeCoroutine(
    private val activity: PlayerActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val notice: Notice
        while (true) {
            if (ChallengeTextParser.disabled.get()) {
                return
            }
            if (activity.geoComplianceNoticeShown || activity.isFinishing || activity.isDestroyed) {
                return
            }
            // A notice is not taken while the activity is paused, so it stays pending until the
            // dialog can be seen.
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                delay(1000L)
                continue
            }
            // A null result means no notice is pending yet, so the loop sleeps a second and checks
            // every condition again.
            val current = ChallengeTextParser.takePending()
            if (current != null) {
                notice = current
                break
            }
            delay(1000L)
        }
        activity.geoComplianceNoticeShown = true
        val builder = AlertDialog.Builder(activity, R.style.KtPlayerDialog)
        builder.setMessage(notice.message)
        builder.setCancelable(false)
        builder.setNegativeButton(activity.getString(R.string.kt_geo_notice_exit), PlayerDialogClickListener(activity, 1))
        val dialog = builder.create()
        val density = activity.resources.displayMetrics.density
        val window = dialog.window
        if (window != null) {
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.RECTANGLE)
            // Corner radius is in pixels, so 5 is scaled by density: at density 2.0 the corners
            // are 10 px.
            drawable.setCornerRadius(5 * density)
            drawable.setColor(ContextCompat.getColor(activity, R.color.kt_dialog_background))
            window.setBackgroundDrawable(drawable)
        }
        // The positive button exists only when the notice allows entry; with a null listener,
        // AlertDialog just closes itself when it is clicked.
        if (notice.allowEntry) {
            val string = activity.getString(R.string.kt_geo_notice_action)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, string, null as DialogInterface.OnClickListener?)
        }
        dialog.setOnShowListener(DialogShowListener(dialog, activity, 4))
        dialog.show()
    }

    companion object {
        @JvmStatic
        @JvmName("styleGeoDialogButton")
        fun styleDialogButton(list: ArrayList<Any?>, activity: PlayerActivity, density: Float, height: Int, button: Button?) {
            if (button == null) {
                return
            }
            button.setAllCaps(false)
            list.add(activity.applyGeoDialogButtonFocusStyle(button, density))
            button.setOnTouchListener(ItvTouchListener(list, 8))
            val layoutParams = button.layoutParams
            layoutParams.height = height
            button.layoutParams = layoutParams
            button.setOnTouchListener(ItvTouchListener(list, 9))
            button.setOnKeyListener(ItvKeyListener(list, 7))
        }
    }
}
