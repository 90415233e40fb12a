/*
 * Starts or restarts the upgrade download under the service's startLock, so start requests run one
 * at a time. A live job already reporting the same sha256 makes the request a no-op; otherwise the
 * old transfer is cancelled and awaited, the service goes foreground, DOWNLOADING is published and
 * a new DownloadTask is launched in the service scope.
 */
package app.belroria

import com.dralera.client.R
import com.dralera.client.ui.common.UpgradeDownloadService
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class StartDownloadTask(
    private val initialStartId: Int,
    private val service: UpgradeDownloadService,
    private val initialApkName: String,
    private val initialApkUrl: String,
) {
    suspend operator fun invoke() {
        service.startLock.withLock {
            val currentJob = service.downloadJob
            if (currentJob != null && currentJob.isActive) {
                val current = UpgradeDownloadService.mutableState.value
                // Only a repeat of the running package is skipped; a different package replaces
                // the running download.
                if (current?.sha256 == initialApkName) return@withLock
            }
            service.apply {
                // Abort the transfer still in flight before waiting for its job
                transfer?.call?.cancel()
                // Joining inside the lock lets the old job's cleanup, including its
                // stopSelfResult, finish before the new start.
                downloadJob?.join()
                val notif = notification(getString(R.string.upgrade_downloading))
                startForeground(7001, notif)
                publish(
                    DownloadSnapshot(initialApkName, DownloadState.DOWNLOADING)
                )
                downloadJob = scope.launch {
                    DownloadTask(
                        initialStartId,
                        this@StartDownloadTask.service,
                        initialApkUrl,
                        initialApkName,
                    ).invoke()
                }
            }
        }
    }
}
