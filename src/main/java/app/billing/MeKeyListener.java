/*
 * Binds a key listener to one row of a MeFragment list. It captures the row index, that row's
 * presenter, the full item list and the container, so that MeFragment.onListKey receives the row's
 * context with every key.
 */
package app.billing;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.presenter.Presenter;

import com.dralera.client.ui.me.MeFragment;

import java.util.ArrayList;
import java.util.List;

public final class MeKeyListener implements View.OnKeyListener {
    public final MeFragment fragment;
    public final int index;
    public final Presenter presenter;
    public final List items;
    public final LinearLayout container;

    public MeKeyListener(MeFragment meFragment, int index, Presenter presenter, ArrayList arrayList, LinearLayout linearLayout) {
        this.fragment = meFragment;
        this.index = index;
        this.presenter = presenter;
        this.items = arrayList;
        this.container = linearLayout;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        Presenter presenter = this.presenter;
        // The cast back to ArrayList holds because the constructor only accepts an ArrayList. The
        // handler's result is returned as the consume flag.
        return MeFragment.onListKey(this.fragment, this.index, presenter, (ArrayList) this.items, this.container, v, keyCode, keyEvent);
    }
}
