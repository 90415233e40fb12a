/*
 * Updates ItvLoginActivity's views after a field's text changes, with kind chosen at construction.
 * Kind 0 toggles the clear button, kind 1 toggles the status view by comparing against the saved
 * username, and any other kind sets the input field's gravity. Only afterTextChanged does work.
 * Each branch reads the activity's binding and throws the uninitialized-property exception while
 * it is null, so the watcher must not fire before the binding is set.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import app.databinding.ItvLoginBinding;

import com.dralera.client.ui.login.ItvLoginActivity;

/**
 * ItvLoginActivity 各输入框的 TextWatcher：按 kind 在 afterTextChanged 中调整视图的可见性或对齐，
 * 其余两个回调不做处理。
 */
public final class ItvLoginTextWatcher implements TextWatcher {
    /**
     * Values other than 0 and 1 all take the gravity branch.
     */
    public final int kind;
    public final ItvLoginActivity activity;

    public ItvLoginTextWatcher(ItvLoginActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
        // The branches below switch from the GONE default.
        int i = View.GONE;
        if (this.kind == 0) {
            ItvLoginBinding binding = this.activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                return;
            }
            // The clear button is visible only while the field has text and gone once it is empty.
            if (s != null && s.length() != 0) {
                i = View.VISIBLE;
            }
            binding.clearButton.setVisibility(i);
            return;
        } else if (this.kind == 1) {
            // 输入为空或与已保存的值一致时显示 statusView
            ItvLoginActivity itvLoginActivity = this.activity;
            String text;
            if (s != null) {
                text = s.toString();
            } else {
                text = null;
            }
            // A null Editable counts as empty text, so it shows the status view.
            if (text == null) {
                text = "";
            }
            // The saved value is the account this device signed in with last.
            String savedUsername = itvLoginActivity.store.getUsername();
            // With no saved username, only empty input shows the status view, because the length
            // check stops empty text from matching.
            if (savedUsername == null) {
                savedUsername = "";
            }
            ItvLoginBinding binding2 = itvLoginActivity.binding;
            if (binding2 != null) {
                // For example, with "alice" saved, typing "alic" hides the view and completing
                // "alice" shows it again.
                if (text.length() == 0 || (savedUsername.length() > 0 && text.equals(savedUsername))) {
                    i = View.VISIBLE;
                }
                binding2.statusView.setVisibility(i);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            return;
        } else {
            ItvLoginBinding binding3 = this.activity.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                return;
            }
            // A non-empty field aligns to the start and centres vertically; an empty field is
            // centred.
            if (s != null && s.length() != 0) {
                i = Gravity.START | Gravity.CENTER_VERTICAL;
            } else {
                i = Gravity.CENTER;
            }
            binding3.inputField.setGravity(i);
            return;
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    private final void emptyHookA(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookB(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookC(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookD(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookE(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void emptyHookF(int i, int i2, int i3, CharSequence charSequence) {
    }
}
