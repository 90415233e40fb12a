package com.dralera.client.ui.itv

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import app.databinding.ItvCatchupBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The catch-up screen of the grid homes: the channels, days and programmes of [CorexCatchupActivity], opened from the
 * grid home's catch-up entry, with a status clock in its corner (StatusClockTickRunnable, every 30 s while shown).
 */
class ItvCatchupActivity : CorexCatchupActivity() {
    lateinit var binding: ItvCatchupBinding
    @JvmField val clockHandler = Handler(Looper.getMainLooper())
    private val clockTicker: Runnable = StatusClockTickRunnable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItvCatchupBinding(TextView(this).apply { setTextColor(Color.WHITE); textSize = 18f })
        addContentView(binding.statusClock, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    override fun onResume() {
        super.onResume()
        clockTicker.run()
    }

    override fun onPause() {
        clockHandler.removeCallbacks(clockTicker)
        super.onPause()
    }

    /** The clock of the status line: date and time. */
    fun buildStatusClockText(): String = SimpleDateFormat("MM-dd EEE HH:mm", Locale.getDefault()).format(Date())
}
