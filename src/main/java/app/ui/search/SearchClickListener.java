/*
 * Routes a view click to one of SearchActivity's static click handlers, chosen by the branch fixed
 * at construction, so one listener class can serve many search controls.
 */
package app.ui.search;

import android.view.View;

import com.dralera.client.ui.search.SearchActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final int branch;
    public final SearchActivity target;

    public SearchClickListener(SearchActivity activity, int branch) {
        this.branch = branch;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each handler gets the clicked view and the activity. Branch 8 and any other unlisted
        // value, negatives included, go to the result item handler.
        switch (branch) {
            case 0: SearchActivity.dispatchViewClick(view, target); break;
            case 1: SearchActivity.onSearchButtonClick(view, target); break;
            case 2: SearchActivity.onClearButtonClick(view, target); break;
            case 3: SearchActivity.onDeleteButtonClick(view, target); break;
            case 4: SearchActivity.onSpaceButtonClick(view, target); break;
            case 5: SearchActivity.onInputViewClick(view, target); break;
            case 6: SearchActivity.onHistoryClearClick(view, target); break;
            case 7: SearchActivity.onVoiceButtonClick(view, target); break;
            default: SearchActivity.onResultItemClick(view, target); break;
        }
    }
}
