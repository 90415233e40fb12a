/*
 * Routes a click to one of sixteen static MeFragment click handlers, chosen by the kind fixed at
 * construction, passing the fragment the listener was built for and the clicked view.
 */
package app.billing;

import android.view.View;

import com.dralera.client.ui.me.MeFragment;

public final class MeClickDispatcher implements View.OnClickListener {
    /**
     * Fixed per instance, so each listener runs one handler for its whole life.
     */
    public final int kind;
    public final MeFragment fragment;

    public MeClickDispatcher(MeFragment meFragment, int kind) {
        this.kind = kind;
        this.fragment = meFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int kind = this.kind;
        // The fragment is passed as an argument because the handlers are called statically on
        // MeFragment.
        MeFragment me = this.fragment;
        // Kinds 0 to 14 each map to one handler. 15 and every other value, negative included,
        // reach the sixteenth, so a wrong kind runs that action rather than nothing.
        switch (kind) {
            case 0:
                MeFragment.onRefreshClick(me, v);
                return;
            case 1:
                MeFragment.onRechargeClick(me, v);
                return;
            case 2:
                MeFragment.onSubscribeClick(me, v);
                return;
            case 3:
                MeFragment.onRecoveryCodeClick(me, v);
                return;
            case 4:
                MeFragment.onLanguageClick(me, v);
                return;
            case 5:
                MeFragment.onLogoutClick(me, v);
                return;
            case 6:
                MeFragment.onEmailActionClick(me, v);
                return;
            case 7:
                MeFragment.onEighthActionClick(me, v);
                return;
            case 8:
                MeFragment.onNinthActionClick(me, v);
                return;
            case 9:
                MeFragment.onTenthActionClick(me, v);
                return;
            case 10:
                MeFragment.onEleventhActionClick(me, v);
                return;
            case 11:
                MeFragment.onTwelfthActionClick(me, v);
                return;
            case 12:
                MeFragment.onThirteenthActionClick(me, v);
                return;
            case 13:
                MeFragment.onFourteenthActionClick(me, v);
                return;
            case 14:
                MeFragment.onFifteenthActionClick(me, v);
                return;
            default:
                MeFragment.onSixteenthActionClick(me, v);
                return;
        }
    }
}
