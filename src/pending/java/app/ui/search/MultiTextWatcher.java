package app.ui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;
import com.dralera.client.ui.ktv.KtvActivity;
import com.dralera.client.ui.search.SearchActivity;

import ktv.DefaultBrowse;
import ktv.SearchBrowse;
import strings.TextUtils2;
import widget.ClearableTextField;

/**
 * One watcher serves several targets. Mode decides what the target is cast to: 0 SearchActivity, 1
 * SearchView, 2 ClearableTextField, 3 TextInputLayout, and any other value KtvActivity. A target
 * that does not match its mode throws ClassCastException on the first edit.
 */
public final class MultiTextWatcher implements TextWatcher {
    public final int mode;
    public final KeyEvent.Callback target;

    public MultiTextWatcher(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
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
            case 1:
                return;
            case 2:
                return;
            case 3:
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                // The label animates unless the layout is restoring saved state.
                textInputLayout.updateLabelState(!textInputLayout.restoringSavedState, false);
                // The counter and the placeholder are each refreshed only when enabled.
                if (textInputLayout.counterEnabled) {
                    textInputLayout.updateCounter(editable);
                }
                if (textInputLayout.placeholderEnabled) {
                    textInputLayout.updatePlaceholderText(editable);
                    return;
                }
                return;
            default:
                // Only null or blank text leaves a search browse for the default one. Non-blank
                // text, or any other browse, changes nothing here.
                if (editable == null || TextUtils2.isBlank(editable)) {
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
                SearchView searchView = (SearchView) this.target;
                // The current text is stored as the user query before the buttons are updated from
                // it.
                boolean isEmpty = TextUtils.isEmpty(searchView.mUserQuery = searchView.mSearchSrcTextView.getText());
                searchView.updateSubmitButton(!isEmpty);
                boolean voiceEnabled = searchView.mVoiceButtonEnabled;
                // 8 is View.GONE and 0 is View.VISIBLE. The voice button shows only when voice is
                // enabled, the view is expanded and the query is empty, and in that case the go
                // button is hidden.
                int visibility = 8;
                if (voiceEnabled && !searchView.mIconified && isEmpty) {
                    searchView.mGoButton.setVisibility(8);
                    visibility = 0;
                }
                searchView.mVoiceButton.setVisibility(visibility);
                searchView.updateCloseButton();
                searchView.updateSubmitArea();
                charSequence.toString();
                searchView.getClass();
                return;
            case 2:
                ((ClearableTextField) this.target).clearButton.setVisibility(charSequence.length() > 0 ? 0 : 8);
                return;
            default:
                return;
        }
    }
}
