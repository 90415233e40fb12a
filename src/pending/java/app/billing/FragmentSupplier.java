package app.billing;

import androidx.fragment.app.B_2;

import app.functions.ActionCallback;
import app.runtime.Lambda;

/**
 * Zero-argument callback that returns the fragment it was built with; every kind returns that same
 * fragment.
 */
public final class FragmentSupplier extends Lambda implements ActionCallback {
    public final int kind;
    public final B_2 fragment;

    public FragmentSupplier(B_2 fragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // app.functions.ActionCallback
    public final Object invoke() {
        B_2 fragment = this.fragment;
        switch (this.kind) {
            case 0:
                return fragment;
            case 1:
                return fragment;
            default:
                return fragment;
        }
    }
}
