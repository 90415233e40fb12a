/*
 * Serves as the focus listener for several views, with caseId choosing one of three behaviours.
 * Case 0 keeps the soft keyboard hidden on a text input until the shared flag is set, re-hiding it
 * after delays through posted DeferredActionRunnable tasks that share the same flag and provider.
 * Case 1 swaps the changed view's background between a focus and a normal drawable for non-touch
 * focus, and hides the keyboard when it does. Every other case passes the event and its captured
 * values to PlayerActivity.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import input.KeyboardUtil;
import kotlin.jvm.internal.Ref;

import com.dralera.client.ui.live.PlayerActivity;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int caseId;
    public final Object arg1;
    public final Object arg2;
    public final View target;
    public final Object arg3;

    /**
     * Unlike DeferredActionRunnable, the values keep their order, and the view goes into its own
     * typed field.
     */
    public FocusChangeHandler(Object first, Object second, View view, Object third, int caseId) {
        this.caseId = caseId;
        this.arg1 = first;
        this.arg2 = second;
        this.target = view;
        this.arg3 = third;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        boolean showFocus;
        Object third = this.arg3;
        View targetView = this.target;
        Object second = this.arg2;
        Object first = this.arg1;
        switch (this.caseId) {
            case 0:
                Ref.BooleanRef userRequested = (Ref.BooleanRef) second;
                Intrinsics.checkNotNullParameter(userRequested, "$userRequested");
                EditText input = (EditText) targetView;
                Intrinsics.checkNotNullParameter(input, "$input");
                Function0 imm = (Function0) third;
                Intrinsics.checkNotNullParameter(imm, "$imm");
                // A wrapped earlier listener, if any, gets the event before this logic; null means
                // there is none.
                View.OnFocusChangeListener delegate = (View.OnFocusChangeListener) first;
                if (delegate != null) {
                    delegate.onFocusChange(view, hasFocus);
                }
                // A gain of focus with the flag already set does nothing more, so the keyboard can
                // stay up after an explicit request.
                if (hasFocus) {
                    if (!userRequested.element) {
                        KeyboardUtil.suppressSoftInput(input);
                        // Hide the keyboard again a few times while the focus settles.
                        long[] delays = UiHelper.DELAY_PATTERN;
                        // Posts four re-hide tasks at the first four delays of
                        // UiHelper.DELAY_PATTERN; each one checks the flag and focus again when it
                        // runs. The pattern needs at least four entries, or this loop throws
                        // ArrayIndexOutOfBoundsException.
                        for (int index = 0; index < 4; index++) {
                            input.postDelayed(new DeferredActionRunnable(userRequested, input, (MultiCaseLambda) imm, 0), delays[index]);
                        }
                        return;
                    }
                    return;
                }
                // Losing focus clears the flag, so the next gain of focus starts suppressed again,
                // and the keyboard is hidden right away.
                userRequested.element = false;
                KeyboardUtil.suppressSoftInput(input);
                InputMethodManager inputMethodManager = (InputMethodManager) ((MultiCaseLambda) imm).invoke();
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    return;
                }
                return;
            case 1:
                GradientDrawable focusBg = (GradientDrawable) first;
                Intrinsics.checkNotNullParameter(focusBg, "$focusBg");
                GradientDrawable normalBg = (GradientDrawable) second;
                Intrinsics.checkNotNullParameter(normalBg, "$normalBg");
                EditText editText = (EditText) targetView;
                Intrinsics.checkNotNullParameter(editText, "$this_apply");
                Context ctx = (Context) third;
                Intrinsics.checkNotNullParameter(ctx, "$ctx");
                // The focus background is only shown for non-touch (remote/keyboard) focus.
                if (!hasFocus || view.isInTouchMode()) {
                    showFocus = false;
                } else {
                    showFocus = true;
                }
                // The background goes on the view that changed focus, while keyboard suppression
                // below acts on editText.
                view.setBackground(showFocus ? focusBg : normalBg);
                // showFocus already means non-touch mode, so this branch runs exactly when the
                // focus drawable was applied.
                if (showFocus && !view.isInTouchMode()) {
                    KeyboardUtil.suppressSoftInput(editText);
                    Object systemService = ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // A service of any other type, or null, becomes null here, and the hide is
                    // skipped.
                    InputMethodManager manager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any caseId other than 0 and 1 lands here and passes the captured values, the
                // event view and the new focus state on unchanged.
                PlayerActivity.onOptionFocusChanged((PlayerActivity) first, (String) second, (LinearLayout) targetView, (TextView) third, view, hasFocus);
                return;
        }
    }
}
