package com.dralera.client.ui.itv

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The ifunstv_grid skin: the grid home with the Ifunstv menu backgrounds (ItvHomeActivity.ifunstvMenuBackground), its
 * own exit dialog, cross-screen always on, and the first two tail tiles without icons.
 */
class IfunstvHomeActivity : ItvHomeActivity() {

    override fun configureHomeHeader() {
        // The menu keeps focus on its first tile whenever the list is laid out again (bundles arriving).
        binding.rvBundles.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            if (binding.rvBundles.focusedChild == null && currentFocus == null) {
                view.post(DispatchRunnable(view, 0, this))
            }
        }
    }

    /**
     * Hides the icons of the menu's first two tiles (the skin's art carries them); [anchor] is the tile whose layout
     * triggered the check (DeferredActionRunnable kind 15).
     */
    fun hideFirstTwoMenuIcons(menu: RecyclerView, @Suppress("UNUSED_PARAMETER") anchor: View) {
        for (position in 0 until 2) {
            menu.findViewHolderForAdapterPosition(position)?.itemView
                ?.findViewById<View>(com.dralera.client.R.id.itv_menu_icon)?.visibility = View.GONE
        }
    }

    companion object {
        /** Gives focus back to the first menu tile when nothing on the screen holds it (DispatchRunnable selector 0). */
        @JvmStatic
        fun restoreMenuFocus(menu: RecyclerView, activity: IfunstvHomeActivity) {
            if (activity.isFinishing || activity.currentFocus != null) return
            menu.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
        }
    }
}
