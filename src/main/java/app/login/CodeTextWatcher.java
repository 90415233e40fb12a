/*
 * Watches an unlock code field and calls Love69UnlockActivity.onCreate$submit with the
 * UnlockState, the field and the activity whenever the text reaches the submit length. The other
 * two TextWatcher callbacks are empty, so only the text after each edit matters.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dralera.client.ui.login.Love69UnlockActivity;

public final class CodeTextWatcher implements TextWatcher {
    public final UnlockState state;
    public final EditText editText;
    public final Love69UnlockActivity activity;

    public CodeTextWatcher(final UnlockState state, final EditText editText, final Love69UnlockActivity activity) {
        super();
        this.state = state;
        this.editText = editText;
        this.activity = activity;
    }

    // Submits automatically once five characters have been entered.
    @Override
    public final void afterTextChanged(final Editable editable) {
        // The test is for exactly five, not at least five: pasting six characters into an empty
        // field submits nothing, while deleting from six down to five, or replacing one of five
        // characters, submits again.
        if (editable != null && editable.length() == 5) {
            Love69UnlockActivity.onCreate$submit(this.state, this.editText, this.activity);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }
}
