package app.handler

import android.os.Handler

/** Holds the handler a screen posts its delayed work to, so the work can be removed again. */
class HandlerHolder(@JvmField val handler: Handler)
