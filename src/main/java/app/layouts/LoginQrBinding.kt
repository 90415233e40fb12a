package app.layouts

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dralera.client.R

/** The views of layout kt_login_qr_panel (CrossPlatformLoginController): two QR codes, their labels, the share lines. */
class LoginQrBinding private constructor(@JvmField val root: View) {
    @JvmField val firstQrImage: ImageView = root.requireViewById(R.id.kt_qr_first_image)
    @JvmField val firstLabel: TextView = root.requireViewById(R.id.kt_qr_first_label)
    @JvmField val secondQrImage: ImageView = root.requireViewById(R.id.kt_qr_second_image)
    @JvmField val secondLabel: TextView = root.requireViewById(R.id.kt_qr_second_label)
    @JvmField val shareLabel: TextView = root.requireViewById(R.id.kt_qr_share_label)

    fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoginQrBinding = LoginQrBinding(inflater.inflate(R.layout.kt_login_qr_panel, null, false))

        @JvmStatic
        fun bind(view: View): LoginQrBinding = LoginQrBinding(view)
    }
}
