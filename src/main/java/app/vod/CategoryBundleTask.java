/*
 * Runnable that carries a fragment and a bundle id. When run, it hands both to one of two static
 * selection updates on VodCategoryPlaylistFragment, chosen by kind.
 */
package app.vod;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class CategoryBundleTask implements Runnable {
    public final Long bundleId;
    public final VodCategoryPlaylistFragment fragment;
    public final int kind;

    public CategoryBundleTask(VodCategoryPlaylistFragment fragment, Long bundleId, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.bundleId = bundleId;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VodCategoryPlaylistFragment.updatePrimarySelection(fragment, bundleId);
                return;
            // Only kind 0 takes the primary update. Every other value, including negative ones,
            // takes the secondary update.
            default:
                VodCategoryPlaylistFragment.updateSecondarySelection(fragment, bundleId);
                return;
        }
    }
}
