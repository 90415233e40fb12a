package app.login;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

/**
 * Even caseIds from 0 to 10 return the activity's ViewModelStore, and every other id returns its
 * default creation extras. For example, caseId 12 gives extras, not the store.
 */
public final class ViewModelLambda extends W3.i implements V3.a_2 {
    public final int caseId;
    public final ComponentActivity activity;

    /**
     * caseId decides the return value in d(); the cases run no other logic.
     */
    public ViewModelLambda(ComponentActivity componentActivity, int caseId) {
        super(0);
        this.caseId = caseId;
        this.activity = componentActivity;
    }

    @Override
    public final Object d() {
        // Nothing is cached, so every call asks the activity again.
        switch (this.caseId) {
            case 0:
                ViewModelStore viewModelStore = ((ComponentActivity) this.activity).getViewModelStore();
                W3.h_2.d(viewModelStore, "viewModelStore");
                return viewModelStore;
            case 1:
                j0.b_2 defaultViewModelCreationExtras = ((ComponentActivity) this.activity).getDefaultViewModelCreationExtras();
                W3.h_2.d(defaultViewModelCreationExtras, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras;
            case 2:
                ViewModelStore viewModelStore2 = ((ComponentActivity) this.activity).getViewModelStore();
                W3.h_2.d(viewModelStore2, "viewModelStore");
                return viewModelStore2;
            case 3:
                j0.b_2 defaultViewModelCreationExtras2 = ((ComponentActivity) this.activity).getDefaultViewModelCreationExtras();
                W3.h_2.d(defaultViewModelCreationExtras2, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras2;
            case 4:
                ViewModelStore viewModelStore3 = ((ComponentActivity) this.activity).getViewModelStore();
                W3.h_2.d(viewModelStore3, "viewModelStore");
                return viewModelStore3;
            case 5:
                j0.b_2 defaultViewModelCreationExtras3 = ((ComponentActivity) this.activity).getDefaultViewModelCreationExtras();
                W3.h_2.d(defaultViewModelCreationExtras3, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras3;
            case 6:
                ViewModelStore viewModelStore4 = ((ComponentActivity) this.activity).getViewModelStore();
                W3.h_2.d(viewModelStore4, "viewModelStore");
                return viewModelStore4;
            case 7:
                j0.b_2 defaultViewModelCreationExtras4 = ((ComponentActivity) this.activity).getDefaultViewModelCreationExtras();
                W3.h_2.d(defaultViewModelCreationExtras4, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras4;
            case 8:
                ViewModelStore viewModelStore5 = ((ComponentActivity) this.activity).getViewModelStore();
                W3.h_2.d(viewModelStore5, "viewModelStore");
                return viewModelStore5;
            case 9:
                j0.b_2 defaultViewModelCreationExtras5 = ((ComponentActivity) this.activity).getDefaultViewModelCreationExtras();
                W3.h_2.d(defaultViewModelCreationExtras5, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras5;
            case 10:
                ViewModelStore viewModelStore6 = ((ComponentActivity) this.activity).getViewModelStore();
                W3.h_2.d(viewModelStore6, "viewModelStore");
                return viewModelStore6;
            default:
                j0.b_2 defaultViewModelCreationExtras6 = ((ComponentActivity) this.activity).getDefaultViewModelCreationExtras();
                W3.h_2.d(defaultViewModelCreationExtras6, "this.defaultViewModelCreationExtras");
                return defaultViewModelCreationExtras6;
        }
    }
}
