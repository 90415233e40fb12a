package app.errors

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** The text a screen shows for a failure: network failures get one plain sentence, anything else keeps [text]. */
object ErrorFormatter {
    @JvmStatic
    fun format(text: String, error: Throwable?): String = when (error) {
        is SocketTimeoutException -> "网络超时，请稍后重试"
        is UnknownHostException, is ConnectException -> "网络连接失败，请检查网络"
        else -> text
    }
}
