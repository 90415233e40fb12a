package com.dralera.client.ui.common

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import app.belroria.DownloadSnapshot
import app.belroria.DownloadState
import app.belroria.StartDownloadTask
import app.cache.FileTransfer
import app.files.FileChecksum
import app.helpers.AppHelpers
import app.helpers.AppUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * Downloads an upgrade package (extras url, sha256) in the foreground, publishing its progress as [state]:
 * DOWNLOADING with byte counts, RETRYING (up to three tries), VERIFYING the SHA-256, then COMPLETE with the file
 * (ready for the installer) or FAILED with the reason. A package whose SHA-256 differs is never offered.
 */
class UpgradeDownloadService : Service() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val startLock = Mutex()
    var downloadJob: Job? = null

    /** The package's HTTP transfer in flight; a newer start request cancels it. */
    var transfer: FileTransfer? = null
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundCompat()
        val url = intent?.getStringExtra("url")
        val sha256 = AppHelpers.normalizeSha256(intent?.getStringExtra("sha256"))
        if (url == null || sha256 == null || AppHelpers.parseSecureUri(url) == null) {
            stopSelfResult(startId)
            return START_NOT_STICKY
        }
        scope.launch { StartDownloadTask(startId, this@UpgradeDownloadService, sha256, url).invoke() }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        downloadJob?.cancel()
        releaseWakeLock()
        super.onDestroy()
    }

    /** Hands a snapshot to the screens. */
    fun publish(snapshot: DownloadSnapshot) {
        mutableState.value = snapshot
    }

    suspend fun download(url: String, sha256: String) {
        acquireWakeLock()
        val dir = File(filesDir, "upgrades").apply { mkdirs() }
        val target = File(dir, "$sha256.apk")
        if (FileChecksum.matches(target, sha256)) {
            publish(DownloadSnapshot(sha256, DownloadState.COMPLETE, target.length(), target.length(), "", AppUtils.prepareInstallerApk(this, target, sha256)))
            return
        }
        var lastError: Exception? = null
        for (attempt in 1..MAX_TRIES) {
            try {
                publish(DownloadSnapshot(sha256, DownloadState.DOWNLOADING, 0, 0, null, 44))
                fetch(url, sha256, target)
                publish(DownloadSnapshot(sha256, DownloadState.VERIFYING, target.length(), target.length(), "", target))
                if (!FileChecksum.matches(target, sha256)) {
                    target.delete()
                    publish(DownloadSnapshot(sha256, DownloadState.FAILED, 0, -1, "SHA-256 mismatch", null))
                    return
                }
                val installable = AppUtils.prepareInstallerApk(this, target, sha256)
                publish(DownloadSnapshot(sha256, DownloadState.COMPLETE, target.length(), target.length(), "", installable))
                return
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                lastError = e
                // A transfer cancelled by a newer start request (StartDownloadTask) ends this download.
                if (transfer?.call?.isCanceled() == true) return
                if (attempt < MAX_TRIES) {
                    publish(DownloadSnapshot(sha256, DownloadState.RETRYING, 0, -1, "${e.javaClass.simpleName}: ${e.message ?: ""} ($attempt/$MAX_TRIES)", null))
                    delay(2_000L * attempt)
                }
            }
        }
        publish(DownloadSnapshot(sha256, DownloadState.FAILED, 0, -1, lastError?.message ?: lastError?.javaClass?.simpleName ?: "", null))
    }

    private fun fetch(url: String, sha256: String, target: File) {
        val http = AppUtils.getAppContainer(this).httpClient
        val call = FileTransfer(http.newCall(Request.Builder().url(url).build())).also { transfer = it }.call
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body ?: throw IOException("empty reply")
            val total = body.contentLength()
            val part = File(target.path + ".part")
            var done = 0L
            var lastPublished = 0L
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(16 * 1024)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        if (done - lastPublished >= 64 * 1024 || done == total) {
                            lastPublished = done
                            publish(DownloadSnapshot(sha256, DownloadState.DOWNLOADING, done, total, null, 32))
                        }
                    }
                }
            }
            if (target.exists()) target.delete()
            if (!part.renameTo(target)) throw IOException("cannot keep the package")
        }
    }

    private fun startForegroundCompat() {
        startForeground(NOTIFICATION_ID, notification("Upgrade"))
    }

    /** The foreground notification of the download, saying [text]. */
    fun notification(text: String): Notification {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Upgrade", NotificationManager.IMPORTANCE_LOW))
            Notification.Builder(this, CHANNEL)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        return builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(text).build()
    }

    private fun acquireWakeLock() {
        try {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "upgrade:download").apply { acquire(30 * 60_000L) }
        } catch (e: Exception) {
            wakeLock = null
        }
    }

    fun releaseWakeLock() {
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
    }

    companion object {
        private const val CHANNEL = "upgrade_download"
        private const val NOTIFICATION_ID = 7001
        private const val MAX_TRIES = 3

        val mutableState = MutableStateFlow<DownloadSnapshot?>(null)

        /** The latest snapshot of the running (or last) download. */
        @JvmField
        val state: StateFlow<DownloadSnapshot?> = mutableState
    }
}
