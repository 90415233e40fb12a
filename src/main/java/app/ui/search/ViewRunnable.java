/*
 * Performs one action on a stored view, chosen by kind. Kinds 0 to 2 and 7 to 10 hand the view to
 * static activity or fragment handlers. Kinds 3 to 6 act on the view directly by relayout, focus
 * or showing the soft keyboard, and any other kind hides the player's VOD submenu.
 */
package app.ui.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CorexAfterSalesActivity;
import com.dralera.client.ui.live.LiveFragment;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ViewRunnable implements Runnable {
    public final int kind;
    public final View view;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SearchActivity.onSearchViewPosted(this.view);
                break;
            case 1:
                AuroraVodActivity.scalePosterWidth(this.view);
                break;
            case 2:
                VodCategoryPlaylistFragment.handleRowFocus(this.view);
                break;
            case 3:
                View poster = this.view;
                // Only kind 3 checks the view for null first; kind 6 below requests the same
                // relayout without that check.
                Intrinsics.checkNotNullParameter(poster, "$poster");
                poster.requestLayout();
                break;
            case 4:
                View view = this.view;
                // Focus is requested only when the view lacks it, so a view that already has focus
                // is left untouched.
                if (!view.hasFocus()) {
                    view.requestFocus();
                    break;
                } else {
                    return;
                }
            case 5:
                View focusTarget = this.view;
                // A flags value of 0 asks for the keyboard without extra options.
                InputMethodManager imm = (InputMethodManager) focusTarget.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(focusTarget, 0);
                break;
            case 6:
                this.view.requestLayout();
                break;
            case 7:
                CorexAfterSalesActivity.requestFocusOnView(this.view);
                break;
            case 8:
                MainActivity.onMainViewPosted(this.view);
                break;
            case 9:
                LiveFragment.onLiveViewPosted(this.view);
                break;
            case 10:
                PlayerActivity.onPlayerViewPosted(this.view);
                break;
            // Kind 11 and above, as well as any negative kind, reach this branch.
            default:
                PlayerActivity.hideVodSubMenu(this.view);
                break;
        }
    }

    /**
     * The kind is not range-checked here; it only selects a branch when run is called.
     */
    public ViewRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }
}
