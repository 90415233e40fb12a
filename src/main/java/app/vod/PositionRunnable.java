/*
 * Defers a scroll to a position with an offset. Kind 0 calls AuroraVodActivity.scrollToPosition;
 * otherwise the call goes to VodCategoryPlaylistFragment.scrollToPosition. Each constructor fixes
 * both the kind and the owner's type, so the cast in run always matches.
 */
package app.vod;

import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class PositionRunnable implements Runnable {
    /**
     * Only 0 or 1 is ever stored, set by the constructor used.
     */
    public final int kind;
    public final int position;
    public final Object owner;
    public final int offset;

    public PositionRunnable(int position, VodCategoryPlaylistFragment vodCategoryPlaylistFragment, int offset) {
        this.kind     = 1;
        this.position = position;
        this.owner    = vodCategoryPlaylistFragment;
        this.offset   = offset;
    }

    public PositionRunnable(AuroraVodActivity activity, int position, int offset) {
        this.kind     = 0;
        this.owner    = activity;
        this.position = position;
        this.offset   = offset;
    }

    @Override
    public final void run() {
        int offset = this.offset;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                int position = this.position;
                AuroraVodActivity.scrollToPosition((AuroraVodActivity) owner, position, offset);
                break;
            default:
                // The fragment's helper takes position before its owner, unlike the activity's
                // helper.
                VodCategoryPlaylistFragment.scrollToPosition(this.position, (VodCategoryPlaylistFragment) owner, offset);
                break;
        }
    }
}
