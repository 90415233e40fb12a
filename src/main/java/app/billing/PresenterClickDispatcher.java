/*
 * Routes a click to one of five static MeFragment handlers that act on a stored Presenter, chosen
 * by the kind fixed at construction.
 */
package app.billing;

import android.view.View;

import app.presenter.Presenter;

import com.dralera.client.ui.me.MeFragment;

public final class PresenterClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Presenter presenter;

    public PresenterClickDispatcher(Presenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int kind = this.kind;
        Presenter presenter = this.presenter;
        // Kinds 0 to 3 pick the first four handlers. 4 and every other value, negative included,
        // fall to the fifth, so a wrong kind still runs an action.
        switch (kind) {
            case 0:
                MeFragment.onFirstPresenterClick(presenter, v);
                return;
            case 1:
                MeFragment.onSecondPresenterClick(presenter, v);
                return;
            case 2:
                MeFragment.onThirdPresenterClick(presenter, v);
                return;
            case 3:
                MeFragment.onFourthPresenterClick(presenter, v);
                return;
            default:
                MeFragment.onFifthPresenterClick(presenter, v);
                return;
        }
    }
}
