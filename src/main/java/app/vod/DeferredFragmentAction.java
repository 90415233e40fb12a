/*
 * Runnable that calls one of two static fragment hooks with a stored boolean. The constructor used
 * decides which hook, since each constructor hard-codes kind.
 */
package app.vod;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class DeferredFragmentAction implements Runnable {
    public final VodCategoryPlaylistFragment fragment;
    public final boolean flag;
    public final int kind;

    /**
     * Putting the fragment first gives kind 0, the poster render hook.
     */
    public DeferredFragmentAction(VodCategoryPlaylistFragment fragment, boolean flag) {
        this.kind = 0;
        this.fragment = fragment;
        this.flag = flag;
    }

    /**
     * Putting the flag first gives kind 1, the secondary dropdown animation-end hook. Argument
     * order is the only thing that tells the two constructors apart.
     */
    public DeferredFragmentAction(boolean flag, VodCategoryPlaylistFragment fragment) {
        this.kind = 1;
        this.flag = flag;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VodCategoryPlaylistFragment.postRenderPosters(fragment, flag);
                return;
            default:
                VodCategoryPlaylistFragment.onSecondaryDropdownAnimationEnd(fragment, flag);
                return;
        }
    }
}
