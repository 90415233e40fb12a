/*
 * Forwards each editor action to LiveFragment.onSearchEditorAction, passing the six values
 * captured at construction followed by the view, action id and key event. It returns that method's
 * result as whether the action was handled.
 */
package app.playback;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dralera.client.ui.live.LiveFragment;

import java.util.ArrayList;
import java.util.List;

public final class SearchActionListener implements TextView.OnEditorActionListener {

    /**
     * Parameter names do not match their types: activity is an EditText and position is a list.
     * Both are stored and passed back unchanged, in the same order.
     */
    public SearchActionListener(String query, LiveFragment fragment, String categoryId,
                                EditText activity, ArrayList position,
                                String filteredIndex) {
        super();
        this.query = query;
        this.fragment = fragment;
        this.categoryId = categoryId;
        this.activity = activity;
        this.position = position;
        this.filteredIndex = filteredIndex;
    }

    public final String query;
    public final LiveFragment fragment;
    public final String categoryId;
    public final EditText activity;
    public final List position;
    public final String filteredIndex;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // position is held as a List and cast back here. The constructor accepts only an
        // ArrayList, so the cast holds.
        return LiveFragment.onSearchEditorAction(query, fragment, categoryId, activity,
                (ArrayList) position, filteredIndex, v, actionId, event);
    }
}
