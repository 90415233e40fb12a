/*
 * Feeds every emission of UpgradeDownloadService.state into one UpgradeProgressCollector, built
 * from the host, the progress bar, the text views, the click listener, the install latch and the
 * auto-install flag. Both invoke overloads run the same collection, so the object can be launched
 * directly as a coroutine body and suspends while it collects.
 */
package app.belroria

import android.widget.ProgressBar
import android.widget.TextView
import com.dralera.client.ui.common.UpgradeDownloadService
import kotlinx.coroutines.CoroutineScope

class ProgressObserver(
    private val host: UpgradeController,
    private val progressBar: ProgressBar,
    private val hintText: TextView,
    private val titleText: TextView,
    private val buttonText: TextView,
    private val clickListener: ClickActionListener,
    private val secondaryButtonText: TextView?,
    private val installLatch: kotlin.jvm.internal.Ref.BooleanRef,
    private val autoInstall: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine body (UpgradeController.startUpgrade). */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        UpgradeDownloadService.state.collect(
            UpgradeProgressCollector(
                host, progressBar, hintText, titleText, buttonText, clickListener,
                secondaryButtonText, installLatch, autoInstall,
            )
        )
    }
}
