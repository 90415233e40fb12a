package app.playback

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The public address as last looked up: [count] says how often it changed (more than once shows yellow). */
class PublicIpState {
    @JvmField var address: String? = null
    @JvmField var count: Int = 0

    /** Records a looked-up address; only a different one counts as a change. */
    fun update(value: String?) {
        val normalized = value?.trim()?.takeIf { it.isNotEmpty() } ?: return
        if (normalized != address) {
            address = normalized
            count++
        }
    }

    /** The address to show, or null before any lookup succeeded. */
    fun format(): String? = address
}

/**
 * The player's debug overlay: the stream source and the device's public address (looked up from the API server's
 * GET ip, never an outside address). [reset] clears both.
 */
class DebugOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @JvmField val sourceText: TextView = TextView(context).apply { setTextColor(Color.WHITE) }
    @JvmField val ipView: TextView = TextView(context).apply { setTextColor(Color.WHITE) }
    @JvmField val publicIpState = PublicIpState()

    init {
        orientation = VERTICAL
        addView(sourceText)
        addView(ipView)
    }

    fun reset() {
        publicIpState.address = null
        publicIpState.count = 0
        sourceText.text = ""
        ipView.text = ""
        sourceText.setTextColor(Color.WHITE)
        ipView.setTextColor(Color.WHITE)
    }
}
