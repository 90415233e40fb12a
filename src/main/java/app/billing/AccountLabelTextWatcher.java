/*
 * Refreshes a label on the MeFragment after each edit to a text field. The mode chosen at
 * construction decides which label: 0 refreshes the account primary action, and every other mode
 * refreshes the redeem button. Only afterTextChanged does any work.
 */
package app.billing;

import android.text.Editable;
import android.text.TextWatcher;

import com.dralera.client.ui.me.MeFragment;

public final class AccountLabelTextWatcher implements TextWatcher {
    /**
     * Picks the label that afterTextChanged refreshes. Cases 1 and default make the same call, so
     * any value other than 0, including negatives, behaves like 1.
     */
    public final int mode;
    public final MeFragment fragment;

    public AccountLabelTextWatcher(MeFragment meFragment, int mode) {
        this.mode = mode;
        this.fragment = meFragment;
    }

    private final void beforeAccountInputChanged(int start, int count, int after, CharSequence text) {
    }

    private final void beforeRedeemInputChanged(int start, int count, int after, CharSequence text) {
    }

    private final void beforeOtherRedeemInputChanged(int start, int count, int after, CharSequence text) {
    }

    private final void onAccountInputChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onRedeemInputChanged(int start, int before, int count, CharSequence text) {
    }

    private final void onOtherRedeemInputChanged(int start, int before, int count, CharSequence text) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                this.fragment.updateAccountPrimaryActionLabel();
                break;
            case 1:
                this.fragment.updateRedeemButtonLabel();
                break;
            default:
                this.fragment.updateRedeemButtonLabel();
                break;
        }
    }

    /**
     * Nothing happens before or during the edit. The refresh waits for afterTextChanged, when the
     * edit has been applied to the Editable.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
