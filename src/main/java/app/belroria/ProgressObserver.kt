package app.belroria

import android.widget.ProgressBar
import android.widget.TextView
import com.dralera.client.ui.common.UpgradeDownloadService
import kotlinx.coroutines.CoroutineScope

class ProgressObserver(
    private val host: UpgradeController,
    private val progressBar: ProgressBar,
    private val statusText: TextView,
    private val sizeText: TextView,
    private val speedText: TextView,
    private val clickListener: ClickActionListener,
    private val cancelText: TextView?,
    private val stateHolder: kotlin.jvm.internal.Ref.BooleanRef,
    private val visible: Boolean,
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine body (UpgradeController.startUpgrade). */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Each emitted state goes to one collector that updates the given views; this suspends
        // until the flow completes or the caller is cancelled.
        UpgradeDownloadService.state.collect(
            UpgradeProgressCollector(
                host, progressBar, statusText, sizeText, speedText, clickListener,
                cancelText, stateHolder, visible,
            )
        )
    }
}
