package core

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dralera.client.R

/** The Ifunstv skin's own dialogs. */
object IfunstvDialogs {
    /**
     * The exit confirmation: the account text, then "exit" (runs [onConfirm]) and "cancel". [onDismiss] runs however the
     * dialog closes.
     */
    @JvmStatic
    fun create(activity: Activity, body: CharSequence, onConfirm: () -> Unit, onDismiss: () -> Unit): AlertDialog {
        val density = activity.resources.displayMetrics.density
        fun dp(value: Int) = (value * density).toInt()
        lateinit var dialog: AlertDialog
        val panel = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24), dp(20), dp(24), dp(20))
            background = GradientDrawable().apply {
                cornerRadius = 12 * density
                setColor(Color.parseColor("#E6202A44"))
            }
        }
        panel.addView(TextView(activity).apply {
            setText(R.string.itv_exit_dialog_title)
            textSize = 24f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
        })
        panel.addView(TextView(activity).apply {
            text = body
            textSize = 19f
            setTextColor(Color.WHITE)
            setPadding(0, dp(12), 0, dp(16))
        })
        val buttons = LinearLayout(activity).apply { gravity = Gravity.CENTER }
        val exit = Button(activity).apply {
            setText(R.string.itv_exit_dialog_positive)
            isAllCaps = false
            setOnClickListener {
                dialog.dismiss()
                onConfirm()
            }
        }
        val cancel = Button(activity).apply {
            setText(R.string.itv_exit_dialog_negative)
            isAllCaps = false
            setOnClickListener { dialog.dismiss() }
        }
        buttons.addView(cancel, LinearLayout.LayoutParams(dp(180), LinearLayout.LayoutParams.WRAP_CONTENT))
        buttons.addView(exit, LinearLayout.LayoutParams(dp(180), LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            marginStart = dp(24)
        })
        panel.addView(buttons)
        dialog = AlertDialog.Builder(activity).setView(panel).create()
        dialog.window?.setBackgroundDrawable(GradientDrawable().apply { setColor(0) })
        dialog.setOnDismissListener { onDismiss() }
        dialog.setOnShowListener { exit.requestFocus() }
        return dialog
    }
}
