package com.pelsatro.goddess.publics.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher for callers that only look at the text as it changes.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public abstract void onTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public void afterTextChanged(Editable s) {
    }
}
