package app.binding

import android.view.View

/** The views of a channel row of the live lists (PlayerUiState holds it): its root. */
class ChannelRowBinding(@JvmField val root: View)
