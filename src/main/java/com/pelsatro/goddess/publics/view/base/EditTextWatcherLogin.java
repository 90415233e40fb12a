package com.pelsatro.goddess.publics.view.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Enables a form's button while its input fields hold text: the button can be pressed and
 * focused only when every watched field is filled. Only the text after a change counts.
 */
public class EditTextWatcherLogin implements TextWatcher {

    private final EditText[] fields;
    private final View button;

    public EditTextWatcherLogin(EditText field, View button) {
        this.fields = new EditText[]{field};
        this.button = button;
    }

    public EditTextWatcherLogin(EditText field, EditText otherField, View button) {
        this.fields = new EditText[]{field, otherField};
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean filled = true;
        for (EditText field : fields) {
            if (field.getText().length() == 0) {
                filled = false;
            }
        }
        button.setEnabled(filled);
        button.setFocusable(filled);
    }
}
