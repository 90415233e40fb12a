/*
 * Popup dismiss listener that passes the dismissal to a static handler on one of two owner types,
 * picked by kind.
 */
package app.vod;

import android.widget.PopupWindow;

import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class DismissDispatcher implements PopupWindow.OnDismissListener {
    public final int kind;
    /**
     * owner is untyped, so its runtime class must match kind: the fragment for 0, PlayerActivity
     * for any other value. Otherwise the cast in onDismiss throws ClassCastException.
     */
    public final Object owner;

    public DismissDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        switch (kind) {
            case 0:
                VodCategoryPlaylistFragment.showSecondaryDropdownMenuDeferred((VodCategoryPlaylistFragment) owner);
                return;
            default:
                PlayerActivity.onPopupDismissed((PlayerActivity) owner);
                return;
        }
    }
}
