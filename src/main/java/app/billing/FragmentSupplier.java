/*
 * A no-argument function that returns the fragment it was built with.
 */
package app.billing;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentSupplier extends Lambda implements Function0 {
    public final int kind;
    public final Fragment fragment;

    public FragmentSupplier(Fragment fragment, int kind) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Fragment fragment = this.fragment;
        // Every kind, including values outside 0 and 1, takes a branch that returns the same
        // stored fragment.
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
