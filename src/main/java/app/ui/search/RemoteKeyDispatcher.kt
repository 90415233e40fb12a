package app.ui.search

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import callbacks.ActivityCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.SecureRandom
import kotlin.concurrent.thread

/**
 * The cross-screen remote: a small HTTP server on the box (port [PORT]) that a phone on the same network reaches
 * through the QR code of the pairing dialog. The phone's page sends keys as `GET /key?code=<pair code>&k=<name>`
 * (up, down, left, right, ok, back, menu, home, vol_up, vol_down); a key with the right code goes to the app's screen
 * in front ([frontActivity]) while [activeCallback] holds a pairing. [start] returns the page's address with the pair
 * code, or throws when no server can run.
 */
object RemoteKeyDispatcher {
    const val PORT = 9979
    private const val TAG = "RemoteKeyDispatcher"
    /** A phone counts as connected while it sent something within this time. */
    private const val ACTIVE_WINDOW_MS = 30_000L
    /** Each run of this many wrong pair codes locks the remote, for a longer time with every run. */
    private const val MAX_WRONG_CODES = 5

    @JvmField val handler = Handler(Looper.getMainLooper())

    /** The texts of the phone's remote page by key, as string resources (resolved in the app's language). */
    @JvmField val languageLabels: Map<String, Int> = mapOf(
        "title" to com.dralera.client.R.string.remote_label_title,
        "ok" to com.dralera.client.R.string.remote_label_ok,
        "back" to com.dralera.client.R.string.remote_label_back,
        "menu" to com.dralera.client.R.string.remote_label_menu,
        "volume" to com.dralera.client.R.string.remote_label_volume,
    )
    @JvmField @Volatile var activeCallback: ActivityCallback? = null
    /** The app's screen in front (the last one resumed, ClientApp follows them): where the phone's keys go. */
    @JvmField @Volatile var frontActivity: WeakReference<Activity>? = null
    @JvmField @Volatile var stateFactory: Any? = null
    @JvmField @Volatile var lastCommandTime = 0L

    /** The last failure of the remote (shown under the pair code), blank while all is well. */
    class Status {
        @JvmField @Volatile var statusText: String = ""
    }

    @JvmField val status = Status()

    private val connected = MutableStateFlow(false)
    @JvmField val connectionState: StateFlow<Boolean> = connected

    @Volatile private var server: ServerSocket? = null
    @Volatile private var pairCode: String = ""
    @Volatile private var address: String = ""
    @Volatile private var wrongCodes = 0
    @Volatile private var lockedUntil = 0L

    @JvmStatic
    fun isStarted(): Boolean = server?.isClosed == false

    /** A phone sent a key or a hello within the last 30 s. */
    @JvmStatic
    fun isActive(): Boolean = isStarted() && SystemClock.elapsedRealtime() - lastCommandTime <= ACTIVE_WINDOW_MS && lastCommandTime > 0L

    @JvmStatic
    fun pairCode(): String = pairCode

    /** Starts the server once per process (later calls return the same address). */
    @JvmStatic
    @Synchronized
    fun start(context: Context): String {
        if (isStarted()) return address
        val host = localAddress(context) ?: throw IllegalStateException("no network address")
        val socket = ServerSocket(PORT)
        pairCode = (1000 + SecureRandom().nextInt(9000)).toString()
        address = "http://$host:$PORT/?code=$pairCode"
        server = socket
        thread(name = "cross-screen-remote", isDaemon = true) { serve(socket) }
        return address
    }

    /** Stops the server and forgets the phone. */
    @JvmStatic
    @Synchronized
    fun stop() {
        try {
            server?.close()
        } catch (_: Exception) {
        }
        server = null
        wrongCodes = 0
        lockedUntil = 0L
        lastCommandTime = 0L
        connected.value = false
    }

    /** Re-publishes whether a phone is connected (after the holder changed or time passed). */
    @JvmStatic
    fun refresh() {
        connected.value = isActive() && activeCallback != null
    }

    /** Sends [keyCode] (down and up), while a holder is active, to the app's screen in front, on the main thread. */
    @JvmStatic
    fun sendKey(keyCode: Int) {
        val holder = activeCallback?.activity() ?: return
        val activity = frontActivity?.get()?.takeUnless { it.isFinishing } ?: holder
        handler.post {
            if (activity.isFinishing) return@post
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }
    }

    private fun serve(socket: ServerSocket) {
        while (!socket.isClosed) {
            val client = try {
                socket.accept()
            } catch (e: Exception) {
                break
            }
            try {
                handle(client)
            } catch (e: Exception) {
                status.statusText = e.message ?: e.javaClass.simpleName
                Log.w(TAG, "request failed", e)
            } finally {
                try {
                    client.close()
                } catch (_: Exception) {
                }
            }
        }
    }

