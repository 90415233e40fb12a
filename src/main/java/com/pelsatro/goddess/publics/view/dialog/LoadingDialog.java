package com.pelsatro.goddess.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pelsatro.global.mobile.R;

/** A small "loading" dialog with a message, shown by the homes while a change is applied. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.loading_text)).setText(message);
        setCancelable(cancelable);
    }
}
