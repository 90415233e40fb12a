package app.binding

import android.view.View

/** The views of a channel row of the live lists (ChannelRowHolder holds it): its root. */
class ChannelRowBinding(@JvmField val root: View)
