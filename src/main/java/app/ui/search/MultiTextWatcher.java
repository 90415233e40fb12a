package app.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import com.dralera.client.ui.ktv.KtvActivity;
import com.dralera.client.ui.search.SearchActivity;

import ktv.DefaultBrowse;
import ktv.SearchBrowse;
import kotlin.text.StringsKt;

/**
 * One watcher serves several targets. Mode decides what the target is cast to: 0 SearchActivity
 * (1-3, library widgets' own watchers, do nothing here), and any other value KtvActivity. A target
 * that does not match its mode throws ClassCastException on the first edit.
 */
public final class MultiTextWatcher implements TextWatcher {
    public final int mode;
    public final KeyEvent.Callback target;

    public MultiTextWatcher(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void onEdited(Editable editable) {
    }

    private final void onPostEdit(Editable editable) {
    }

    private final void onBeforeChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onChangedRange(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onPreview(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onCommit(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onSelectionChanged(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onInsert(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onDelete(int start, int before, int count, CharSequence charSequence) {
    }

    private final void onReplace(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                SearchActivity searchActivity = (SearchActivity) this.target;
                // The flag skips exactly one search and is cleared right away, so the next edit
                // searches again.
                if (searchActivity.suppressNextKeywordSearch) {
                    searchActivity.suppressNextKeywordSearch = false;
                    return;
                } else {
                    searchActivity.executeSearch();
                    return;
                }
            // Cases 1-3, the text watchers of appcompat's SearchView, a clearable text field and material's
            // TextInputLayout (their private internals), do nothing: no project code creates them, those widgets keep their own.
            case 1:
            case 2:
            case 3:
                return;
            default:
                // Only null or blank text leaves a search browse for the default one. Non-blank
                // text, or any other browse, changes nothing here.
                if (editable == null || StringsKt.isBlank(editable)) {
                    KtvActivity ktvActivity = (KtvActivity) this.target;
                    if (ktvActivity.browse instanceof SearchBrowse) {
                        ktvActivity.select(DefaultBrowse.INSTANCE);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int mode = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
            case 2:
                return;
            default:
                return;
        }
    }
}
