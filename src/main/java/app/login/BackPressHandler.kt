/*
 * Routes a system back press to per-screen behaviour chosen by an integer kind, with target
 * holding the screen object that kind expects. Each branch casts target to its own type, so a kind
 * paired with the wrong target fails at the first back press. Several branches turn this callback
 * off so the dispatcher passes the press on to the next callback or to default handling.
 */
package app.login

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import app.ktv.KtvListBrowse
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.itv.CorexHomeActivity
import com.dralera.client.ui.itv.ItvHomeActivity
import com.dralera.client.ui.ktv.KtvActivity
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.ItvLoginActivity
import com.dralera.client.ui.me.MeFragment
import com.dralera.client.ui.search.SearchActivity
import com.dralera.client.ui.vod.AuroraVodActivity
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodDetailActivity
import com.dralera.client.ui.vod.VodFragment

class BackPressHandler(enabled: Boolean) : OnBackPressedCallback(enabled) {
    /**
     * Kinds 0 to 9 pick a branch, and any other value falls through to the PlayerActivity branch.
     * With the primary constructor alone, kind stays 0 and target must be an ItvLoginActivity.
     */
    var kind: Int = 0
    var target: Any? = null

    /**
     * Starts enabled, so it intercepts back as soon as it is registered.
     */
    constructor(kind: Int, target: Any?) : this(true) {
        this.kind = kind
        this.target = target
    }

    /**
     * Starts disabled, so it acts only after something enables it, and it turns itself off again
     * once the back stack is empty.
     */
    constructor(fragmentManager : FragmentManager) : this(false) {
        kind = 5
        target = fragmentManager
    }

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val backActivity = target as ItvLoginActivity
                // An expanded and visible hybrid form is collapsed first, and only otherwise does
                // back leave the screen.
                if (backActivity.hybridFormExpanded && backActivity.binding.hybridFormPanel.isVisible) {
                    backActivity.setHybridFormExpanded(expanded = false, requestFocus = true)
                } else {
                    // This is switched off for good here, so the re-dispatched press reaches the
                    // next handler instead of looping back into this callback.
                    isEnabled = false
                    backActivity.onBackPressedDispatcher.onBackPressed()
                }
            }
            1 -> {
                val backActivity = target as SearchActivity
                // returnToFirstResultFromImmersive runs only in immersive mode; when it returns
                // true the press is consumed, and when it returns false the activity finishes.
                if (backActivity.immersiveResultMode && backActivity.returnToFirstResultFromImmersive()) {
                    return
                }
                backActivity.finish()
            }
            2 -> {
                (target as AuroraVodActivity).finish()
            }
            3 -> {
                (target as VodDetailActivity).handleBackNavigation()
            }
            4 -> {
                val fragment = target as VodFragment
                // returnToCurrentPageButton runs only in home-recommend hero immersive mode,
                // because of short-circuit evaluation; a true result consumes the press.
                if (fragment.isHomeRecommendMode() && fragment.isHeroImmersiveMode && fragment.returnToCurrentPageButton()) {
                    return
                }
                // Disable temporarily so the dispatcher reaches the next callback.
                isEnabled = false
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                // Turned back on so the fragment intercepts the next back press again.
                isEnabled = true
            }
            5 -> {
                val fragmentManager = target as FragmentManager
                // The fragment manager's own back: pop its back stack, else let the next callback act.
                if (fragmentManager.backStackEntryCount > 0) {
                    fragmentManager.popBackStack()
                } else {
                    // Once disabled, later presses skip this callback until it is enabled again.
                    isEnabled = false
                }
            }
            6 -> {
                (target as CorexHomeActivity).handleHomeBack()
            }
            7 -> {
                (target as ItvHomeActivity).handleHomeBack()
            }
            8 -> {
                val backActivity = target as MainActivity
                // The checks run in priority order. The return-to-player and return-to-iTV-home
                // exits come before popping the back stack. Popping comes before restoring hidden
                // top chrome, and the exit request comes last.
                val currentFragment = backActivity.currentFragmentInHost()
                if (backActivity.returnToPlayerOnSettingsBack && currentFragment is MeFragment) {
                    backActivity.resumePlayerFromSettingsBack()
                    backActivity.finish()
                } else if (backActivity.returnToItvHome && currentFragment is VodCategoryPlaylistFragment) {
                    backActivity.finish()
                } else if (backActivity.returnToItvHome && currentFragment is MeFragment) {
                    // Starts the iTV home only when no other activity lies beneath this one in the
                    // task, then finishes in either case.
                    if (backActivity.isTaskRoot) {
                        backActivity.startActivity(Intent(backActivity, ItvHomeActivity::class.java))
                    }
                    backActivity.finish()
                } else if (backActivity.supportFragmentManager.backStackEntryCount > 0) {
                    backActivity.supportFragmentManager.popBackStack()
                } else if (currentFragment is MeFragment && !backActivity.binding.topChrome.isVisible) {
                    backActivity.preserveExternalSettingsPage = false
                    backActivity.setTopChromeVisible(visible = true)
                    backActivity.selectMenu(backActivity.selectedMenuIndex)
                } else if (backActivity.returnToItvHome) {
                    backActivity.finish()
                } else {
                    backActivity.handleExitBackRequest()
                }
            }
            9 -> {
                val backActivity = target as KtvActivity
                val browse = backActivity.browse
                // From an artist's list, back returns to the unfiltered KtvListBrowse(null, null);
                // otherwise it closes the activity.
                if (browse is KtvListBrowse && browse.artistId != null) {
                    backActivity.select(KtvListBrowse(null, null))
                } else {
                    backActivity.finish()
                }
            }
            else -> {
                (target as PlayerActivity).handlePlaybackBack()
            }
        }
    }
}
