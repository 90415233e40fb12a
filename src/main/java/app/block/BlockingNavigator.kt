package app.block

import android.content.Context
import com.dralera.client.ui.block.BlockingActivity

/** Opens the blocking screen for a reason; callers name the screen's companion as the receiver. */
object BlockingNavigator {
    @JvmStatic
    fun open(screen: BlockingActivity.Companion, context: Context, reason: BlockReason) {
        screen.startBlocking(context, reason)
    }
}
