/*
 * Task that asks the input method manager to show the soft keyboard for one EditText. All four
 * variant branches run the same steps and differ only in the label given to the null check, so
 * variant does not change the outcome.
 */
package app.belroria;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardTask implements Runnable {
    public final int variant;
    public final Context ctx;
    public final EditText etCode;

    /**
     * variant comes from the last argument; any value outside 0 to 2 takes the default branch,
     * which behaves the same.
     */
    public ShowKeyboardTask(Context ctx, EditText etCode, int variant) {
        this.variant = variant;
        this.ctx = ctx;
        this.etCode = etCode;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                // ctx and etCode throw when null, before the service lookup.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.ctx, "$ctx");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.etCode, "$etPw");
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The instanceof test
                // yields null when no such service is returned, and then nothing happens.
                Object systemService = this.ctx.getSystemService("input_method");
                InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                if (inputMethodManager != null) {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT, marking a request the user did
                    // not make directly; the boolean result is ignored.
                    inputMethodManager.showSoftInput(this.etCode, 1);
                }
                return;
            }
            case 1: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.ctx, "$ctx");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.etCode, "$etCode");
                Object systemService = this.ctx.getSystemService("input_method");
                InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(this.etCode, 1);
                }
                return;
            }
            case 2: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.ctx, "$ctx");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.etCode, "$this_apply");
                Object systemService = this.ctx.getSystemService("input_method");
                InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(this.etCode, 1);
                }
                return;
            }
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.ctx, "$ctx");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.etCode, "$this_apply");
                Object systemService = this.ctx.getSystemService("input_method");
                InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(this.etCode, 1);
                }
                return;
            }
        }
    }
}
