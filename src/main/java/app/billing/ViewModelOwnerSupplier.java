/*
 * A no-argument function that calls the wrapped function and returns its result cast to
 * ViewModelStoreOwner. Every kind takes the same path.
 */
package app.billing;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelOwnerSupplier extends Lambda implements Function0 {
    public final int kind;
    public final Function0 ownerSupplier;

    public ViewModelOwnerSupplier(Lambda ownerLambda, int kind) {
        super(0);
        this.kind = kind;
        // The cast happens at construction, so a lambda that is not a Function0 fails here with a
        // ClassCastException rather than at invoke.
        this.ownerSupplier = (Function0) ownerLambda;
    }

    @Override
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
