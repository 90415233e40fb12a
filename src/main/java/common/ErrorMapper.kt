package common

import app.cache.ApiException
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

/** Texts and codes of the share screen: the error line a user reports, and the QR codes. */
object ErrorMapper {
    /** [message], followed by the server's error code when the failure carries one (e.g. "… (4012)"). */
    @JvmStatic
    fun withLoginCode(message: String, throwable: Throwable): String {
        val code = (throwable as? ApiException)?.statusCode
        return if (code != null && code > 0) "$message ($code)" else message
    }

    /** A QR code of [text], [size] pixels square, with a one-module margin. */
    @JvmStatic
    fun encodeQr(size: Int, text: String): BitMatrix =
        QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1, EncodeHintType.CHARACTER_SET to "UTF-8"))
}
