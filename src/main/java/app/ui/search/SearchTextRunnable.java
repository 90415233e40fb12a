/*
 * Delivers remote text to a SearchActivity when run, after SearchCallbacks posts it on the UI
 * thread. Kind 0 sends the text to handleRemoteDraft and any other kind to handleRemoteSubmit.
 * Both branches null-check the activity and the text first, so a null from either throws before
 * the activity is called.
 */
package app.ui.search;

import com.dralera.client.ui.search.SearchActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SearchTextRunnable implements Runnable {
    public final int kind;
    public final SearchActivity activity;
    public final String text;

    public SearchTextRunnable(SearchActivity searchActivity, String text, int kind) {
        this.kind = kind;
        this.activity = searchActivity;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SearchActivity searchActivity = this.activity;
                String draftText = this.text;
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                Intrinsics.checkNotNullParameter(draftText, "$text");
                searchActivity.handleRemoteDraft(draftText);
                return;
            default:
                SearchActivity searchActivity2 = this.activity;
                String submittedText = this.text;
                Intrinsics.checkNotNullParameter(searchActivity2, "this$0");
                Intrinsics.checkNotNullParameter(submittedText, "$text");
                searchActivity2.handleRemoteSubmit(submittedText);
                return;
        }
    }
}
