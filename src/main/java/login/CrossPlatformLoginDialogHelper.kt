package login

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.billing.CrossPlatformLoginController
import app.layouts.LoginQrBinding

/**
 * The homes' "iOS login" dialog: the login QR panel (setshare config and the account's recovery code) filled by
 * [CrossPlatformLoginController], closed by back or a touch outside.
 */
object CrossPlatformLoginDialogHelper {
    @JvmStatic
    fun show(activity: AppCompatActivity): Dialog {
        val binding = LoginQrBinding.inflate(activity.layoutInflater)
        val controller = CrossPlatformLoginController(activity, binding, activity.lifecycleScope)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener { controller.pendingJob?.cancel() }
        controller.refreshLoginQr(null)
        dialog.show()
        return dialog
    }
}
