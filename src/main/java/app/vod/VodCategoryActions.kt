/*
 * Routes callbacks from the VOD category screen to the fragment: the constructor id picks the
 * handler and the type the argument is cast to, and an argument of the wrong type throws
 * ClassCastException. Most branches do nothing once the fragment's _b is null, so a callback that
 * arrives after the view is gone is ignored. Choosing a bundle leaves filter page mode and rebinds
 * the secondary list only when the bundle id changes.
 */
package app.vod

import android.content.Intent
import android.view.View
import app.model.VodSectionItem
import app.model.VodItem
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodDetailActivity

class VodCategoryActions(
    private val fragment: VodCategoryPlaylistFragment,
    private val id: Int,
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (this.id) {
            0 -> {
                val bundleItem = value as VodNavItem
                if (fragment._b != null) {
                    val selectedBundleId = fragment.selectedBundleId
                    // Selecting the bundle that is already current does nothing, so the secondary
                    // list is not reset.
                    if (selectedBundleId == null || selectedBundleId != bundleItem.id) {
                        fragment.exitFilterPageMode()
                        fragment.selectedBundleId = bundleItem.id
                        fragment.bindSecondaryByBundle(null, false)
                    }
                }
                return
            }
            1 -> {
                val bundleItem = value as VodNavItem
                // Focus the list hands on while it lays out (the window's first focus landing on the empty list
                // goes to its first bundle) is no choice of the user's: the bundle handed in stays selected.
                if (fragment._b != null && !fragment.b.primaryList.isInLayout) {
                    val selectedBundleId = fragment.selectedBundleId
                    if (selectedBundleId == null || selectedBundleId != bundleItem.id) {
                        fragment.exitFilterPageMode()
                        fragment.selectedBundleId = bundleItem.id
                        fragment.bindSecondaryByBundle(null, false)
                    }
                }
                return
            }
            2 -> {
                // Only the sign matters: a positive value opens a hidden primary panel, a negative
                // one closes a shown panel, and zero does nothing. Poster-only layouts never
                // toggle it.
                val direction = (value as Number).toInt()
                val currentBinding = fragment._b
                if (currentBinding != null && !fragment.posterOnlyLayout) {
                    val isPrimaryShowing = currentBinding.primaryPanel.visibility == View.VISIBLE
                    if (direction > 0 && !isPrimaryShowing) fragment.expandPrimaryPanel()
                    if (direction < 0 && isPrimaryShowing) fragment.collapsePrimaryPanel()
                }
                return
            }
            3 -> {
                val vod = value as VodItem
                fragment.openPoster(vod)
                return
            }
            4 -> {
                val item = value as VodSectionItem
                fragment.startActivity(
                    Intent(fragment.requireContext(), VodDetailActivity::class.java)
                        .putExtra("vod_id", item.id),
                )
                return
            }
            5 -> {
                val navItem = value as VodNavItem
                if (fragment._b != null) {
                    // handleSecondaryAction gets the item first; only when it returns false is the
                    // item treated as a plain category selection.
                    if (!fragment.handleSecondaryAction(navItem)) {
                        fragment.selectSecondaryCategory(navItem.id)
                    }
                }
                return
            }
            else -> {
                val navItem = value as VodNavItem
                if (fragment._b != null) {
                    when (navItem.type) {
                        VodNavType.FILTER, VodNavType.SEARCH -> {
                            // On touch devices only FILTER enters filter page mode. On key
                            // devices, an item the user did not reach by key navigation, outside
                            // filter mode, sends focus back to the primary panel after the poster
                            // grid's next pass; otherwise filter page mode opens, for SEARCH too.
                            if (fragment.isTouchDevice()) {
                                if (navItem.type == VodNavType.FILTER) fragment.enterFilterPageMode()
                            } else if (!fragment.secondaryKeyNavigated && !fragment.isFilterPageMode) {
                                fragment.b.posterGrid.post { fragment.requestPrimaryPanelFocus() }
                            } else {
                                fragment.enterFilterPageMode()
                            }
                        }
                        VodNavType.CATEGORY -> {
                            // With the flag cleared, a later FILTER or SEARCH item reached without
                            // new key navigation sends focus back to the primary panel, unless
                            // filter page mode is on.
                            fragment.secondaryKeyNavigated = false
                            fragment.selectSecondaryCategory(navItem.id)
                        }
                    }
                }
                return
            }
        }
    }
}
