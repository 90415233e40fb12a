/*
 * Watches the email field of the account binding. After each edit it trims the input and compares
 * it with the address a bind code was sent to. If a code was sent and the address now differs, it
 * resets that pending bind on the fragment: both submitting flags are cleared, the animation
 * stops, the target is emptied, and the status text is cleared and hidden. Every edit then
 * refreshes the primary action label.
 */
package app.billing;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dralera.client.ui.me.MeFragment;

import app.databinding.EmailBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EmailBindTextWatcher implements TextWatcher {
    public final EmailBinding binding;
    public final MeFragment fragment;

    public EmailBindTextWatcher(EmailBinding emailBinding, MeFragment meFragment) {
        this.binding = emailBinding;
        this.fragment = meFragment;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        EmailBinding emailBinding = this.binding;
        Editable text = emailBinding.emailInput.getText();
        // A null Editable is treated as an empty address.
        String trimmedEmail = text != null ? StringsKt.trim((CharSequence) text.toString()).toString() : null;
        if (trimmedEmail == null) {
            trimmedEmail = "";
        }
        MeFragment meFragment = this.fragment;
        // For example, with a code sent to "a@x", the input " a@x " keeps the pending state, while
        // "a@y" clears it. Nothing is reset when no code has been sent.
        if (meFragment.emailCodeSentForBind && !Intrinsics.areEqual(meFragment.bindEmailTarget, trimmedEmail)) {
            meFragment.isEmailCodeSubmitting = false;
            meFragment.isEmailVerifySubmitting = false;
            meFragment.stopEmailSubmittingAnimation();
            meFragment.emailCodeSentForBind = false;
            meFragment.bindEmailTarget = "";
            emailBinding.emailStatus.setText("");
            emailBinding.emailStatus.setVisibility(View.GONE);
        }
        // Runs on every edit, whether or not the bind state was reset, so the label always matches
        // the current input.
        meFragment.updateAccountPrimaryActionLabel();
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
