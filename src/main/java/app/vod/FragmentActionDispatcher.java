/*
 * Swipe-to-refresh listener that calls one of two static VodFragment refresh handlers on each
 * pull, chosen by kind.
 */
package app.vod;

import com.dralera.client.ui.vod.VodFragment;

public final class FragmentActionDispatcher implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    public final VodFragment fragment;
    public final int kind;

    public FragmentActionDispatcher(VodFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        switch (kind) {
            case 0:
                VodFragment.handleRefresh(fragment);
                return;
            // Every kind except 0 goes to the secondary handler.
            default:
                VodFragment.handleSecondaryRefresh(fragment);
                return;
        }
    }
}
