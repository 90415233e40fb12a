/*
 * Polls the cross-screen session once per second while the scope is active and the pair code is
 * non-blank, refreshing the dialog's status text, failure text and disconnect button. Once a
 * session is connected and keepDialogOpen is false, it dismisses the dialog and returns.
 */
package app.ui.search

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dralera.client.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PairCodeUpdater(
    private val pairCode: String,
    private val keepDialogOpen: Boolean,
    private val dialog: Dialog,
    private val statusView: TextView,
    private val activity: AppCompatActivity,
    private val pairCodeView: TextView,
    private val disconnectButton: TextView
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // A blank pair code means the loop never runs and the dialog is left as it is.
        while (scope.isActive && !(pairCode.isBlank())) {
            val isConnected = CrossScreenHelper.isSessionActive()
            // For example, connected with keepDialogOpen true keeps polling and shows the
            // disconnect button; connected with it false dismisses.
            if (!isConnected || keepDialogOpen) {
                val text = CrossScreenHelper.debugOverlay?.statusText.orEmpty()
                val statusTextValue = if (isConnected) {
                    activity.getString(R.string.cross_screen_dialog_connected_waiting, pairCode)
                } else {
                    activity.getString(R.string.cross_screen_dialog_waiting, pairCode)
                }
                statusView.text = statusTextValue
                // The failure text is still set when it is blank, but the view is hidden.
                pairCodeView.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
                pairCodeView.text = activity.getString(R.string.cross_screen_pair_failure, text)
                disconnectButton.visibility =
                    if (isConnected) View.VISIBLE else View.GONE
                delay(1000L)
            } else {
                dialog.dismiss()
                return
            }
        }
    }
}
