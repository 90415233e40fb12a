package com.pelsatro.goddess.publics.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelsatro.global.mobile.R;

/**
 * The app's message dialog, built step by step: a title, a message (plain, or shown in a layout of
 * the caller's), buttons, a list or a text field. {@link #build} gives the AlertDialog builder for
 * the caller to finish and show; {@link #builded} shows the dialog at once and returns it.
 * A message layout shows the message in its first TextView; the disclaimer layout has the agree
 * and cancel buttons, and the page-input layout its EditText.
 */
public class BurnDialog {

    private final Context context;
    private final AlertDialog.Builder builder;
    private View contentView;
    private EditText editText;
    private AlertDialog dialog;
    private View.OnClickListener positiveClickListener;

    public BurnDialog(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public BurnDialog(Context context, int themeResId) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, themeResId);
    }

    public BurnDialog setText(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public BurnDialog setText(String title) {
        builder.setTitle(title);
        return this;
    }

    public BurnDialog setContentMessage(int messageId) {
        builder.setMessage(messageId);
        return this;
    }

    public BurnDialog setContentMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    /** Shows the message in the given layout, in its first TextView. */
    public BurnDialog setContentMessage(String message, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView textView = firstTextView(contentView);
        if (textView != null) {
            textView.setText(message);
        }
        builder.setView(contentView);
        return this;
    }

    /** A title and the text field of the given layout; see {@link #addTextChangedListener}. */
    public BurnDialog setEditTextView(String title, int layoutId) {
        builder.setTitle(title);
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        editText = firstEditText(contentView);
        builder.setView(contentView);
        return this;
    }

    public BurnDialog addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
        return this;
    }

    public BurnDialog setPositiveButton(int textId) {
        builder.setPositiveButton(textId, null);
        return this;
    }

    public BurnDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    /**
     * A positive (OK) button that runs the listener and leaves closing the dialog to it, so a
     * listener that rejects the input keeps the dialog open.
     */
    public BurnDialog setPositiveButton(View.OnClickListener listener) {
        builder.setPositiveButton(android.R.string.ok, null);
        positiveClickListener = listener;
        return this;
    }

    public BurnDialog setNegativeButton(int textId) {
        builder.setNegativeButton(textId, null);
        return this;
    }

    public BurnDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    /** The agree button of the disclaimer layout. */
    public BurnDialog setMagieAgreeButton(View.OnClickListener listener) {
        contentView.findViewById(R.id.btn_agree).setOnClickListener(listener);
        return this;
    }

    /** The cancel button of the disclaimer layout. */
    public BurnDialog setMagieCancelButton(View.OnClickListener listener) {
        contentView.findViewById(R.id.btn_disagree).setOnClickListener(listener);
        return this;
    }

    /** Shows a list to pick from at once. */
    public BurnDialog setAdapterO(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        builder.setAdapter(adapter, listener);
        dialog = builder.show();
        return this;
    }

    /** Whether Back closes the dialog shown by {@link #setAdapterO}. */
    public BurnDialog setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        } else {
            builder.setCancelable(cancelable);
        }
        return this;
    }

    public AlertDialog.Builder build() {
        return builder;
    }

    public AlertDialog builded() {
        dialog = builder.show();
        if (positiveClickListener != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positiveClickListener);
        }
        return dialog;
    }

    private static TextView firstTextView(View view) {
        if (view instanceof TextView && !(view instanceof EditText)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
