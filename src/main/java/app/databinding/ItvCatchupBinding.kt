package app.databinding

import android.widget.TextView

/** The grid homes' catch-up screen's own view (hand-written view binding): its status clock. */
class ItvCatchupBinding(
    @JvmField val statusClock: TextView,
)