    private fun handle(client: Socket) {
        client.soTimeout = 5_000
        val reader = BufferedReader(InputStreamReader(client.getInputStream()))
        val requestLine = reader.readLine() ?: return
        val target = requestLine.split(' ').getOrNull(1) ?: "/"
        val path = target.substringBefore('?')
        val query = target.substringAfter('?', "").split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val now = SystemClock.elapsedRealtime()
        val (status, body) = when {
            now < lockedUntil -> 429 to "too many attempts"
            query["code"] != pairCode -> {
                if (query["code"] != null) {
                    wrongCodes++
                    if (wrongCodes % MAX_WRONG_CODES == 0) lockedUntil = now + ACTIVE_WINDOW_MS * (wrongCodes / MAX_WRONG_CODES)
                }
                403 to "wrong code"
            }
            path == "/key" -> {
                val keyCode = KEYS[query["k"].orEmpty().lowercase()]
                if (keyCode == null) {
                    400 to "unknown key"
                } else {
                    touch()
                    sendKey(keyCode)
                    200 to "ok"
                }
            }
            // Text typed on the phone (`/text?t=..[&submit=1]`) and a title to open (`/play?id=..`) go to
            // the search screen in front.
            path == "/text" || path == "/play" -> {
                val input = com.dralera.client.ui.search.SearchActivity.RemoteInputHolder.listener
                val text = query["t"].orEmpty()
                val id = query["id"]?.toLongOrNull()
                when {
                    input == null -> 409 to "no search screen"
                    path == "/play" && id == null -> 400 to "no id"
                    else -> {
                        touch()
                        if (path == "/play") input.onPlay(id!!) else if (query["submit"] == "1") input.onSubmitText(text) else input.onDraftText(text)
                        200 to "ok"
                    }
                }
            }
            path == "/" || path == "/hello" -> {
                touch()
                200 to PAGE
            }
            else -> 404 to "not found"
        }
        val bytes = body.toByteArray()
        val type = if (body === PAGE) "text/html; charset=utf-8" else "text/plain; charset=utf-8"
        client.getOutputStream().apply {
            write("HTTP/1.1 $status OK\r\nContent-Type: $type\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n\r\n".toByteArray())
            write(bytes)
            flush()
        }
    }

    private fun touch() {
        status.statusText = ""
        lastCommandTime = SystemClock.elapsedRealtime()
        handler.post { refresh() }
    }

    private fun localAddress(context: Context): String? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        @Suppress("DEPRECATION")
        val wifiIp = wifi?.connectionInfo?.ipAddress ?: 0
        if (wifiIp != 0) {
            return "${wifiIp and 0xff}.${wifiIp shr 8 and 0xff}.${wifiIp shr 16 and 0xff}.${wifiIp shr 24 and 0xff}"
        }
        val interfaces = try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        } catch (e: Exception) {
            emptyList()
        }
        return interfaces.filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress
            ?: InetAddress.getLoopbackAddress().hostAddress
    }

    private val KEYS = mapOf(
        "up" to KeyEvent.KEYCODE_DPAD_UP,
        "down" to KeyEvent.KEYCODE_DPAD_DOWN,
        "left" to KeyEvent.KEYCODE_DPAD_LEFT,
        "right" to KeyEvent.KEYCODE_DPAD_RIGHT,
        "ok" to KeyEvent.KEYCODE_DPAD_CENTER,
        "back" to KeyEvent.KEYCODE_BACK,
        "menu" to KeyEvent.KEYCODE_MENU,
        "home" to KeyEvent.KEYCODE_HOME,
        "vol_up" to KeyEvent.KEYCODE_VOLUME_UP,
        "vol_down" to KeyEvent.KEYCODE_VOLUME_DOWN,
    )

    private const val PAGE = """<!doctype html><html><head><meta name="viewport" content="width=device-width,initial-scale=1">
<title>Remote</title></head><body style="font:24px sans-serif;text-align:center">
<script>function k(n){fetch('/key'+location.search+'&k='+n)}</script>
<p><button onclick="k('up')">&#9650;</button></p>
<p><button onclick="k('left')">&#9664;</button> <button onclick="k('ok')">OK</button> <button onclick="k('right')">&#9654;</button></p>
<p><button onclick="k('down')">&#9660;</button></p>
<p><button onclick="k('back')">Back</button> <button onclick="k('menu')">Menu</button></p>
<p><button onclick="k('vol_down')">Vol -</button> <button onclick="k('vol_up')">Vol +</button></p>
</body></html>"""
}
