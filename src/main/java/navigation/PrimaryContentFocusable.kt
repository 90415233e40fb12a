package navigation

import android.view.View

/** A page of the main menu's content area: the host hands it focus and repeats of its menu entry. */
interface PrimaryContentFocusable {
    /** The menu entry of this page was chosen again (double click): reload the page. */
    fun refreshFromTopMenuDoubleClick()

    /** Moves focus into the page's main content; false when there is none to take it. */
    fun requestPrimaryContentFocus(): Boolean

    /** The view that should take focus first, or null to let the page decide. */
    fun primaryContentFocusView(): View?
}
