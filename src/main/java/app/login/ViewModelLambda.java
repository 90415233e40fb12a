/*
 * Supplies one of two objects from a ComponentActivity for view-model lookup. Even caseIds from 0
 * to 10 return its ViewModelStore; odd caseIds up to 9, and any other value, return its default
 * CreationExtras. Each instance is fixed to one result by the caseId it is built with. Neither
 * object is cached, and both are read from the activity whenever invoke() runs.
 */
package app.login;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

public final class ViewModelLambda extends Lambda<Object> implements Function0<Object> {
    public final int caseId;
    /**
     * Held strongly for the lambda's lifetime, so the lambda should not outlive the activity.
     */
    public final ComponentActivity activity;

    /**
     * caseId decides the return value in invoke(); the cases run no other logic.
     */
    public ViewModelLambda(ComponentActivity componentActivity, int caseId) {
        super(0);
        this.caseId = caseId;
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        // The numbered cases come in pairs with identical bodies, so only the parity of caseId
        // within 0 to 10 changes the result.
        switch (this.caseId) {
            case 0:
                // The store is fetched at call time, so invoking this before the activity is
                // attached to its application makes getViewModelStore throw IllegalStateException.
                ViewModelStore viewModelStore = this.activity.getViewModelStore();
                // Throws NullPointerException naming viewModelStore if the platform returns null,
                // so callers never receive a null store.
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            case 1:
                // Fetched on each call rather than captured, so the extras reflect the activity at
                // the moment invoke() runs.
                CreationExtras defaultViewModelCreationExtras = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras;
            // Cases 2, 4, 6, 8 and 10 behave exactly like case 0.
            case 2:
                ViewModelStore viewModelStore2 = this.activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore2, "viewModelStore");
                return viewModelStore2;
            // Cases 3, 5, 7 and 9 behave exactly like case 1.
            case 3:
                CreationExtras defaultViewModelCreationExtras2 = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras2, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras2;
            case 4:
                ViewModelStore viewModelStore3 = this.activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore3, "viewModelStore");
                return viewModelStore3;
            case 5:
                CreationExtras defaultViewModelCreationExtras3 = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras3, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras3;
            case 6:
                ViewModelStore viewModelStore4 = this.activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore4, "viewModelStore");
                return viewModelStore4;
            case 7:
                CreationExtras defaultViewModelCreationExtras4 = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras4, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras4;
            case 8:
                ViewModelStore viewModelStore5 = this.activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore5, "viewModelStore");
                return viewModelStore5;
            case 9:
                CreationExtras defaultViewModelCreationExtras5 = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras5, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras5;
            case 10:
                ViewModelStore viewModelStore6 = this.activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore6, "viewModelStore");
                return viewModelStore6;
            // Reached by 11 and above and by negative values, which all return the default
            // creation extras like case 1.
            default:
                CreationExtras defaultViewModelCreationExtras6 = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras6, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras6;
        }
    }
}
