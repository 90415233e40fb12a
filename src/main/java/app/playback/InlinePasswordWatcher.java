/*
 * Watches a password field on the live screen and, after each edit, asks the fragment to verify
 * the inline password and open the locked category. Only afterTextChanged acts; the two other
 * callbacks are empty. When enabled is false, edits do nothing at all. The fragment's
 * unlockedCategoryKey is read on every edit, so once this category is unlocked, further typing
 * stops triggering checks.
 */
package app.playback;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dralera.client.ui.live.LiveFragment;

import java.util.ArrayList;
import java.util.List;

public final class InlinePasswordWatcher implements TextWatcher {
    public final boolean enabled;
    public final String categoryKey;
    public final LiveFragment fragment;
    public final View view;
    public final String inlineKey;
    public final EditText passwordInput;
    public final List chips;
    public final String channelKey;

    public InlinePasswordWatcher(boolean enabled, String categoryKey, LiveFragment fragment, View view, String inlineKey, EditText passwordInput, ArrayList chips, String channelKey) {
        this.enabled = enabled;
        this.categoryKey = categoryKey;
        this.fragment = fragment;
        this.view = view;
        this.inlineKey = inlineKey;
        this.passwordInput = passwordInput;
        this.chips = chips;
        this.channelKey = channelKey;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.enabled) {
            String key = this.categoryKey;
            // Stops when there is no category, when it is already the unlocked one, or when the
            // view is not VISIBLE, so a hidden field never opens a category.
            if (key == null || kotlin.jvm.internal.Intrinsics.areEqual(this.fragment.unlockedCategoryKey, key) || this.view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Passes inlineKey first and the fragment second, then the category key, the input,
            // the chips and channelKey; the check runs on every qualifying edit, not only on
            // submit.
            LiveFragment.rebuildChips$lambda$29$verifyInlinePasswordAndOpen(this.inlineKey, this.fragment, this.categoryKey, this.passwordInput, this.chips, this.channelKey);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
