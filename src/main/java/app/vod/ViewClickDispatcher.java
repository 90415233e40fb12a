/*
 * Click listener that forwards the clicked view, with its fragment, to one of three static
 * VodCategoryPlaylistFragment handlers chosen by kind.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class ViewClickDispatcher implements View.OnClickListener {
    public final VodCategoryPlaylistFragment fragment;
    public final int kind;

    public ViewClickDispatcher(VodCategoryPlaylistFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                VodCategoryPlaylistFragment.forwardPortraitTouchModeUi(fragment, view);
                return;
            case 1:
                VodCategoryPlaylistFragment.onListSetupClicked(fragment, view);
                return;
            // Kind 2 lands here, and so does any value other than 0 or 1, including negative ones.
            default:
                VodCategoryPlaylistFragment.onSetupListClick(fragment, view);
                return;
        }
    }
}
