package com.pelsatro.goddess.publics.utils;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for a channel's password: a dialog with a number field; the watcher set with
 * {@link #setWatcher} sees each change and closes the dialog when the password matches.
 */
public class PasswordDialog {

    private AlertDialog dialog;
    private EditText input;

    public void show(Context context) {
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setSingleLine(true);
        dialog = new AlertDialog.Builder(context)
                .setTitle(android.R.string.dialog_alert_title)
                .setView(input)
                .setCancelable(true)
                .show();
        input.requestFocus();
    }

    public void setWatcher(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
