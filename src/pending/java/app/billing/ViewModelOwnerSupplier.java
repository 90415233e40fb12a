package app.billing;

import androidx.lifecycle.ViewModelStoreOwner;

import app.functions.ActionCallback;
import app.runtime.Lambda;

/**
 * Calls the wrapped supplier and casts its result to ViewModelStoreOwner; kind never changes the
 * result. Any other result type fails here with ClassCastException.
 */
public final class ViewModelOwnerSupplier extends Lambda implements ActionCallback {
    public final int kind;
    public final ActionCallback ownerSupplier;

    public ViewModelOwnerSupplier(Lambda ownerLambda, int kind) {
        super(0);
        this.kind = kind;
        this.ownerSupplier = (ActionCallback) ownerLambda;
    }

    @Override // app.functions.ActionCallback
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ViewModelStoreOwner) this.ownerSupplier.invoke();
            case 1:
                return (ViewModelStoreOwner) this.ownerSupplier.invoke();
            default:
                return (ViewModelStoreOwner) this.ownerSupplier.invoke();
        }
    }
}
